/*
 * Keeps the account clear icon and the login button in step with the account text.
 */
package trade.jzlogin.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.trade.args.CommonHelper;

import com.android.dazhihui.ui.delegate.screen.jzlogin.TradeLoginJz;

public class UsernameTextWatcher implements TextWatcher {
    public final TradeLoginJz screen;

    public UsernameTextWatcher(TradeLoginJz screen) {
        this.screen = screen;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override public void afterTextChanged(Editable editable) {
        if (editable.length() > 0) {
            screen.accountDeleteImage.setVisibility(View.VISIBLE);
            // Login is enabled only when both fields hold text; PasswordTextWatcher checks the
            // same pair from the password side.
            if (!CommonHelper.isEditEmpty(screen.pwdEdit)) {
                screen.loginButton.setEnabled(true);
            }
        } else {
            screen.accountDeleteImage.setVisibility(View.GONE);
            // Emptying the account always disables login, whatever the password field holds.
            screen.loginButton.setEnabled(false);
        }
    }
}
