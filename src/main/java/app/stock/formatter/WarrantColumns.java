/*
 * Fills slots 0 to 16 of a detail panel from one StockVo, each formatted value in columnsCode and
 * its colour at the same index of columnsColor, so both arrays need at least 17 entries. Slots 5,
 * 7, 8 and 14 to 16 come from the Stock3216Vo and fall back to "--" when it is null. Slot 6 is
 * left empty, and a last pass recolours some slots for the white theme.
 */
package app.stock.formatter;

import app.format.FormatUtil;
import app.format.PriceFormat;
import app.ui.theme.LookFace;

import com.android.dazhihui.ui.model.stock.Stock3216Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;

public class WarrantColumns implements ColumnFiller {

	@Override
	public void fillColumns(StockVo stockVo,
			String[] columnsName, String[] columnsCode, int[] columnsColor) {
		int[] sv = stockVo.getmData2939();
		int cp = stockVo.getmDecimalLen();
		int zf = stockVo.getCp();
		long vol = stockVo.getmVol();
		long wpvol = stockVo.getmNpVol();
		int up = stockVo.getmUp();
		int dp = stockVo.getmDp();
		int jj = stockVo.getmJj();
		int op = stockVo.getmOp();

		int amount = stockVo.getmTotalAmount();
		StockVo.Api2955_4416 api2955_4416 = stockVo.getApi2955_4416Data();
		Stock3216Vo cdr = stockVo.getmStock3216Vo();
		String text = null;

		text = (PriceFormat.formatDecimal(sv[4], cp));
		// norc and upc1 hold the sign colours for zero and positive; norc is reused later as slot
		// 16's colour.
		int norc = PriceFormat.colorForSign(0) ;
		int upc1 = PriceFormat.colorForSign(1) ;
		columnsCode[0] = (text);
		columnsColor[0] = PriceFormat.colorOfPrice(sv[4], zf);

		text = (PriceFormat.formatChange(up - dp, zf));
		columnsCode[1] = (text);
		columnsColor[1] = 0xFFD7E3EC;
		columnsCode[2] = (FormatUtil.formatNumber(api2955_4416.wb, 2));
		columnsColor[2] = (FormatUtil.signColor(api2955_4416.wb));

		text = (PriceFormat.formatVolume(vol));
		if (text.length() < 5) {
			columnsCode[3] = text;
		} else {
			columnsCode[3] = Functions.shortenNumber(text);
		}
		columnsColor[3] = 0xFF52FFFF;

		text = PriceFormat.formatVolume((long) amount);
		if (text.length() < 5) {
			text = text + "";
			columnsCode[4] = text;
		} else {
			columnsCode[4] = formatPrice(text) + "";
		}
		columnsColor[4] = 0xFFD6CE23;

		if (cdr != null) {
			// Multiplying by 1L makes zlCDR times entry 2 of the 2939 array a long product rather
			// than an int one.
			text = PriceFormat.formatVolume(cdr.zlCDR * 1L * sv[2]);
		} else {
			text = "--";
		}
		if (text.length() < 5) {
			columnsCode[5] = text;
		} else {
			columnsCode[5] = Functions.shortenNumber(text);
		}
		columnsColor[5] = 0xFFD6CE23;

		columnsCode[6] = ("");
		columnsColor[6] = 0xFFD7E3EC;
		text = (cdr != null ? cdr.getzsj() : "--");
		columnsCode[7] = (text);
		columnsColor[7] = 0xFFD7E3EC;
		int downColor = norc;
		if (cdr != null) {
			text = (cdr.getyjl());
			// Text "--" takes the zero-sign colour, text starting with a minus the negative-sign
			// colour, and anything else the positive one; with no Stock3216Vo slot 8 is "--" in
			// 0xFFD7E3EC.
			downColor = text.equals("--") ? norc : (text
					.startsWith("-") ? PriceFormat.colorForSign(-1) : upc1);
		} else {
			text = "--";
			downColor = 0xFFD7E3EC;
		}
		columnsCode[8] = (text);
		columnsColor[8] = downColor;
		text = (PriceFormat.formatDecimal(sv[5], cp));
		columnsCode[9] = (text);
		columnsColor[9] = PriceFormat.colorOfPrice(sv[5], zf);

		text = (PriceFormat.formatDecimal(jj, cp));
		columnsCode[10] = (text);
		columnsColor[10] = 0xFFD7E3EC;

		text = (PriceFormat.formatDecimal(op, cp));
		columnsCode[11] = (text);
		columnsColor[11] = PriceFormat.colorOfPrice(op, zf);

		text = (PriceFormat.formatVolume(vol - wpvol));
		columnsCode[12] = (text);
		columnsColor[12] = 0xFFFF0000;

		text = FormatUtil.formatAmount(wpvol);
		columnsCode[13] = (text);
		columnsColor[13] = 0xFF4CA92A;

		if (cdr != null) {
			// pow is 10 to the denCDR power cast to int; a negative denCDR gives 0, so the divisor
			// falls back to 1. E.g. zlCDR 10, entry 2 at 100, zxCDR 3 and denCDR 2 give
			// 10*100*3/100 = 30.
			int pow = (int) Math.pow(10, cdr.denCDR);
			int powc = pow > 0 ? pow: 1;
			text = PriceFormat
					.formatVolume(cdr.zlCDR * 1l * sv[2] * cdr.zxCDR/powc);
		} else {
			text = "--";
		}
		if (text.length() < 5) {
			columnsCode[14] = text;
		} else {
			columnsCode[14] = Functions.shortenNumber(text);
		}
		columnsColor[14] = 0xFFD6CE23;

		text = (cdr != null ? cdr.getZhuanhuan() : "--");
		columnsCode[15] = (text);
		columnsColor[15] = 0xFFD7E3EC;

		// With no Stock3216Vo, slot 16 keeps the "--" left in text by slot 15 and is coloured
		// 0xFFD7E3EC.
		if (cdr != null) {
			text = (cdr.getyj());
			norc = text.equals("--") ? norc
					: (text.startsWith("-") ? PriceFormat.colorForSign(-1) : upc1);
		} else {
			norc = 0xFFD7E3EC;
		}
		columnsCode[16] = (text);
		columnsColor[16] = norc;

		// White theme repaints 1, 3 to 7, 10, 14 and 15 in 0xFF222222; slots 8 and 16 keep their
		// sign colours.
		if (getTheme() == LookFace.WHITE) {
			columnsColor[1] = 0xFF222222;
			columnsColor[3] = 0xFF222222;
			columnsColor[4] = 0xFF222222;
			columnsColor[5] = 0xFF222222;
			columnsColor[6] = 0xFF222222;
			columnsColor[7] = 0xFF222222;
			columnsColor[10] = 0xFF222222;
			columnsColor[14] = 0xFF222222;
			columnsColor[15] = 0xFF222222;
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
