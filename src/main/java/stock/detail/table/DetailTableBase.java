/*
 * Base for stock detail tables, holding parallel labels, values and colors arrays. refresh asks
 * the subclass for labels, allocates values and colors of the same length, and then fills them.
 * The order matters: labels must be set before the arrays are sized, or labels.length throws.
 */
package stock.detail.table;

import android.content.res.Resources;

import app.format.DensityUtil;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.ui.model.stock.StockVo;

public abstract class DetailTableBase {
    public String[] labels = null;
    public String[] values = null;
    public int[] colors = null;

    public Resources getResources() {
        // Resources come from the application instance, not from an activity.
        return DzhApplication.instance.getResources();
    }

    /**
     * 获取label组
     */
    public abstract String[] getLabelNames();

    /**
     * 填充数据
     */
    public void fillValues(StockVo vo) {
        // The arrays are filled in place, so they must already match the labels in length.
        DensityUtil.fillColumns(vo, labels, values, colors);
    }

    public void refresh(StockVo vo) {
        getLabelNames();
        colors = new int[labels.length];
        values = new String[labels.length];
        fillValues(vo);
    }
}
