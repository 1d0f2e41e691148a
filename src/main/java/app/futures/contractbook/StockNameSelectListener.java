/*
 * Fills the seat field of a MarginEntrustPage when a share account is picked from the drop-down.
 */
package app.futures.contractbook;

import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.widget.DropDownEditTextView;

/**
 * 下拉选择监听器
 */
public class StockNameSelectListener implements DropDownEditTextView.OnItemChangeListener {

    public final MarginEntrustPage screen;

    public StockNameSelectListener(MarginEntrustPage screen) {
        this.screen = screen;
    }

    @Override
    public void onItemChange(String text, int pos) {
        if (MarginData.accountItems != null) {
            int size = MarginData.accountItems.size();
            for (int i = 0; i < size; i++) {
                MarginData.MarginDataItem item = MarginData.accountItems.get(i);
                // pos picks a row of TradeManager.accountTable, whose first column is matched
                // against each item's marketType. The first match sets xwSpinner to its
                // seatNumber, no match leaves it unchanged, and a null accountItems list does
                // nothing.
                if (TradeManager.accountTable[pos][0].equals(item.marketType)) {
                    screen.xwSpinner.setText(item.seatNumber);
                    break;
                }
            }
        }
    }
}
