package app.stock.chart.detail;

import android.view.View;

/** Click listener that dismisses the popup window of StockChartFragment when it is showing */
public class PopupDismissListener implements View.OnClickListener {

    private final StockChartFragment fragment;

    public PopupDismissListener(StockChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Both checks turn the click into a no-op before the popup exists or after it is
        // dismissed.
        if (fragment.popupWindow != null && fragment.popupWindow.isShowing()) {
            fragment.popupWindow.dismiss();
        }
    }
}
