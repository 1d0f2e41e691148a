/*
 * Touch handler for the code field. It expands the mini chart panel and shows the stock keyboard,
 * each only when the fragment holds one, and then moves focus to the code field.
 */
package app.trade.stockview;

import android.view.MotionEvent;
import android.view.View;

import app.ui.listeners.StockKeyboardHelper;

import com.android.dazhihui.util.Functions;

public class CodeEditTouchListener implements View.OnTouchListener {
    public final OrderInputFragment owner;

    public CodeEditTouchListener(OrderInputFragment orderInputFragment) {
        this.owner = orderInputFragment;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        MinChartPanel minChartPanel = this.owner.minChartPanel;
        if (minChartPanel != null) {
            minChartPanel.expandPanel();
        }
        StockKeyboardHelper stockKeyboardHelper = this.owner.keyboardHelper;
        if (stockKeyboardHelper != null) {
            stockKeyboardHelper.showKeyboard();
        }
        this.owner.codeEdit.requestFocus();
        Functions.log("mTradeStockFuzzyQueryView.getmEtCode().setOnTouchListener");
        // Returning false leaves the event unconsumed, so the view's normal touch handling still
        // runs after this.
        return false;
    }
}
