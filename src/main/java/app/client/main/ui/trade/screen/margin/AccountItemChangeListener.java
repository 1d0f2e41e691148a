package app.client.main.ui.trade.screen.margin;

import com.android.dazhihui.ui.widget.DropDownEditTextView;

/**
 * The return page's shareholder account picker: the securities that can be returned are asked for
 * again under the account picked.
 */
public class AccountItemChangeListener implements DropDownEditTextView.OnItemChangeListener {
    public final FundBuyPanel panel;

    public AccountItemChangeListener(FundBuyPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onItemChange(String text, int position) {
        panel.requestBalance();
    }
}
