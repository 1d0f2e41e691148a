/*
 * Detail table for public-offering REITs that loads its labels once from a resource array and
 * fills values through the base refresh.
 */
package stock.detail.table;

import app.format.DensityUtil;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;

public class ReitDetailTable extends DetailTableBase {

    @Override
    public String[] getLabelNames() {
        // The array is loaded only while labels is null and is cached after that.
        if (labels == null) {
            labels = getResources().getStringArray(R.array.public_offering_reits);
        }
        return labels;
    }

    @Override
    public void fillValues(StockVo vo) {
        DensityUtil.fillColumns(vo, labels, values, colors);
    }
}
