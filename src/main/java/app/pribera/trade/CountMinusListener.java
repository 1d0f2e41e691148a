/*
 * Steps the order quantity down by 100 and clamps it at 0. It does nothing until the page has a
 * six-character stock code and a stock name has been found.
 */
package app.pribera.trade;

import android.view.View;

import app.trade.args.CommonHelper;

public class CountMinusListener implements View.OnClickListener {
	private final PribeRaEntrustFragment page;

	public CountMinusListener(PribeRaEntrustFragment page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		if (page.stockCode.length() != 6 || CommonHelper.stockNameLength(page.stockQueryView) <= 0) {
			return;
		}
		// An empty field counts as 0. For example, 250 becomes 150 and 50 becomes 0, never
		// negative.
		int number = CommonHelper.editTextEquals(page.operateEdit, "") ? 0 : CommonHelper.parseEditInt(page.operateEdit);
		page.operateEdit.setText((Math.max(number - 100, 0)) + "");
		CommonHelper.setCursorToEndEdit(page.operateEdit);
		page.operateEdit.requestFocus();
	}
}
