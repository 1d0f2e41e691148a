package app.stock.chart.detail;

import android.view.MotionEvent;
import android.view.View;

public class FocusTouchListener implements View.OnTouchListener {

    public final SearchStockFragment focusHost;

    public FocusTouchListener(SearchStockFragment focusHost) {
        this.focusHost = focusHost;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Both focusable flags are set before requestFocus, which a view that cannot take focus
        // would ignore.
        focusHost.searchEdit.setFocusable(true);
        focusHost.searchEdit.setFocusableInTouchMode(true);
        focusHost.searchEdit.requestFocus();
        focusHost.searchEdit.findFocus();
        focusHost.keyboardHelper.setShowType(focusHost.keyboardHelper.showType);
        // Returning true consumes the touch, so the view's own touch handling does not run.
        return true;
    }

}
