/*
 * Lowers the price in the price field by one tick. The tick size depends on the page's
 * decimalScale.
 */
package app.pribera.trade;

import android.view.View;

import app.format.CanvasTextUtils;
import app.trade.args.CommonHelper;

public class PriceMinusListener implements View.OnClickListener {
	private final PribeRaEntrustFragment page;

	public PriceMinusListener(PribeRaEntrustFragment page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		// The button needs a six-character code, a found stock name and a non-empty price.
		if (page.stockCode.length() != 6 || CommonHelper.stockNameLength(page.stockQueryView) <= 0
				|| CommonHelper.editTextEquals(page.priceEdit, "")) {
			return;
		}
		double price = CommonHelper.parseEditDouble(page.priceEdit);
		// A price of zero or below is left unchanged.
		if (price <= 0) {
			return;
		}
		// Scale 2 steps by 0.01 with pattern "0.00", and scale 3 steps by 0.001 with "0.000". Any
		// other scale subtracts 0.01 and formats with decimalPadding, so 5.30 becomes 5.29 before
		// formatting.
		switch (page.decimalScale) {
			case 2:
				CommonHelper.setDiffText(price, 0.01, "0.00", page.priceEdit);
				break;
			case 3:
				CommonHelper.setDiffText(price, 0.001, "0.000", page.priceEdit);
				break;
			default:
				page.priceEdit.setText(CanvasTextUtils.formatNumber(price - 0.01, page.decimalPadding));
				break;
		}
	}
}
