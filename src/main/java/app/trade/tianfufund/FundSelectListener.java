/*
 * Keeps fragment.fundCode and fundName in step with the account spinner by reading columns 0 and 1
 * of TradeManager.accounts at the chosen position. A null text leaves both fields unchanged.
 */
package app.trade.tianfufund;

import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.widget.DropDownEditTextView;

public class FundSelectListener implements DropDownEditTextView.OnItemChangeListener {

    private final FundEntrustFragment fragment;

    public FundSelectListener(FundEntrustFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemChange(String text, int position) {
        if (text == null) {
            return;
        }
        fragment.fundCode = TradeManager.accounts[position][0];
        fragment.fundName = TradeManager.accounts[position][1];
    }
}
