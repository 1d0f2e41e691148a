/*
 * On click, copies the stockPrice text into the entrust page's price input. Nothing is copied when
 * that text shows the "--" placeholder.
 */
package app.pribera.trade;

import android.view.View;
import android.widget.EditText;

import app.trade.args.CommonHelper;

public class VolumeFillClickListener implements View.OnClickListener {
	private final EntrustFragment page;

	public VolumeFillClickListener(EntrustFragment page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		if (!CommonHelper.textEquals(page.stockPrice, "--")) {
			CommonHelper.copyTextToEdit(page.stockPrice, page.priceInput);
		}
	}
}
