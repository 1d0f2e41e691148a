/*
 * Closes the dialog it was built with when clicked; it serves as the negative button of the
 * balance query confirmation dialog.
 */
package app.cardstack.view;

import android.app.Dialog;
import android.view.View;

import com.android.dazhihui.ui.delegate.screen.bank.BalanceInquire;

public class DismissDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogListener(BalanceInquire screen, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
