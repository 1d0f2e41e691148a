/*
 * Click handler for the buy-five price: unless FundInputPanel.checkMarketPrice(host) returns true,
 * it hands the panel's buy05PriceText label and its priceEdit input to
 * CommonHelper.copyTextToEdit.
 */
package app.zenvevel.callback;

import android.view.View;

import app.trade.args.CommonHelper;

/**
 * 点击买五价，将其填入价格输入框
 *
 */
public class Buy05PriceClickListener implements View.OnClickListener {

	public final FundInputPanel host;

	public Buy05PriceClickListener(FundInputPanel host) {
		this.host = host;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// A true result ends the click here and leaves the price input as it was.
		if (FundInputPanel.checkMarketPrice(host))
			return;
		CommonHelper.copyTextToEdit(host.buy05PriceText, host.priceEdit);
	}
}
