/*
 * On confirming mobile account cancellation, resets the manager screen's account data. It then
 * shows a success dialog whose confirm button, wired to FinishScreenDialogListener, closes the
 * screen.
 */
package app.trade.cancel;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.trade.MobileAccountManagerScreen;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * 手机账户注销确认对话框监听
 */
public class MobileAccountCancelListener implements BaseDialog.DialogListener {
    public final MobileAccountManagerScreen screen;

    public MobileAccountCancelListener(MobileAccountManagerScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onListener() {
        MobileAccountManagerScreen.resetAccountData(this.screen);
        MobileAccountManagerScreen screen = this.screen;
        BaseDialog dialog = new BaseDialog();
        dialog.content = "手机账户注销成功";
        // Not cancellable, so back presses or outside taps cannot dismiss the dialog and leave the
        // screen open after its data was reset.
        dialog.setCancelable(false);
        dialog.setConfirmButton(
                screen.getResources().getString(R.string.confirm),
                new FinishScreenDialogListener(screen));
        dialog.showSafely(screen);
    }
}
