/*
 * Opens a logout confirmation dialog from the account screen. Confirming hands control to
 * LogoutDialogListener for the same fragment. Cancelling just closes the dialog, because no
 * listener is attached to it.
 */
package app.trade.cancel;

import android.view.View;

import com.android.melnero.R;
import com.android.melnero.ui.widget.BaseDialog;
import app.format.AppConfig;

public class LogoutClickListener implements View.OnClickListener {
    public final AccountFragment fragment;

    public LogoutClickListener(AccountFragment accountFragment) {
        this.fragment = accountFragment;
    }

    @Override
    public void onClick(View v) {
        // The whole click is skipped in limited mode unless the fragment requires the protocol.
        if (AppConfig.isLimitedMode() && !fragment.protocolRequired) {
            return;
        }
        BaseDialog dialog = new BaseDialog();
        dialog.titleText = "提示";
        dialog.hasTitle = true;
        // Broker id 8686 gets its own wording of the confirmation message, and every other broker
        // shares a shorter one.
        if (AppConfig.getBrokerId() == 8686) {
            dialog.content = "您确定要退出账户吗？";
        } else {
            dialog.content = "你确定退出？";
        }
        dialog.setConfirm(fragment.getString(R.string.confirm), new LogoutDialogListener(fragment));
        dialog.setCancel(fragment.getString(R.string.cancel), (BaseDialog.DialogListener) null);
        dialog.showSafely(fragment.getActivity());
    }
}
