/*
 * Prepares the stock code field of a PriceOwnerPage for typing on touch: it closes the mini chart
 * panel and the keyboard helper when present, focuses the code field and logs the event.
 */
package app.futures.contractbook;

import android.view.MotionEvent;
import android.view.View;

import com.android.dazhihui.util.Functions;

/**
 * 证券查询触摸监听器
 */
public class StockQueryTouchListener implements View.OnTouchListener {

    public final PriceOwnerPage screen;

    public StockQueryTouchListener(PriceOwnerPage screen) {
        this.screen = screen;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (screen.minChartPanel != null) {
            screen.minChartPanel.dismiss();
        }
        if (screen.keyboardHelper != null) {
            screen.keyboardHelper.hide();
        }
        screen.tradeStockFuzzyQueryView.getmEtCode().requestFocus();
        Functions.log("mTradeStockFuzzyQueryView.getmEtCode().setOnTouchListener");
        // Returning false lets the field still handle the touch itself after these steps.
        return false;
    }
}
