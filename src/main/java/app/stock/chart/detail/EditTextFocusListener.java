/*
 * Keeps the warning checkbox in step with focus on an EditText: gaining focus checks it, and
 * losing focus with empty text unchecks it. If the field loses focus while it holds text, the
 * checkbox is left as it was. Either way holder.updateState runs 100 ms later.
 */
package app.stock.chart.detail;

import android.view.View;
import android.widget.EditText;

public class EditTextFocusListener implements View.OnFocusChangeListener {
  public final AddWarningFragment holder;

  public EditTextFocusListener(AddWarningFragment holder) {
    this.holder = holder;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    EditText editText = (EditText)v;
    String value = editText.getText().toString();
    if (hasFocus) {
      holder.warnCheckBox.setChecked(true);
    } else {
      if (value == null || "".equals(value)) {
        holder.warnCheckBox.setChecked(false);
      }
    }
    v.postDelayed(new Runnable() {
      @Override
      public void run() {
        holder.updateState();
      }
    }, 100);
  }
}
