/*
 * When an input field gains focus, this listener records that field as the FastDealsView's
 * focusedEditText and shows its inputPanel. Losing focus does nothing, so the panel stays visible
 * and the last focused field stays recorded.
 */
package app.stockchart.overlay;

import android.view.View;
import android.widget.EditText;

import com.android.dazhihui.ui.widget.stockchart.FastDealsView;

public class FastDealsFocusListener
    implements View.OnFocusChangeListener {

  public final FastDealsView dealsView;

  public FastDealsFocusListener(FastDealsView dealsView) {
    this.dealsView = dealsView;
  }

  @Override public void onFocusChange(View v, boolean hasFocus) {
    if (hasFocus) {
      // The cast requires that this listener is attached only to EditText views.
      dealsView.focusedEditText = (EditText) v;
      dealsView.inputPanel.setVisibility(View.VISIBLE);
    }
  }
}
