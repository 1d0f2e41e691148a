package app.login.listeners;

import com.android.dazhihui.ui.delegate.screen.TradeLogin;
import com.android.melnero.ui.widget.DropDownEditTextView2;

public class TradeLoginHolder implements DropDownEditTextView2.MyOnItemClickedListener {
    public final TradeLogin tradeLogin;

    public TradeLoginHolder(TradeLogin tradeLogin) {
        this.tradeLogin = tradeLogin;
    }

    /** A stored account picked from the list: its saved password, if any, is filled in. */
    @Override
    public void onItemClicked(String item, int position) {
        tradeLogin.keyboardController.hideKeyboard();
        tradeLogin.messageHandler.obtainMessage(1, item).sendToTarget();
    }
}
