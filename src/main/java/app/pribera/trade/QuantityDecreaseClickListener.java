/*
 * Steps the entrust quantity down by a lot size and clamps it at 0. The step is 1000 when bizId is
 * 0 to 3 and the code starts with 83, 43, 82 or 87, and 100 otherwise.
 */
package app.pribera.trade;

import android.view.View;

import app.trade.args.CommonHelper;

public class QuantityDecreaseClickListener implements View.OnClickListener {
	private final EntrustFragment page;

	public QuantityDecreaseClickListener(EntrustFragment page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		if (page.stockCode.length() != 6) {
			return;
		}
		// Without a found stock name, or with an empty quantity, the click does nothing.
		if (CommonHelper.stockNameLength(page.stockFuzzyQueryView) > 0
				&& !CommonHelper.editTextEquals(page.orderNum, "")) {
			int number = CommonHelper.parseEditInt(page.orderNum);
			String prefix = page.stockCode.substring(0, 2);
			// For example, 3000 becomes 2000 with the 1000 step but 2900 with the 100 step, and
			// 500 becomes 0 with the 1000 step.
			int step = page.bizId >= 0 && page.bizId <= 3
					&& (prefix.equals("83") || prefix.equals("43") || prefix.equals("82") || prefix.equals("87"))
					? 1000 : 100;
			number = Math.max(number - step, 0);
			page.orderNum.setText(number + "");
			CommonHelper.setCursorToEndEdit(page.orderNum);
			page.orderNum.requestFocus();
		}
	}
}
