/*
 * Turns each edit of the account drop-down into a delayed handler message carrying the typed text,
 * and clears the other login inputs.
 */
package app.login.listeners;

import android.os.Message;

import com.android.dazhihui.ui.delegate.screen.TradeLogin;
import com.android.melnero.ui.widget.DropDownEditTextView2;

public class AccountSearchWatcher implements DropDownEditTextView2.TextChangedListener {

    private final TradeLogin login;

    public AccountSearchWatcher(TradeLogin login) {
        this.login = login;
    }

    @Override
    public void onTextChanged(CharSequence text, int start,
                              int before, int count) {
        // Removing the pending message first means a burst of edits delivers only the last text,
        // 800 ms after typing stops.
        login.messageHandler.removeMessages(1);
        String content = text.toString();
        Message message = login.messageHandler.obtainMessage(1,
                content);
        login.messageHandler.sendMessageDelayed(message,
                800L);
        login.clearInputFields();
    }

}
