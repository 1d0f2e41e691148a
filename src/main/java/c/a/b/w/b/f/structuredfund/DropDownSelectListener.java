/*
 * When the drop-down selection changes, copies the code and the name from row col of
 * TradeManager.fundTable into the screen's selectedCode and selectedName; a null row leaves both
 * unchanged.
 */
package c.a.b.w.b.f.structuredfund;

import com.android.dazhihui.ui.widget.DropDownEditTextView;

import app.trade.packet.TradeManager;

// 选择基金代码
public class DropDownSelectListener implements DropDownEditTextView.OnItemChangeListener {
    public final FundTradeScreen screen;

    public DropDownSelectListener(FundTradeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onItemChange(String row, int col) {
        if (row == null) {
            return;
        }
        String[][] fundTable = TradeManager.fundTable;
        // col is the row index into fundTable, where column 0 holds the code and column 1 the
        // name.
        screen.selectedCode = fundTable[col][0];
        screen.selectedName = fundTable[col][1];
    }
}
