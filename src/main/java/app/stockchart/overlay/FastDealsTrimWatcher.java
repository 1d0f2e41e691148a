/*
 * Debounces edits like the quick watcher, but sends trimmed text under MSG_TRIM_INPUT with a 1000
 * ms delay. Each new edit within that second removes the pending message, so the handler sees only
 * the final trimmed value.
 */
package app.stockchart.overlay;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

import com.android.dazhihui.ui.widget.stockchart.FastDealsView;

public class FastDealsTrimWatcher implements TextWatcher {
  public final FastDealsView dealsView;

  public FastDealsTrimWatcher(FastDealsView dealsView) {
    this.dealsView = dealsView;
  }

  @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

  @Override public void afterTextChanged(Editable s) {
    // The text is trimmed before sending, so input that differs only in outer spaces produces the
    // same message text.
    String input = s.toString().trim();
    dealsView.handler.removeMessages(FastDealsView.MSG_TRIM_INPUT);
    Message msg = dealsView.handler.obtainMessage();
    msg.what = FastDealsView.MSG_TRIM_INPUT;
    msg.obj = input;
    dealsView.handler.sendMessageDelayed(msg, 1000);
  }
}
