/*
 * On click, copies the text of upperLimitText into the price edit. The copy is skipped when the
 * text reads "--", meaning no value is shown.
 */
package app.pribera.trade;

import android.view.View;
import android.widget.EditText;

import app.trade.args.CommonHelper;

public class ReverseVolumeFillClickListener implements View.OnClickListener {
	private final PribeRaEntrustFragment page;

	public ReverseVolumeFillClickListener(PribeRaEntrustFragment page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		if (!CommonHelper.textEquals(page.upperLimitText, "--")) {
			CommonHelper.copyTextToEdit(page.upperLimitText, page.priceEdit);
		}
	}
}
