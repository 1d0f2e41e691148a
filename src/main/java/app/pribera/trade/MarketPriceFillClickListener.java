/*
 * On click, fills the price edit with the text shown in latestPriceText. The copy happens only
 * when that text is non-empty and is not the "--" placeholder.
 */
package app.pribera.trade;

import android.view.View;
import android.widget.EditText;

import app.trade.args.CommonHelper;

import com.android.dazhihui.ui.delegate.screen.threetrade.OrderWithEachOtherEntrustNew;

public class MarketPriceFillClickListener implements View.OnClickListener {
	private final OrderWithEachOtherEntrustNew activity;

	public MarketPriceFillClickListener(OrderWithEachOtherEntrustNew activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Both checks must pass, so an empty label and a "--" label are both ignored.
		if (!CommonHelper.isTextEmpty(activity.latestPriceText)
				&& !CommonHelper.textEqualsReversed(activity.latestPriceText, "--")) {
			CommonHelper.copyTextToEdit(activity.latestPriceText, activity.priceEdit);
		}
	}
}
