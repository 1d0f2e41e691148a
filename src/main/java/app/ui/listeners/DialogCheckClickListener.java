/*
 * Each tap flips the dialog's protocolAgreed flag and sets the checkbox image to the checked or
 * normal drawable to match. The flag and the image therefore change together, and DialogLinkSpan
 * sets the same pair.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.ImageView;

import com.android.dazhihui.R;
import com.android.melnero.ui.widget.BaseDialog;

public class DialogCheckClickListener implements View.OnClickListener {

    private final BaseDialog dialog;
    private final ImageView checkBox;

    public DialogCheckClickListener(final BaseDialog baseDialog, final ImageView checkbox) {
        this.dialog = baseDialog;
        this.checkBox = checkbox;
    }

    @Override
    public void onClick(View v) {
        if (!this.dialog.protocolAgreed) {
            this.dialog.protocolAgreed = true;
            this.checkBox.setBackgroundResource(R.drawable.news_comment_cbox_checked);
        } else {
            this.dialog.protocolAgreed = false;
            this.checkBox.setBackgroundResource(R.drawable.news_comment_cbox_normal);
        }
    }
}
