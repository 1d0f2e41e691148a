/*
 * On click, adds one lot to the entrust page's order quantity, with the lot size chosen from bizId
 * and the code's first two digits. It needs a six-character code and a stock name. When bizId is 0
 * to 3 and the code starts with 83, 43, 82 or 87, the lot is 1000, otherwise 100. An empty field
 * is set to one lot.
 */
package app.pribera.trade;

import android.view.View;

import app.trade.args.CommonHelper;

public class QuantityIncreaseClickListener implements View.OnClickListener {
	private final EntrustFragment page;

	public QuantityIncreaseClickListener(EntrustFragment page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		// This guard also makes substring(0, 2) below safe, because the code has at least two
		// characters.
		if (page.stockCode.length() != 6) {
			return;
		}

		if (CommonHelper.stockNameLength(page.stockFuzzyQueryView) > 0) {
			int number = 0;
			if (page.orderNum.getText().toString() != null
					&& !CommonHelper.editTextEquals(page.orderNum, "")) {
				// For example, 500 with code 830001 and bizId 2 becomes 1500, and with code 600000
				// it becomes 600.
				number = CommonHelper.parseEditInt(page.orderNum);

				if (page.bizId == 2
						|| page.bizId == 3
						|| page.bizId == 0
						|| page.bizId == 1) {
					if (page.stockCode.substring(0, 2).equals("83")
							|| page.stockCode.substring(0, 2).equals("43")
							|| page.stockCode.substring(0, 2).equals("82")
							|| page.stockCode.substring(0, 2).equals("87")) {
						number += 1000;
						page.orderNum.setText(number + "");
					} else {
						number += 100;
						page.orderNum.setText(number + "");
					}
				} else {
					number += 100;
					page.orderNum.setText(number + "");
				}

			} else {
				// An empty field starts at a single lot of the same size rather than at zero.
				if (page.bizId == 2
						|| page.bizId == 3
						|| page.bizId == 0
						|| page.bizId == 1) {
					if (page.stockCode.substring(0, 2).equals("83")
							|| page.stockCode.substring(0, 2).equals("43")
							|| page.stockCode.substring(0, 2).equals("82")
							|| page.stockCode.substring(0, 2).equals("87")) {
						page.orderNum.setText("1000");
					} else {
						page.orderNum.setText("100");
					}
				} else {
					page.orderNum.setText("100");
				}

			}
			// The cursor moves to the end and focus returns to the field, so typing continues
			// after the new number.
			CommonHelper.setCursorToEndEdit(page.orderNum);
			page.orderNum.requestFocus();
		}
	}
}
