package app.stock.chart.detail;

import c.h.b.f0.a_2;

import com.android.melnero.ui.delegate.domain.BohaiJJKH;
import com.android.dazhihui.ui.screen.stock.TipActivity;

import java.util.List;

/**
 * Empty subclass that captures the generic type List&lt;BohaiJJKH&gt;.
 */
public class BohaiJJKHListCallback extends a_2<List<BohaiJJKH>> {

    /**
     * The TipActivity argument is not kept, so instances hold no activity reference.
     */
    public BohaiJJKHListCallback(TipActivity tipActivity) {
    }
}
