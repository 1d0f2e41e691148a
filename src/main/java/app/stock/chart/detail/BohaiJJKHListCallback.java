package app.stock.chart.detail;

import com.google.gson.reflect.TypeToken;

import com.android.melnero.ui.delegate.domain.BohaiJJKH;
import com.android.dazhihui.ui.screen.stock.TipActivity;

import java.util.List;

/**
 * Empty subclass that captures the generic type List&lt;BohaiJJKH&gt;.
 */
public class BohaiJJKHListCallback extends TypeToken<List<BohaiJJKH>> {

    /**
     * The TipActivity argument is not kept, so instances hold no activity reference.
     */
    public BohaiJJKHListCallback(TipActivity tipActivity) {
    }
}
