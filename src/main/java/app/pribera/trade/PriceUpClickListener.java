/*
 * Raises the entrust page's price by one tick on click and recomputes the affordable share count,
 * in the same way as the price-down listener. A six-character code and a stock name are required.
 * poiny picks a 0.01 or 0.001 step, and any other value adds 0.01 and formats with decimalValue.
 * Unlike the down step, a zero price is still stepped, and an empty field is cleared.
 */
package app.pribera.trade;

import android.view.View;

import app.format.CanvasTextUtils;
import app.trade.args.CommonHelper;

public class PriceUpClickListener implements View.OnClickListener {
	private final EntrustFragment page;

	public PriceUpClickListener(EntrustFragment page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		if (page.stockCode.length() != 6) {
			return;
		}
		if (CommonHelper.stockNameLength(page.stockFuzzyQueryView) > 0) {
			if (page.priceInput.getText().toString() != null
					&& !CommonHelper.editTextEquals(page.priceInput, "")) {
				double priceFloat = CommonHelper.parseEditDouble(page.priceInput);
				// The default branch formats with decimalValue, not a fixed pattern, so its
				// precision follows that field.
				switch (page.poiny) {
					case 2:
						CommonHelper.setSumText(priceFloat, 0.01, "", page.priceInput);
						break;
					case 3:
						CommonHelper.setSumText(priceFloat, 0.001, "", page.priceInput);
						break;
					default:
						page.priceInput.setText(CanvasTextUtils.formatNumber(priceFloat + 0.01, page.decimalValue));
						break;
				}

			} else {
				page.priceInput.setText("");
			}

			// This recount runs after both branches, and the positive-price check keeps an empty
			// or zero price from reaching the division.
			if (page.tent > 0.0f
					&& CommonHelper.parseEditDouble(page.priceInput) > 0.0f) {
				// Example: tent 12000 at price 5.5 gives 21.8, cast to 21, so "2100" is stored and
				// shown.
				page.canNumValue = ""
						+ ((int) (page.tent
								/ CanvasTextUtils.parseDoubleSafe(page.priceInput.getText().toString()) / 100) * 100);
				CommonHelper.setTextFromBuilderTwoTexts(
						new StringBuilder().append(page.canNumPrefix), page.canNumValue, "", page.stockPriceText);
			}
		}
	}
}
