/*
 * Switches the search panel between self-selected stocks (index 0) and browsed stocks (any other
 * index), setting the panel's flag before its request is made.
 */
package app.stock.chart.detail;

import com.android.dazhihui.ui.widget.LabelMenu;

public class LabelMenuListener implements LabelMenu.OnChangeListener {
    public final SearchStockFragment panel;

    public LabelMenuListener(SearchStockFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onSelected(int index) {
        if (index == 0) {
            panel.showSelfStocks = true;
            panel.requestSelfStocks();
        } else {
            panel.showSelfStocks = false;
            panel.requestBrowseStocks();
        }
    }
}
