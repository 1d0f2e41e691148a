/*
 * Text watcher that restyles the login button from the phone field's length after every edit. It
 * changes only the background and text colour, never the button's enabled state.
 */
package app.login.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.android.melnero.R;
import com.android.melnero.ui.delegate.screen.MobileLoginNew;

public class PhoneNumberWatcher implements TextWatcher {

    public final MobileLoginNew mobileLogin;

    public PhoneNumberWatcher(MobileLoginNew mobileLogin) {
        this.mobileLogin = mobileLogin;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Length counts every character, so 10 characters give the grey button, and 11 or more
        // give blue with white text.
        if (s.length() < 11) {
            mobileLogin.loginButton.setBackgroundResource(R.drawable.btn_gray_1);
            mobileLogin.loginButton.setTextColor(0xff000000);
        } else {
            mobileLogin.loginButton.setBackgroundResource(R.drawable.btn_blue_blue);
            mobileLogin.loginButton.setTextColor(0xffffffff);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}
}
