/*
 * Confirm action on the mobile modify screen. With mobile verification enabled, it sends a verify
 * code only when fetchKeyIfMissing returns false and otherwise does nothing more. With
 * verification disabled, it sends the modify request directly.
 */
package app.trade.cancel;

import com.android.dazhihui.ui.delegate.screen.trade.MobileModifyScreen;
import com.android.melnero.ui.widget.BaseDialog;

import app.format.AppConfig;

public class MobileModifyConfirmListener implements BaseDialog.DialogListener {

    public final MobileModifyScreen screen;

    public MobileModifyConfirmListener(MobileModifyScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onListener() {
        if (AppConfig.mobileVerifyEnabled) {
            if (!MobileModifyScreen.fetchKeyIfMissing(screen, 1)) {
                MobileModifyScreen.sendVerifyCode(screen);
                return;
            }
            return;
        }
        MobileModifyScreen.sendModifyRequest(screen);
    }
}
