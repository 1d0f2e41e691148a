/*
 * A clickable span in a BaseDialog that opens FullScreenDialogActivity for the dialog's
 * protocolInfo. protocolFlag chooses how it is passed: as a URL under "nexturl" with type "1", or
 * as content with this span's title under type "0". When the protocol is checkable, following the
 * link also marks it agreed and checks the box, the same state DialogCheckClickListener toggles.
 * The link text is drawn in the dialog's blue without an underline.
 */
package app.ui.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;

import app.format.AppConfig;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.melnero.ui.screen.FullScreenDialogActivity;
import com.android.melnero.ui.widget.BaseDialog;

public class DialogLinkSpan extends ClickableSpan {

    private final BaseDialog dialog;
    private final String title;
    private final ImageView checkBox;

    public DialogLinkSpan(final BaseDialog baseDialog, final String title, final ImageView checkbox) {
        super();

        this.dialog = baseDialog;
        this.title = title;
        this.checkBox = checkbox;
    }

    @Override
    public void onClick(View widget) {
        Intent intent;
        if (this.dialog.protocolFlag) {
            intent = new Intent(this.dialog.getActivity(), FullScreenDialogActivity.class);
            Bundle bundle = CommonHelper.stringBundle("type", "1");
            bundle.putString("nexturl", this.dialog.protocolInfo);
            // The GBK encoding extra is added only when the app code equals 8635, in both
            // branches.
            if (8635 == AppConfig.getAppCode()) {
                bundle.putString("encode_type", "GBK");
            }
            intent.putExtras(bundle);
            this.dialog.getActivity().startActivity(intent);
        } else {
            intent = new Intent(this.dialog.getActivity(), FullScreenDialogActivity.class);
            Bundle bundle = CommonHelper.stringBundle("type", "0");
            bundle.putString("title", this.title);
            bundle.putString("content", this.dialog.protocolInfo);
            if (8635 == AppConfig.getAppCode()) {
                bundle.putString("encode_type", "GBK");
            }
            intent.putExtras(bundle);
            this.dialog.getActivity().startActivity(intent);
        }

        // Opening the text counts as agreement only for checkable protocols; otherwise the flag
        // and image stay unchanged.
        if (this.dialog.protocolCheckable) {
            this.dialog.protocolAgreed = true;
            this.checkBox.setBackgroundResource(R.drawable.news_comment_cbox_checked);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);

        ds.setColor(this.dialog.getResources().getColor(R.color.approriateness_blue));
        ds.setUnderlineText(false);
    }
}
