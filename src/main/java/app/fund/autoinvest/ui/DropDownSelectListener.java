/*
 * When the drop-down selection changes, copies the code and name from that row of
 * TradeManager.fundList into the buy panel and refreshes it. A null text is ignored.
 */
package app.fund.autoinvest.ui;

import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.widget.DropDownEditTextView;

public class DropDownSelectListener implements DropDownEditTextView.OnItemChangeListener {

    public final FundBuyPanel owner;

    public DropDownSelectListener(FundBuyPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onItemChange(String text, int index) {
        if (text == null) {
            return;
        }
        FundBuyPanel panel = this.owner;
        // index selects a row directly, with the code in column 0 and the name in column 1, so the
        // drop-down items must follow the same order as fundList.
        String[][] shareholders = TradeManager.fundList;
        panel.fundCode = shareholders[index][0];
        panel.fundName = shareholders[index][1];
        this.owner.refreshPanel();
    }
}
