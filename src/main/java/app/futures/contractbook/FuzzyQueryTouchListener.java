/*
 * Touch handler for the fuzzy stock query box: on every touch it shows the custom keyboard when a
 * helper exists and moves focus to the code input.
 */
package app.futures.contractbook;

import android.view.MotionEvent;
import android.view.View;

import com.android.dazhihui.util.Functions;

/**
 * 模糊查询框触屏监听器
 */
public class FuzzyQueryTouchListener implements View.OnTouchListener {
    public final OrderFragment screen;

    public FuzzyQueryTouchListener(OrderFragment screen) {
        this.screen = screen;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (screen.keyboardHelper != null) {
            screen.keyboardHelper.showKeyboard();
        }
        screen.stockInput.getmEtCode().requestFocus();
        Functions.log("mTradeStockFuzzyQueryView.getmEtCode().setOnTouchListener");
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
