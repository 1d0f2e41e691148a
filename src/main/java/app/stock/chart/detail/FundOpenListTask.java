package app.stock.chart.detail;

import c.h.b.f0.a_2;

import com.android.dazhihui.ui.delegate.domain.FundOpen;
import com.android.dazhihui.ui.screen.stock.TipActivity;

import java.util.List;

/**
 * The constructor ignores the screen argument and keeps no state.
 */
public class FundOpenListTask extends a_2<List<FundOpen>> {

  public FundOpenListTask(TipActivity screen) {
  }

}
