/*
 * Text watcher that recolours the get-code button after every edit: orange when
 * MobileLoginNew.isRandomCodeValid accepts the screen's state, grey otherwise. It changes only the
 * colour, not the enabled state. CountdownRunnable sets the grey colour again on each countdown
 * tick.
 */
package app.login.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.android.melnero.ui.delegate.screen.MobileLoginNew;

public class PasswordWatcher implements TextWatcher {

    public final MobileLoginNew mobileLogin;

    public PasswordWatcher(MobileLoginNew mobileLogin) {
        this.mobileLogin = mobileLogin;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (MobileLoginNew.isRandomCodeValid(mobileLogin)) {
            mobileLogin.getCodeButton.setTextColor(0xfff87f50);
        } else {
            mobileLogin.getCodeButton.setTextColor(0xffa9a9a9);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
