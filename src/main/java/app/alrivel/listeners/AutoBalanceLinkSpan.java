/*
 * A clickable span on the auto-balance settings screen that opens BrowserActivity with a fixed
 * agreement title and page address. These go in the "names" and "nexturl" extras, and the span
 * text is drawn in a fixed blue.
 */
package app.alrivel.listeners;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.android.dazhihui.ui.delegate.screen.alrivel.n.AlriVelAutoBalanceSetting;
import com.android.dazhihui.ui.screen.BrowserActivity;

public class AutoBalanceLinkSpan extends ClickableSpan {

    private final AlriVelAutoBalanceSetting setting;

    public AutoBalanceLinkSpan(AlriVelAutoBalanceSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(View v) {
        // The settings activity is both the Intent's context and the one that starts the browser
        // screen.
        Intent intent = new Intent(setting, BrowserActivity.class);
        Bundle bundle = new Bundle();
        String name = "示例金融质押式报价回购业务客户协议"; // 跳转页面的标题
        String url = "http://mnews.broker.example/wap/data/news/xmt/2019/11/321340.html"; // 跳转页面的URL
        bundle.putString("names", name);
        bundle.putString("nexturl", url);
        intent.putExtras(bundle);
        setting.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The colour is ARGB with full alpha. Without a call to super, ClickableSpan's default
        // link styling is not applied.
        ds.setColor(Color.parseColor("#ff266be4"));
    }
}
