/*
 * Lowers the number in the screen's stockCodeEdit by 100 on each tap, never below zero, then moves
 * the cursor to the end and focuses that field.
 */
package app.core.main.ui.trade.screen.threetrade;

import android.view.View;

import app.trade.args.CommonHelper;

import com.android.dazhihui.ui.delegate.screen.threetrade.OrderWithEachOtherEntrustNew;

public class NumReduceClickListener implements View.OnClickListener {
    private final OrderWithEachOtherEntrustNew screen;

    public NumReduceClickListener(OrderWithEachOtherEntrustNew screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // Without a six-character code and a stock name in the query view, the tap does nothing.
        if (screen.stockCode.length() != 6 || CommonHelper.stockNameLength(screen.stockQueryView) <= 0) {
            return;
        }
        int number = CommonHelper.editTextEquals(screen.stockCodeEdit, "") ? 0 : CommonHelper.parseEditInt(screen.stockCodeEdit);
        // The result is clamped at zero: 150 becomes 50, while 80 and an empty field both become
        // 0.
        screen.stockCodeEdit.setText((Math.max(number - 100, 0)) + "");
        CommonHelper.setCursorToEndEdit(screen.stockCodeEdit);
        screen.stockCodeEdit.requestFocus();
    }
}
