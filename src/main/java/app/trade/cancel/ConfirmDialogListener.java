/*
 * Dialog callback that forwards the confirm action to the account fragment's doConfirm, so the
 * dialog needs no other knowledge of the fragment.
 */
package app.trade.cancel;

import com.android.melnero.ui.widget.BaseDialog;

/**
 * 确认对话框监听
 */
public class ConfirmDialogListener implements BaseDialog.DialogListener {
    public final AccountFragment parent;

    public ConfirmDialogListener(AccountFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onListener() {
        parent.doConfirm();
    }
}
