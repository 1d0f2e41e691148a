/*
 * Turns a tapped row of the plate list into a stock detail page: the plate at that position gives
 * the name and code for a new StockVo, which StockNavigator opens from the fragment's activity.
 */
package app.stock.chart.detail;

import android.content.Context;
import android.view.View;

import app.format.StockNavigator;

import com.android.dazhihui.ui.model.stock.PlateItem;
import com.android.dazhihui.ui.model.stock.StockVo;

/**
 * Item click listener for the plate list of StockChartFragment.
 */
public class PlateItemClickListener2 implements android.widget.AdapterView.OnItemClickListener {

    private final StockChartFragment fragment;

    public PlateItemClickListener2(StockChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
        // Ignores the click when the list is null or the position is past its end, e.g. position 5
        // with 5 items; otherwise the popup closes before navigating.
        if (fragment.plateItems != null && fragment.plateItems.size() > position) {
            fragment.popupWindow.dismiss();
            PlateItem plate = fragment.plateItems.get(position);
            Context ctx = fragment.getActivity();
            StockVo vo = new StockVo(plate.name, plate.code, 0, false);
            StockNavigator.openStockDetail(ctx, vo, null);
        }
    }
}
