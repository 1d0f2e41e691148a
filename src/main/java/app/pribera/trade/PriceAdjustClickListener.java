/*
 * On click, steps the price in the order activity by one price tick. This needs a six-character
 * stock code and a stock name, and the tick size comes from decimalDigits. An empty price field is
 * cleared rather than stepped.
 */
package app.pribera.trade;

import android.view.View;

import app.trade.args.CommonHelper;

import com.android.dazhihui.ui.delegate.screen.threetrade.OrderWithEachOtherEntrustNew;

public class PriceAdjustClickListener implements View.OnClickListener {
	private final OrderWithEachOtherEntrustNew activity;

	public PriceAdjustClickListener(OrderWithEachOtherEntrustNew activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Codes of any length other than six leave the field unchanged.
		if (activity.stockCode.length() != 6) {
			return;
		}
		if (CommonHelper.stockNameLength(activity.stockQueryView) > 0) {
			if (activity.priceEdit.getText().toString() != null
					&& !CommonHelper.editTextEquals(activity.priceEdit, "")) {
				double priceFloat = CommonHelper.parseEditDouble(activity.priceEdit);
				// Three digits use a 0.001 step; 2 and every other value use 0.01, so an
				// unexpected digit count falls back to two decimals.
				switch (activity.decimalDigits) {
					case 2:
						CommonHelper.setSumText(priceFloat, 0.01, "", activity.priceEdit);
						break;
					case 3:
						CommonHelper.setSumText(priceFloat, 0.001, "", activity.priceEdit);
						break;
					default:
						CommonHelper.setSumText(priceFloat, 0.01, "", activity.priceEdit);
						break;
				}
			} else {
				// Writing an empty string leaves the field in a known empty state instead of
				// holding stale text.
				activity.priceEdit.setText("");
			}
		}
	}
}
