/*
 * Reacts to edits in a text field of the entrust fragment. If the price has been edited by hand,
 * it refreshes the page state right away. If not, on screen 0 it restarts the refresh thread's
 * quantity countdown.
 */
package app.pribera.trade;

import android.text.Editable;
import android.text.TextWatcher;

public class QuantityTextWatcher implements TextWatcher {
	private final PribeRaEntrustFragment page;

	public QuantityTextWatcher(PribeRaEntrustFragment page) {
		this.page = page;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		page.priceEdit.getText().toString();
		if (page.priceEdited) {
			page.refreshState();
		} else {
			if (page.screenId == 0) {
				// Resetting canNumTicks to 0 on each keystroke restarts the count, and
				// canNumPending marks that a recount is due.
				page.refreshThread.canNumTicks = 0;
				page.refreshThread.canNumPending = true;
			}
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
