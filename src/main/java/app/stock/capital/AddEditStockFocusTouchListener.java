/*
 * Handles a touch on the stock input. It hides the system soft input, then after a 200 ms delay
 * shows the activity's own keyboard, reveals the result list when results exist and focuses the
 * input.
 */
package app.stock.capital;

import android.view.MotionEvent;
import android.view.View;

import com.android.dazhihui.ui.screen.stock.profit.AddEditStockActivity;

public class AddEditStockFocusTouchListener implements View.OnTouchListener {
    private final AddEditStockActivity activity;

    public AddEditStockFocusTouchListener(AddEditStockActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AddEditStockActivity activity = this.activity;
        activity.keyboard.hideSoftInput();
        // Show the custom keyboard after the system input has gone away
        activity.inputView.postDelayed(new Runnable() {
            public void run() {
                activity.keyboard.showKeyboard();
                // The list reappears only when the previous search left at least one result.
                if (activity.resultCount > 0) {
                    activity.resultList.setVisibility(View.VISIBLE);
                }
                activity.inputView.requestFocus();
            }
        }, 200L);
        return true;
    }
}
