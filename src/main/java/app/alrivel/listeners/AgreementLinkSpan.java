/*
 * A clickable span that opens BrowserActivity with a fixed agreement title and page address in the
 * "names" and "nexturl" extras. It draws its text in a fixed blue.
 */
package app.alrivel.listeners;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.android.dazhihui.ui.delegate.screen.alrivel.n.AlriVelAutoBalance;
import com.android.dazhihui.ui.screen.BrowserActivity;

public class AgreementLinkSpan extends ClickableSpan {

    private final AlriVelAutoBalance balance;

    public AgreementLinkSpan(AlriVelAutoBalance balance) {
        this.balance = balance;
    }

    @Override
    public void onClick(View v) {
        // The activity passed in is both the Intent's context and the one that starts the browser
        // screen.
        Intent intent = new Intent(balance, BrowserActivity.class);
        Bundle bundle = new Bundle();
        String name = "示例金融质押式报价回购业务客户协议"; // 跳转页面的标题
        String url = "http://mnews.broker.example/wap/data/news/xmt/2019/11/321340.html"; // 跳转页面的URL
        bundle.putString("names", name);
        bundle.putString("nexturl", url);
        intent.putExtras(bundle);
        balance.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The colour is ARGB with full alpha. Without a call to super, ClickableSpan's default
        // link styling is not applied, so only this colour is set.
        ds.setColor(Color.parseColor("#ff266be4"));
    }
}
