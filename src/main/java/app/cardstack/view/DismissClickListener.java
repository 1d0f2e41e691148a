/*
 * Click listener that only dismisses the dialog it was given; the fragment passed to its
 * constructor is not kept.
 */
package app.cardstack.view;

import android.app.Dialog;
import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissClickListener(TransferTwoFragment fundInputPanel, Dialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
