/*
 * On click, steps the order activity's price using setDiffText with a tick of 0.01 or 0.001 chosen
 * by decimalDigits. It needs a six-character code, a stock name and a non-empty price.
 */
package app.pribera.trade;

import android.view.View;

import app.trade.args.CommonHelper;

import com.android.dazhihui.ui.delegate.screen.threetrade.OrderWithEachOtherEntrustNew;

public class PriceRoundClickListener implements View.OnClickListener {
	private final OrderWithEachOtherEntrustNew activity;

	public PriceRoundClickListener(OrderWithEachOtherEntrustNew activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.stockCode.length() != 6) {
			return;
		}
		// These checks are combined in one condition, so an empty price is left as it is rather
		// than cleared.
		if (CommonHelper.stockNameLength(activity.stockQueryView) > 0
				&& activity.priceEdit.getText().toString() != null
				&& !CommonHelper.editTextEquals(activity.priceEdit, "")) {
			double priceFloat = CommonHelper.parseEditDouble(activity.priceEdit);
			// Only positive prices are changed, so a zero price is never stepped.
			if (priceFloat > 0) {
				// Three digits use a 0.001 step with the "0.000" pattern; 2 and any other value
				// use 0.01 with "0.00".
				switch (activity.decimalDigits) {
					case 2:
						CommonHelper.setDiffText(priceFloat, 0.01, "0.00", activity.priceEdit);
						break;
					case 3:
						CommonHelper.setDiffText(priceFloat, 0.001, "0.000", activity.priceEdit);
						break;
					default:
						CommonHelper.setDiffText(priceFloat, 0.01, "0.00", activity.priceEdit);
						break;
				}
			}
		}
	}
}
