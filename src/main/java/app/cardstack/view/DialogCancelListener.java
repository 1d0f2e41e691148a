/*
 * Closes the transfer confirmation dialog without sending anything; the fragment argument is
 * accepted but not kept.
 */
package app.cardstack.view;

import android.app.Dialog;
import android.view.View;

public class DialogCancelListener implements View.OnClickListener {

    public final Dialog dialog;

    public DialogCancelListener(TransferFragment transferFragment,Dialog dialog) {
        this.dialog=dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
