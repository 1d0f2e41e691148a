/*
 * Steps the order quantity up by 100 and moves the cursor to the end of the field. It does nothing
 * until the page has a six-character stock code and a found stock name.
 */
package app.pribera.trade;

import android.view.View;

import app.trade.args.CommonHelper;

public class CountPlusListener implements View.OnClickListener {
	private final PribeRaEntrustFragment page;

	public CountPlusListener(PribeRaEntrustFragment page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		if (page.stockCode.length() != 6 || CommonHelper.stockNameLength(page.stockQueryView) <= 0) {
			return;
		}
		// An empty field counts as 0, so the first press writes 100; 250 becomes 350.
		int number = CommonHelper.editTextEquals(page.operateEdit, "") ? 0 : CommonHelper.parseEditInt(page.operateEdit);
		page.operateEdit.setText((number + 100) + "");
		CommonHelper.setCursorToEndEdit(page.operateEdit);
		page.operateEdit.requestFocus();
	}
}
