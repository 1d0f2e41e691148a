/*
 * Gson type token for StockNewsVo. Its constructor ignores the fragment argument.
 */
package app.stock.chart.detail;

import com.google.gson.reflect.TypeToken;

import com.android.dazhihui.ui.model.stock.StockNewsVo;

public class StockNewsAdapter extends TypeToken<StockNewsVo> {
    public StockNewsAdapter(NewsListFragment fragment) {
    }
}
