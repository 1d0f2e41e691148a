/*
 * Detail table for convertible bonds that reads its labels from a resource array and loads them
 * once. For stocks where Functions.isBjsStock is true, refresh swaps in a different label array,
 * sizes the values and colors arrays to it, and fills them through DensityUtil.fillColumns. All
 * other stocks use the base refresh.
 */
package stock.detail.table;

import app.format.DensityUtil;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;

public class ConvertibleBondDetailTable extends DetailTableBase {

    @Override
    public String[] getLabelNames() {
        if (labels == null) {
            labels = getResources().getStringArray(R.array.stock_chart_details_hide_convertible_bond);
        }
        return labels;
    }

    @Override
    public void refresh(StockVo vo) {
        if (Functions.isBjsStock(vo)) {
            getLabelNames();
            // This replaces the cached labels. Because the cache only loads when labels is null,
            // later getLabelNames calls keep returning this array, even for other stocks.
            labels = getResources().getStringArray(R.array.stock_chart_details_hide_convertible_bond_bjs);
            // The values and colors arrays are resized to the new label count so the fill stays in
            // bounds.
            colors = new int[labels.length];
            values = new String[labels.length];
            DensityUtil.fillColumns(vo, labels, values, colors);
        } else {
            super.refresh(vo);
        }
    }
}
