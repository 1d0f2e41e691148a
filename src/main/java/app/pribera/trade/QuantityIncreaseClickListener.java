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
		if (page.stockCode.length() != 6) {
			return;
		}

		if (CommonHelper.stockNameLength(page.fuzzyQueryView) > 0) {
			int number = 0;
			if (page.operateEdit.getText().toString() != null
					&& !CommonHelper.editTextEquals(page.operateEdit, "")) {
				number = CommonHelper.parseEditInt(page.operateEdit);

				if (page.screenId == 2
						|| page.screenId == 3
						|| page.screenId == 0
						|| page.screenId == 1) {
					if (page.stockCode.substring(0, 2).equals("83")
							|| page.stockCode.substring(0, 2).equals("43")
							|| page.stockCode.substring(0, 2).equals("82")
							|| page.stockCode.substring(0, 2).equals("87")) {
						number += 1000;
						page.operateEdit.setText(number + "");
					} else {
						number += 100;
						page.operateEdit.setText(number + "");
					}
				} else {
					number += 100;
					page.operateEdit.setText(number + "");
				}

			} else {
				if (page.screenId == 2
						|| page.screenId == 3
						|| page.screenId == 0
						|| page.screenId == 1) {
					if (page.stockCode.substring(0, 2).equals("83")
							|| page.stockCode.substring(0, 2).equals("43")
							|| page.stockCode.substring(0, 2).equals("82")
							|| page.stockCode.substring(0, 2).equals("87")) {
						page.operateEdit.setText("1000");
					} else {
						page.operateEdit.setText("100");
					}
				} else {
					page.operateEdit.setText("100");
				}

			}
			CommonHelper.setCursorToEndEdit(page.operateEdit);
			page.operateEdit.requestFocus();
		}
	}
}
