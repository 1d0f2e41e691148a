/*
 * When Done is pressed in the fragment's price field, works out how many shares fundAmount buys at
 * the entered price and writes the figure to canNumText. It acts only when a stock name is present
 * and both fundAmount and the parsed price are positive. The count is rounded down to a multiple
 * of 100.
 */
package app.pribera.trade;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.format.CanvasTextUtils;
import app.trade.args.CommonHelper;

public class PriceEditorActionListener implements TextView.OnEditorActionListener {
	private final PribeRaEntrustFragment page;

	public PriceEditorActionListener(PribeRaEntrustFragment page) {
		this.page = page;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			if (CommonHelper.stockNameLength(page.stockQueryView) > 0) {
				if (page.fundAmount > 0.0f
						&& CommonHelper.parseEditDouble(page.priceEdit) > 0.0f) {
					Double double1 = page.fundAmount
							/ CanvasTextUtils.parseDoubleSafe(page.priceEdit.getText().toString())
							/ 100;
					// For example, fundAmount 8000 at price 2.5 gives 32.0, so 3200 is shown.
					long canNumLong = 100 * double1.longValue();
					page.canNumText.setText(canNumLong + "");
				}
			}
		}
		// Returns false so the input method's default Done handling still runs.
		return false;
	}
}
