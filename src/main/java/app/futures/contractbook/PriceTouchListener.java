/*
 * Handles a touch on the secondary order screen's quantity field by expanding the minute chart
 * panel and showing the custom keyboard when each exists, then focusing the count field.
 */
package app.futures.contractbook;

import android.view.MotionEvent;
import android.view.View;

import app.trade.stockview.MinChartPanel;
import app.ui.listeners.QuantityKeyboardController;

import com.android.dazhihui.util.Functions;

public class PriceTouchListener implements View.OnTouchListener {
    public final OrderSecondaryFragment screen;

    public PriceTouchListener(OrderSecondaryFragment orderSecondaryFragment) {
        this.screen = orderSecondaryFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        MinChartPanel minChartPanel = this.screen.minChartPanel;
        // The panel and the keyboard controller are null-checked separately, so a missing one does
        // not block the other.
        if (minChartPanel != null) {
            minChartPanel.expandPanel();
        }
        QuantityKeyboardController quantityKeyboardController = this.screen.keyboardController;
        if (quantityKeyboardController != null) {
            quantityKeyboardController.showKeyboard();
        }
        this.screen.countEdit.requestFocus();
        Functions.log("mEtCount.setOnTouchListener");
        // Consuming the touch skips the field's own onTouchEvent, so focus has to be requested
        // explicitly above.
        return true;
    }
}
