/*
 * Estimates how many shares the entered price can buy when the keyboard's Done action fires on the
 * page, and shows that quantity. It needs a stock name in the query view, a positive tent and a
 * positive parsed price. The result is rounded down to a multiple of 100 and stored in canNumValue
 * before it is written with canNumPrefix into stockPriceText.
 */
package app.pribera.trade;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.format.CanvasTextUtils;
import app.trade.args.CommonHelper;

public class AmountEditorActionListener implements TextView.OnEditorActionListener {
	private final EntrustFragment page;

	public AmountEditorActionListener(EntrustFragment page) {
		this.page = page;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			if (CommonHelper.stockNameLength(page.stockFuzzyQueryView) > 0) {
				// The positive price check also keeps the division below from dividing by zero.
				if (page.tent > 0.0f
						&& CommonHelper.parseEditDouble(page.priceInput) > 0.0f) {
					Double double1 = page.tent
							/ CanvasTextUtils.parseDoubleSafe(page.priceInput.getText().toString())
							/ 100;
					// For example, tent 10000 and price 3.2 give 31.25, whose long value 31
					// becomes 3100.
					long canNumLong = 100 * double1.longValue();
					page.canNumValue = canNumLong + "";
					CommonHelper.setTextFromBuilderTwoTexts(
							new StringBuilder().append(page.canNumPrefix), page.canNumValue, "", page.stockPriceText);
				}
			}
		}
		// Returning false leaves the event unconsumed, so the default Done handling still runs.
		return false;
	}
}
