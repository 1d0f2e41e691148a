package app.stock.chart.detail;

import android.view.View;

/** The keyboard row moved (the keyboard opened or closed): the tip anchored to it is closed. */
public class KeyboardLayoutChangeListener implements View.OnLayoutChangeListener {
    public final SearchStockFragment fragment;

    public KeyboardLayoutChangeListener(SearchStockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (top != oldTop && fragment.tipPopup != null && fragment.tipPopup.isShowing()) {
            fragment.tipPopup.dismiss();
        }
    }
}
