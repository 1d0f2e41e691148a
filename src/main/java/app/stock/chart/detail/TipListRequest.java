/*
 * Gson TypeToken subclass that captures the generic type List<BohaiJJKH>, for parsing a JSON array
 * into that list type.
 */
package app.stock.chart.detail;

import com.google.gson.reflect.TypeToken;

import com.android.melnero.ui.delegate.domain.BohaiJJKH;
import com.android.dazhihui.ui.screen.stock.TipActivity;

import java.util.List;

public class TipListRequest extends TypeToken<List<BohaiJJKH>> {
    public TipListRequest(TipActivity activity) {
    }

}
