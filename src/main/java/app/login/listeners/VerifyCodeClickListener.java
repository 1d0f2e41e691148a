/*
 * Click handler of the send-code button. It needs a network connection and an 11-character phone
 * number. It then either starts the countdown or, on one channel with the agreement unticked,
 * shows an agreement dialog first. Starting the countdown posts the screen's shared
 * countdownTicker with no delay and calls startCountdown, guarded by checkSendLimit(0).
 */
package app.login.listeners;

import android.view.View;
import android.widget.Toast;

import app.format.AppConfig;
import app.store.LocalDataStore;

import com.android.melnero.R;
import com.android.melnero.ui.delegate.screen.MobileLoginSM;
import com.android.melnero.ui.widget.BaseDialog;

public class VerifyCodeClickListener implements View.OnClickListener {
    public final MobileLoginSM loginScreen;

    public VerifyCodeClickListener(MobileLoginSM loginScreen) {
        this.loginScreen = loginScreen;
    }

    @Override
    public void onClick(View v) {
        if (!MobileLoginSM.isConnected(loginScreen)) {
            Toast.makeText(loginScreen.getApplicationContext(), "", Toast.LENGTH_LONG).show();
        } else {
            String number = loginScreen.phoneEdit.getText().toString();
            boolean validPhone = false;
            // Empty and wrong-length numbers each get a long toast; only exactly 11 characters set
            // validPhone.
            if (number.length() == 0) {
                Toast.makeText(loginScreen, "", Toast.LENGTH_LONG).show();
            } else if (number.length() == 11) {
                validPhone = true;
            } else {
                Toast.makeText(loginScreen, "", Toast.LENGTH_LONG).show();
            }
            if (validPhone) {
                // Channel 8627 asks for agreement confirmation before sending the code
                if (AppConfig.getChannel() == 8627) {
                    if (loginScreen.agreementChecked) {
                        // A true result from checkSendLimit(0) blocks sending; the login button
                        // passes 1 instead.
                        if (!loginScreen.checkSendLimit(0)) {
                            // A zero delay runs the ticker on the handler's next turn, so the
                            // button switches to its countdown text at once.
                            loginScreen.handler.postDelayed(loginScreen.countdownTicker, 0);
                            loginScreen.startCountdown();
                        }
                    } else {
                        loginScreen.dialog = new BaseDialog();
                        loginScreen.dialog.setTitle(loginScreen.getResources().getString(R.string.send_verify_code_dialog_title));
                        loginScreen.dialog.contentText = loginScreen.resolveString(R.string.send_verify_code_dialog_content);
                        // The agreement map is scanned only when the stored agreement flag is off,
                        // the box is unticked and agreement is required. The confirm text is then
                        // greyed unless every value is true, and keepOpen is set.
                        if (!LocalDataStore.getInstance().isAgreed() && !loginScreen.agreementChecked && loginScreen.agreementRequired) {
                            loginScreen.allAgreed = true;
                            // An empty map leaves allAgreed true.
                            for (Boolean value : loginScreen.agreementMap.values()) {
                                if (!value) {
                                    loginScreen.allAgreed = false;
                                    break;
                                }
                            }
                            loginScreen.dialog.confirmTextColor = loginScreen.allAgreed ? -12748816 : -6710887;
                            loginScreen.dialog.keepOpen = true;
                        }
                        // Not cancelable, so back or outside taps do not dismiss it; the two
                        // buttons route to cancelVerifyDialog and confirmVerifyDialog.
                        loginScreen.dialog.setCancelable(false);
                        loginScreen.dialog.cancelText = "";
                        loginScreen.dialog.hasCancelButton = true;
                        loginScreen.dialog.cancelListener = () -> {
                            loginScreen.cancelVerifyDialog();
                        };
                        loginScreen.dialog.confirmText = "";
                        loginScreen.dialog.hasConfirmButton = true;
                        loginScreen.dialog.confirmListener = () -> {
                            loginScreen.confirmVerifyDialog();
                        };
                        loginScreen.dialog.showSafely(loginScreen);
                    }
                } else if (!loginScreen.checkSendLimit(0)) {
                    loginScreen.handler.postDelayed(loginScreen.countdownTicker, 0);
                    loginScreen.startCountdown();
                }
            }
        }
    }
}
