/*
 * Click handler for the sell-four price: unless FundInputPanel.checkMarketPrice(host) returns
 * true, it passes the panel's sell04PriceText label and priceEdit input to
 * CommonHelper.copyTextToEdit.
 */
package app.zenvevel.callback;

import android.view.View;

import app.trade.args.CommonHelper;

/**
 * 点击卖四价，将其填入价格输入框
 *
 */
public class Sell04PriceClickListener implements View.OnClickListener {

	public final FundInputPanel host;

	public Sell04PriceClickListener(FundInputPanel host) {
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
		// When the check returns true the click stops here and the price input keeps its text.
		if (FundInputPanel.checkMarketPrice(host))
			return;
		CommonHelper.copyTextToEdit(host.sell04PriceText, host.priceEdit);
	}
}
