/*
 * Fills slots 0 to 19 of a detail panel from one StockVo, putting each formatted value in
 * columnsCode and its colour at the same index of columnsColor, so both arrays need at least 20
 * entries. Prices use getmDecimalLen() places and are coloured relative to getCp(). Several slots
 * copy strings or fields from the 2994 and 2955/4416 data, which must be non-null. A last pass
 * recolours some slots for the white theme.
 */
package app.stock.formatter;

import app.format.FormatUtil;
import app.format.PriceFormat;
import app.ui.theme.LookFace;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;

public class FundColumns implements ColumnFiller {

	@Override
	public void fillColumns(StockVo stockVo,
			String[] columnsName, String[] columnsCode, int[] columnsColor) {
		int[] array_2939 = stockVo.getmData2939();
		long lastClose =PriceFormat.toLong( array_2939[6]);
		int cp = stockVo.getmDecimalLen();
		int zf = stockVo.getCp();
		int lb = stockVo.getmLb();
		long vol = stockVo.getmVol();
		long wpvol = stockVo.getmNpVol();
		int up = stockVo.getmUp();
		int dp = stockVo.getmDp();
		int jj = stockVo.getmJj();
		int op = stockVo.getmOp();
		int amount = stockVo.getmTotalAmount();

		StockVo.Api2955_4416 api2955_4416 = stockVo.getApi2955_4416Data();
		StockVo.Api2994 api2994 = stockVo.getApi2994Data();

		String text = null;

		// Slots 0 and 10 show entries 4 and 5 of the 2939 array, formatted with getmDecimalLen()
		// places and coloured by PriceFormat.colorOfPrice against getCp().
		int zf_price1 = array_2939[4];
		columnsCode[0] = PriceFormat.formatDecimal(zf_price1, cp);
		columnsColor[0] = PriceFormat.colorOfPrice(zf_price1, zf);
		int df_price = array_2939[5];
		columnsCode[10] = PriceFormat.formatDecimal(df_price, cp);
		columnsColor[10] = PriceFormat.colorOfPrice(df_price, zf);

		columnsCode[1] = (PriceFormat.formatDecimal(lb, 2));
		columnsColor[1] = 0xFFD7E3EC;
		columnsCode[11] = (PriceFormat.formatDecimal(jj, cp));
		columnsColor[11] = 0xFFD7E3EC;
		// Entry 6 of the 2939 array, widened by PriceFormat.toLong, is both addend and base, so
		// the ratio compares vol plus that value with the value alone.
		columnsCode[2] = (PriceFormat.formatRatio(vol + lastClose, lastClose));
		columnsColor[2] = 0xFFD6CE23;
		columnsCode[12] = (PriceFormat.formatDecimal(op, cp));
		columnsColor[12] = PriceFormat.colorOfPrice(op, zf);
		columnsCode[3] = PriceFormat.formatChange(up - dp, zf);
		columnsColor[3] = 0xFFD7E3EC;

		columnsCode[13] = PriceFormat.formatDecimal(up, cp);
		columnsColor[13] = PriceFormat.colorOfPrice(up, zf);
		columnsCode[4] = FormatUtil.formatNumber(api2955_4416.wb, 2);
		columnsColor[4] = FormatUtil.signColor(api2955_4416.wb);
		columnsCode[14] = PriceFormat.formatDecimal(dp, cp);
		columnsColor[14] = PriceFormat.colorOfPrice(dp, zf);

		text = (PriceFormat.formatVolume(vol));
		if (text.length() < 5) {
			columnsCode[5] = text;
		} else {
			columnsCode[5] = Functions.shortenNumber(text);
		}
		columnsColor[5] = 0xFF52FFFF;

		columnsCode[15] = PriceFormat
				.formatVolume(vol - wpvol);
		columnsColor[15] = 0xFFFF0000;
		// The total amount is shortened by formatPrice once its text reaches five characters, e.g.
		// "1234567" shows as "123.45".
		text = PriceFormat.formatVolume(PriceFormat.toLong(amount));
		if (text.length() < 5) {
			text = text + "";
			columnsCode[6] = text;
		} else {
			columnsCode[6] = formatPrice(text) + "";
		}
		columnsColor[6] = 0xFFD6CE23;
		columnsCode[16] = FormatUtil.formatAmount(wpvol);
		columnsColor[16] = 0xFF4CA92A;
		columnsCode[7] = (api2994.premiumPrice + "");
		// Any text containing a minus sign is shown in 0xFF4CA92A and anything else in 0xFFEF3939;
		// the same rule colours slots 18 and 19.
		columnsColor[7] = api2994.premiumPrice.contains("-") ? 0xFF4CA92A : 0xFFEF3939;
		columnsCode[8] = (api2994.priceLeverage);
		columnsColor[8] = 0xFFD3DDE8;
		columnsCode[9] = (api2994.hideProfit);
		columnsColor[9] = 0xFFD3DDE8;
		columnsCode[17] = (api2994.montherFundRealTimeValue);
		columnsColor[17] = 0xFFD3DDE8;
		columnsCode[18] = (api2994.upMontherFundRise + "");
		columnsColor[18] = api2994.upMontherFundRise.contains("-") ? 0xFF4CA92A : 0xFFEF3939;
		columnsCode[19] = (api2994.downMontherFundDown + "");
		columnsColor[19] = api2994.downMontherFundDown.contains("-") ? 0xFF4CA92A : 0xFFEF3939;

		// Under the white theme slots 1 to 3, 5 to 9, 11 and 17 to 19 become 0xFF222222, including
		// the sign-coloured 7, 18 and 19; the price-relative slots and 4, 15 and 16 keep their
		// colours.
		if (getTheme() == LookFace.WHITE) {
			columnsColor[1] = 0xFF222222;
			columnsColor[2] = 0xFF222222;
			columnsColor[3] = 0xFF222222;
			columnsColor[5] = 0xFF222222;
			columnsColor[6] = 0xFF222222;
			columnsColor[7] = 0xFF222222;
			columnsColor[8] = 0xFF222222;
			columnsColor[9] = 0xFF222222;
			columnsColor[17] = 0xFF222222;
			columnsColor[18] = 0xFF222222;
			columnsColor[19] = 0xFF222222;
			columnsColor[11] = 0xFF222222;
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
