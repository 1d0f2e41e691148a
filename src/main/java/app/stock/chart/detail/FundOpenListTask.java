/*
 * Declares the generic type List<FundOpen> as a TypeToken subclass so a JSON reader can build that
 * typed list; the constructor ignores its screen argument.
 */
package app.stock.chart.detail;

import com.google.gson.reflect.TypeToken;

import com.android.melnero.ui.delegate.domain.FundOpen;
import com.android.dazhihui.ui.screen.stock.TipActivity;

import java.util.List;

public class FundOpenListTask extends TypeToken<List<FundOpen>> {

  public FundOpenListTask(TipActivity screen) {
  }

}
