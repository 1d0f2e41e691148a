/*
 * On any touch, hides the search panel's keyboard and resets its input helper state.
 */
package app.stock.chart.detail;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸时重置输入辅助状态，不消费事件
 */
public class TouchDismissListener implements View.OnTouchListener {
    public final SearchPanel owner;

    public TouchDismissListener(SearchPanel owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        owner.inputHelper.hideKeyboard();
        owner.inputHelper.resetState();
        // Returning false leaves the event unconsumed, so the touched view still handles it
        // normally.
        return false;
    }
}
