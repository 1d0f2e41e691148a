/*
 * Asks for confirmation before leaving the account on a MarginFragment; confirming runs a
 * LogoutConfirmListener for that fragment. The click is ignored while the app is in restricted
 * mode and the fragment has not granted access.
 */
package app.futures.contractbook;

import android.view.View;

import app.format.AppInfo;

import com.android.dazhihui.R;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * 退出点击监听器
 */
public class ExitClickListener implements View.OnClickListener {

    public final MarginFragment screen;

    public ExitClickListener(MarginFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        if (!(AppInfo.isRestrictedMode() && !screen.accessGranted)) {
            // 确认退出对话框
            BaseDialog dialog = new BaseDialog();
            dialog.title = "";
            dialog.confirmMode = true;
            // Channel code 8686 gets a differently worded prompt; every other channel shares the
            // default one.
            if (AppInfo.getChannelCode() == 8686) {
                dialog.message = "您确定要退出账户吗？";
            } else {
                dialog.message = "你确定退出？";
            }
            dialog.setPositiveButton(screen.getString(R.string.confirm),
                    new LogoutConfirmListener(screen));
            // The cancel button is given no listener.
            dialog.setNegativeButton(screen.getString(R.string.cancel), (BaseDialog.DialogListener) null);
            dialog.showSafely(screen.getActivity());
        }
    }
}
