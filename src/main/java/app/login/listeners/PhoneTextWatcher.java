/*
 * Text watcher that keeps the login button in step with the watched field. Any text enables the
 * button with blue styling and white text. Empty text disables it with gray styling and black
 * text.
 */
package app.login.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.android.melnero.R;
import com.android.melnero.ui.delegate.screen.MobileLoginSM;

public class PhoneTextWatcher implements TextWatcher {
    public final MobileLoginSM loginScreen;

    public PhoneTextWatcher(MobileLoginSM loginScreen) {
        this.loginScreen = loginScreen;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any non-empty text enables the button; length and agreement are checked later, when
        // login is clicked.
        if (s.length() == 0) {
            loginScreen.loginButton.setBackgroundResource(R.drawable.btn_gray_1);
            loginScreen.loginButton.setTextColor(-16777216);
            loginScreen.loginButton.setEnabled(false);
        } else {
            loginScreen.loginButton.setBackgroundResource(R.drawable.btn_blue_blue);
            loginScreen.loginButton.setTextColor(-1);
            loginScreen.loginButton.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
