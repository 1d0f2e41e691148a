/*
 * Fills slots 0 to 10 of a detail panel from one StockVo into columnsCode and columnsColor: prices
 * with getmDecimalLen() places coloured relative to getCp(), long texts shortened, and a
 * white-theme recolouring at the end. That last pass also writes colours 11 to 13, so columnsColor
 * needs 14 entries under the white theme and 11 otherwise.
 */
package app.stock.formatter;

import app.format.FormatUtil;
import app.format.PriceFormat;
import app.ui.theme.LookFace;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;

public class IndexColumns implements ColumnFiller {

	@Override
	public void fillColumns(StockVo stockVo,
			String[] columnsName, String[] columnsCode, int[] columnsColor) {
		int[] array_2939 = stockVo.getmData2939();
		int cp = stockVo.getmDecimalLen();
		int zf = stockVo.getCp();
		long vol = stockVo.getmVol();
		int up = stockVo.getmUp();
		int dp = stockVo.getmDp();

		int jj = stockVo.getmJj();
		int op = stockVo.getmOp();


		int amount = stockVo.getmTotalAmount();
		StockVo.Api2955_4416 api2955_4416 = stockVo.getApi2955_4416Data();

		String text = null;
		
		String totalStock = stockVo.getTotalMarketValue();
		String weightagestock = stockVo.getCirculationValue();
		columnsCode[0] = (PriceFormat.formatChange(up - dp, zf));
		columnsColor[0] = 0xFFD7E3EC;

		columnsCode[6] = (PriceFormat.formatDecimal(jj, cp));
		columnsColor[6] = 0xFFD7E3EC;
		columnsCode[7] = (PriceFormat.formatDecimal(op, cp));
		columnsColor[7] = PriceFormat.colorOfPrice(op, zf);

		text = PriceFormat.formatVolume(vol);
		if (text.length() < 5) {
			columnsCode[1] = text;
		} else {
			columnsCode[1] = Functions.shortenNumber(text);
		}
		columnsColor[1] = 0xFF52FFFF;

		text = PriceFormat.formatVolume(PriceFormat.toLong(amount));
		if (text.length() < 5) {
			text = text + "";
			columnsCode[2] = text;
		} else {
			columnsCode[2] = formatPrice(text) + "";
		}
		columnsColor[2] = 0xFFD6CE23;
		
		// Slots 3 and 4 multiply entries 6 and 7 of the 2939 array, each widened by
		// PriceFormat.toLong, by entry 2 in long arithmetic; texts of five or more characters are
		// then shortened.
		text = FormatUtil
				.formatAmount(PriceFormat
						.toLong(array_2939[6])
						* array_2939[2]);
		if (text.length() < 5) {
			columnsCode[3] = text;
		} else {
			columnsCode[3] = Functions.shortenNumber(text);
		}
		columnsColor[3] = 0xFFD6CE23;
		
		columnsCode[8] = weightagestock;
		columnsColor[8] = 0xFFD6CE23;
		
		text = PriceFormat.formatVolume(PriceFormat.toLong(array_2939[7])
				* array_2939[2]);
		if (text.length() < 5) {
			columnsCode[4] = text;
		} else {
			columnsCode[4] = Functions.shortenNumber(text);
		}
		columnsColor[4] = 0xFFD6CE23;
		columnsCode[9] = totalStock;
		columnsColor[9] = 0xFFD6CE23;

		// syl and sjl come from the 2955/4416 data and show with two decimals on both branches;
		// that object must be non-null.
		int syl = api2955_4416.syl;
		if (syl == 0) {
			columnsCode[5] = (FormatUtil.formatNumber(syl, 2));
		} else {
			columnsCode[5] = (FormatUtil.formatNumber(syl, 2));
		}
		columnsColor[5] = 0xFFD7E3EC;
		int sjl = api2955_4416.sjl;
		if (sjl == 0) {
			columnsCode[10] = (FormatUtil.formatNumber(sjl, 2));
		} else {
			columnsCode[10] = (FormatUtil.formatNumber(sjl, 2));
		}
		columnsColor[10] = 0xFFD7E3EC;
		// White theme: colours 0, 2 to 7 and 11 to 13 become 0xFF222222, while slot 1 keeps
		// 0xFF52FFFF and slots 8 to 10 their preset colours.
		if (getTheme() == LookFace.WHITE) {
			columnsColor[0] = 0xFF222222;
			columnsColor[2] = 0xFF222222;
			columnsColor[3] = 0xFF222222;
			columnsColor[4] = 0xFF222222;
			columnsColor[5] = 0xFF222222;
			columnsColor[6] = 0xFF222222;
			columnsColor[11] = 0xFF222222;
			columnsColor[12] = 0xFF222222;
			columnsColor[13] = 0xFF222222;
			columnsColor[7] = 0xFF222222;
		}
	}

	@Override
	public LookFace getTheme() {
		return ColumnHelper.getTheme(this);
	}

	@Override
	public String formatPrice(String price) {
		return ColumnHelper.formatPrice(this, price);
	}

}
