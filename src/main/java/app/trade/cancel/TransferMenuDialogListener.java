/*
 * Opens the bank-securities transfer menu screen from the account fragment when the dialog action
 * fires, passing null as the second argument.
 */
package app.trade.cancel;

import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * 打开银证转账菜单的对话框监听
 */
public class TransferMenuDialogListener implements BaseDialog.DialogListener {
    public final AccountFragment parent;

    public TransferMenuDialogListener(AccountFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onListener() {
        parent.startScreen(TransferMenuNew.class, null);
    }
}
