/*
 * Click handler that dismisses the chart fragment's popup window, which it reads from the fragment
 * at click time rather than at construction.
 */
package app.stock.chart.detail;

import android.view.View;

public class DialogDismissListener implements View.OnClickListener {
    public final StockChartFragment fragment;

    public DialogDismissListener(StockChartFragment stockChartFragment) {
        this.fragment = stockChartFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.popupWindow.dismiss();
    }
}
