/*
 * Handles the choice made in a dialog on the mobile modify screen, where action decides what
 * confirm does. With action 0 it starts the resend countdown and sends an SMS code. With action 1
 * it sends a verify code.
 */
package app.trade.cancel;

import app.trade.TradeLoginManager;

import com.android.dazhihui.ui.delegate.screen.trade.MobileModifyScreen;

public class LoadingResultListener implements TradeLoginManager.DialogCallback {

    public final MobileModifyScreen screen;
    public final int action;

    public LoadingResultListener(MobileModifyScreen screen, int action) {
        this.screen = screen;
        this.action = action;
    }

    @Override
    public void onConfirm() {
        switch (this.action) {
            case 0:
                screen.startCountdown();
                MobileModifyScreen.sendSmsCode(screen);
                break;
            case 1:
                MobileModifyScreen.sendVerifyCode(screen);
                break;
        }
        // Confirm with any action, including values other than 0 and 1, dismisses the screen's
        // loading dialog, and so does cancel.
        screen.getLoadingDialog().dismiss();
    }

    @Override
    public void onCancel() {
        screen.getLoadingDialog().dismiss();
    }
}
