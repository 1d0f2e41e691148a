package app.login.listeners;

import com.android.dazhihui.ui.delegate.screen.TradeLogin;
import com.android.melnero.ui.widget.DropDownEditTextView2;

public class TradeLoginSelectorHolder implements DropDownEditTextView2.OnDropDownDismissListener {
    public final TradeLogin tradeLogin;

    public TradeLoginSelectorHolder(TradeLogin tradeLogin) {
        this.tradeLogin = tradeLogin;
    }
}
