package app.stock.chart.detail;

import c.h.b.f0.a_2;

import com.android.melnero.ui.delegate.domain.BohaiJJKH;
import com.android.dazhihui.ui.screen.stock.TipActivity;

import java.util.List;

public class TipListRequest extends a_2<List<BohaiJJKH>> {
    public TipListRequest(TipActivity activity) {
    }

}
