/*
 * Closes the mobile account manager screen when the confirm button of the cancellation success
 * dialog is pressed. MobileAccountCancelListener attaches it to that dialog, which is not
 * cancellable.
 */
package app.trade.cancel;

import com.android.dazhihui.ui.delegate.screen.trade.MobileAccountManagerScreen;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * 手机账户注销成功提示对话框监听
 */
public class FinishScreenDialogListener implements BaseDialog.DialogListener {
    public final MobileAccountManagerScreen screen;

    public FinishScreenDialogListener(MobileAccountManagerScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onListener() {
        screen.finish();
    }
}
