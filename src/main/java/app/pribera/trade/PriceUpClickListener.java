package app.pribera.trade;

import android.view.View;

import app.format.CanvasTextUtils;
import app.trade.args.CommonHelper;

public class PriceUpClickListener implements View.OnClickListener {
	private final EntrustFragment page;

	public PriceUpClickListener(EntrustFragment page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		if (page.stockCode.length() != 6) {
			return;
		}
		if (CommonHelper.stockNameLength(page.fuzzyQueryView) > 0) {
			if (page.priceEdit.getText().toString() != null
					&& !CommonHelper.editTextEquals(page.priceEdit, "")) {
				double priceFloat = CommonHelper.parseEditDouble(page.priceEdit);
				switch (page.priceDecimals) {
					case 2:
						CommonHelper.setSumText(priceFloat, 0.01, "", page.priceEdit);
						break;
					case 3:
						CommonHelper.setSumText(priceFloat, 0.001, "", page.priceEdit);
						break;
					default:
						page.priceEdit.setText(CanvasTextUtils.formatNumber(priceFloat + 0.01, page.decimalPadding));
						break;
				}

			} else {
				page.priceEdit.setText("");
			}

			if (page.unusedDouble > 0.0f
					&& CommonHelper.parseEditDouble(page.priceEdit) > 0.0f) {
				page.canNumValue = ""
						+ ((int) (page.unusedDouble
								/ CanvasTextUtils.parseDoubleSafe(page.priceEdit.getText().toString()) / 100) * 100);
				CommonHelper.setTextFromBuilderTwoTexts(
						new StringBuilder().append(page.canNumPrefix), page.canNumValue, "", page.canNumText);
			}
		}
	}
}
