package app.stock.chart.detail;

import android.view.MotionEvent;
import android.view.View;

/** A touch on the search result list puts the keyboard away; the list still scrolls. */
public class ListTouchListener implements View.OnTouchListener {
    public final SearchStockFragment fragment;

    public ListTouchListener(SearchStockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && fragment.wizardKeyboardHelper != null) {
            fragment.wizardKeyboardHelper.hideKeyboard();
        }
        return false;
    }
}
