/*
 * Editor action handler that treats the Done action as a login request. It hides the soft keyboard
 * and runs TradeLogin.checkPermissionAndLogin.
 */
package app.login.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.android.dazhihui.ui.delegate.screen.TradeLogin;

public class TradeLoginKeyboardDoneListener implements TextView.OnEditorActionListener {
    public final TradeLogin tradeLogin;

    public TradeLoginKeyboardDoneListener(TradeLogin tradeLogin) {
        this.tradeLogin = tradeLogin;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 6 is EditorInfo.IME_ACTION_DONE. Any other action returns false so the editor's default
        // handling still runs.
        if (actionId != 6) {
            return false;
        } else {
            ((InputMethodManager) v.getContext().getSystemService("input_method")).hideSoftInputFromWindow(v.getWindowToken(), 0);
            TradeLogin.checkPermissionAndLogin(tradeLogin);
            return true;
        }
    }
}
