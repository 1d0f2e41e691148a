package app.login.listeners;

import com.android.dazhihui.ui.delegate.screen.TradeLogin;
import com.android.melnero.ui.widget.DropDownEditTextView2;

public class TradeLoginHolder implements DropDownEditTextView2.OnDropDownListener {
    public final TradeLogin tradeLogin;

    public TradeLoginHolder(TradeLogin tradeLogin) {
        this.tradeLogin = tradeLogin;
    }
}
