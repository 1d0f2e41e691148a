/*
 * Raises the price in the price field by one tick. It uses 0.01 or 0.001 for decimal scales 2 and
 * 3, and 0.01 formatted with decimalPadding otherwise.
 */
package app.pribera.trade;

import android.view.View;

import app.format.CanvasTextUtils;
import app.trade.args.CommonHelper;

public class PricePlusListener implements View.OnClickListener {
	private final PribeRaEntrustFragment page;

	public PricePlusListener(PribeRaEntrustFragment page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		// The button needs a six-character code and a found stock name.
		if (page.stockCode.length() != 6 || CommonHelper.stockNameLength(page.stockQueryView) <= 0) {
			return;
		}
		// An empty price is written back as empty instead of being stepped up from 0.
		if (CommonHelper.editTextEquals(page.priceEdit, "")) {
			page.priceEdit.setText("");
			return;
		}
		double price = CommonHelper.parseEditDouble(page.priceEdit);
		// Scales 2 and 3 pass an empty pattern to setSumText. Any other scale adds 0.01, so 5.29
		// becomes 5.30 before formatting with decimalPadding.
		switch (page.decimalScale) {
			case 2:
				CommonHelper.setSumText(price, 0.01, "", page.priceEdit);
				break;
			case 3:
				CommonHelper.setSumText(price, 0.001, "", page.priceEdit);
				break;
			default:
				page.priceEdit.setText(CanvasTextUtils.formatNumber(price + 0.01, page.decimalPadding));
				break;
		}
	}
}
