/*
 * Gson type token for KxNewsVo. The constructor ignores its fragment argument.
 */
package app.stock.chart.detail;

import com.google.gson.reflect.TypeToken;

import com.android.melnero.ui.model.stock.KxNewsVo;

public class KxNewsAdapter extends TypeToken<KxNewsVo> {
    public KxNewsAdapter(NewsListFragment fragment) {
    }

}
