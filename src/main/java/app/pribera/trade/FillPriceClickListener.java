/*
 * On click, copies the text of lowerLimitText into the price edit of the fragment, but skips the
 * copy when the text reads "--", meaning no value is shown.
 */
package app.pribera.trade;

import android.view.View;
import android.widget.EditText;

import app.trade.args.CommonHelper;

public class FillPriceClickListener implements View.OnClickListener {
	private final PribeRaEntrustFragment page;

	public FillPriceClickListener(PribeRaEntrustFragment page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		if (!CommonHelper.textEquals(page.lowerLimitText, "--")) {
			CommonHelper.copyTextToEdit(page.lowerLimitText, page.priceEdit);
		}
	}
}
