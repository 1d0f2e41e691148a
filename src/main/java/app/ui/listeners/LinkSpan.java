/*
 * A clickable agreement link inside the stock bottom widget's text. Tapping it opens
 * FullScreenDialogActivity with the widget's agreementText, either as an address to load or as
 * inline content. The span draws in the approriateness_blue colour without an underline.
 */
package app.ui.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.push.AppContext;
import app.format.AppConfig;
import app.trade.args.CommonHelper;

import com.android.melnero.R;
import com.android.melnero.ui.screen.FullScreenDialogActivity;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;

public class LinkSpan extends ClickableSpan {
    public final StockBottomFastWidget widget;
    public final String title;

    public LinkSpan(StockBottomFastWidget widget, String title) {
        this.widget = widget;
        this.title = title;
    }

    @Override
    public void onClick(View widget) {
        // When agreementChecked is true, agreementText is sent as "nexturl" with type "1".
        // Otherwise it is sent as "content" with type "0", plus this span's title. Both paths add
        // encode_type GBK only when the channel id is 8635.
        if (this.widget.agreementChecked) {
            Intent intent = new Intent(AppContext.getInstance().getContext(),
                    FullScreenDialogActivity.class);
            Bundle bundle = CommonHelper.stringBundle("type", "1");
            bundle.putString("nexturl", this.widget.agreementText);
            if (8635 == AppConfig.getChannelId())
                bundle.putString("encode_type", "GBK");
            intent.putExtras(bundle);
            AppContext.getInstance().getContext().startActivity(intent);
        } else {
            Intent intent = new Intent(AppContext.getInstance().getContext(),
                    FullScreenDialogActivity.class);
            Bundle bundle = CommonHelper.stringBundle("type", "0");
            bundle.putString("title", title);
            bundle.putString("content", this.widget.agreementText);
            if (8635 == AppConfig.getChannelId())
                bundle.putString("encode_type", "GBK");
            intent.putExtras(bundle);
            AppContext.getInstance().getContext().startActivity(intent);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Colours come from the widget field's resources. The onClick parameter named widget
        // shadows that field, which is why onClick writes this.widget.
        ds.setColor(widget.getResources().getColor(
                R.color.approriateness_blue));
        ds.setUnderlineText(false);
    }
}
