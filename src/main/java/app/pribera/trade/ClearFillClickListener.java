/*
 * Copies the value shown in dtStockPrice into the page's price input when clicked, unless that
 * text is the "--" placeholder.
 */
package app.pribera.trade;

import android.view.View;
import android.widget.EditText;

import app.trade.args.CommonHelper;

public class ClearFillClickListener implements View.OnClickListener {
	private final EntrustFragment page;

	public ClearFillClickListener(EntrustFragment page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		// "--" marks a price that is not available yet, so it is never copied into the input.
		if (!CommonHelper.textEquals(page.dtStockPrice, "--")) {
			CommonHelper.copyTextToEdit(page.dtStockPrice, page.priceInput);
		}
	}
}
