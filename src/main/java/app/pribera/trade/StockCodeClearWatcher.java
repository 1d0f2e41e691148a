/*
 * Schedules handler message 1 after each edit of the stock code and shows "--" in the status text
 * when the field is emptied.
 */
package app.pribera.trade;

import android.text.Editable;
import android.text.TextWatcher;

public class StockCodeClearWatcher implements TextWatcher {
	private final NewStockListFragment fragment;

	public StockCodeClearWatcher(NewStockListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() > 0) {
			// Removing any pending message before posting a new one delays it by 1500 ms: only the
			// last edit in a burst sends it.
			fragment.handler.removeMessages(1);
			fragment.handler.sendEmptyMessageDelayed(1, 1500);
		} else {
			fragment.statusText.setText("--");
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
