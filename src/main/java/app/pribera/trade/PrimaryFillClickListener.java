/*
 * On click, copies the avgPriceText value into the page's price input, unless it reads "--",
 * meaning no value is shown.
 */
package app.pribera.trade;

import android.view.View;
import android.widget.EditText;

import app.trade.args.CommonHelper;

public class PrimaryFillClickListener implements View.OnClickListener {
	private final EntrustFragment page;

	public PrimaryFillClickListener(EntrustFragment page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		if (!CommonHelper.textEquals(page.avgPriceText, "--")) {
			CommonHelper.copyTextToEdit(page.avgPriceText, page.priceInput);
		}
	}
}
