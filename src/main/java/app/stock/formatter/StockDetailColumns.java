/*
 * Fills slots 0 to 17 of a detail panel from one StockVo, putting each formatted value in
 * columnsCode and its colour at the same index of columnsColor, so both arrays need at least 18
 * entries. Functions.hasOwnQuoteData picks the data source twice: once for slots 0, 2 and 9, and
 * once for slots 5 to 7 and 14 to 16. Stock-type checks then blank slots 5, 6, 14 and 15, and a
 * final pass recolours for the white theme; each step overwrites earlier ones, so their order
 * decides what is shown.
 */
package app.stock.formatter;

import app.format.FormatUtil;
import app.format.PriceFormat;
import app.ui.theme.LookFace;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;

public class StockDetailColumns implements ColumnFiller {

	@Override
	public void fillColumns(StockVo stockVo,
			String[] columnsName, String[] columnsCode, int[] columnsColor) {
		int[] array_2939 = stockVo.getmData2939();
		int lastClose = array_2939[6];
		int cp = stockVo.getmDecimalLen();
		int stockType = stockVo.getType();
		int marketType = stockVo.getMarketType();
		int zf = stockVo.getCp();
		int lb = stockVo.getmLb();
		long vol = stockVo.getmVol();
		long wpvol = stockVo.getmNpVol();
		int xsvol = stockVo.getmXsVol();
		int up = stockVo.getmUp();
		int dp = stockVo.getmDp();
		int jj = stockVo.getmJj();
		int op = stockVo.getmOp();
		int zf_price = stockVo.getmZt();
		int df_price = stockVo.getmDt();
		int wb = stockVo.getmWb();
		stockVo.getmHs();
		String ttmsyl = stockVo.getTtmsyl();
		String jtsyl = stockVo.getJtsyl();
		int zxj = stockVo.getZxj();
		int amount = stockVo.getmTotalAmount();
		StockVo.Api2955_4416 api2955_4416 = stockVo.getApi2955_4416Data();
		stockVo.getmStockStatus();
		stockVo.getTransferWay();
		stockVo.getStockExtendRank();
		stockVo.getTradeNumForNewThreeMarket();
		stockVo.getStockExtendedStatus();
		stockVo.getmStock3216Vo();
		stockVo.getStock3217Vo();
		StockVo.Api2206 api2206 = stockVo.getApi2206Data();
		StockVo.Api2994 api2994 = stockVo.getApi2994Data();
		stockVo.getApi2990Data();
		String totalStock = stockVo.getTotalMarketValue();
		String weightagestock = stockVo.getCirculationValue();
		stockVo.getTransactionStatus();
		// With own quote data, slots 0 and 9 come from getmZt() and getmDt() and slot 2 from
		// getmWb(); otherwise from entries 4 and 5 of the 2939 array and the wb field of the
		// 2955/4416 data, which must then be non-null.
		if (Functions.hasOwnQuoteData(stockVo)) {
			columnsCode[0] = PriceFormat.formatDecimal(
					zf_price, cp);
			columnsColor[0] = PriceFormat.colorOfPrice(zf_price, zf);

			columnsCode[9] = PriceFormat.formatDecimal(df_price, cp);
			columnsColor[9] = PriceFormat.colorOfPrice(df_price, zf);
			columnsCode[2] = FormatUtil.formatNumber(wb, 2);
			columnsColor[2] = FormatUtil.signColor(wb);
		} else {
			zf_price = array_2939[4];
			columnsCode[0] = PriceFormat.formatDecimal(
					zf_price, cp);
			columnsColor[0] = PriceFormat.colorOfPrice(zf_price, zf);
			df_price = array_2939[5];
			columnsCode[9] = PriceFormat.formatDecimal(df_price, cp);
			columnsColor[9] = PriceFormat.colorOfPrice(df_price, zf);
			columnsCode[2] = FormatUtil.formatNumber(api2955_4416.wb, 2);
			columnsColor[2] = FormatUtil.signColor(api2955_4416.wb);
		}
		columnsCode[10] = PriceFormat.formatDecimal(jj, cp);
		columnsColor[10] = 0xFFD7E3EC;
		columnsCode[11] = PriceFormat.formatDecimal(op, cp);
		columnsColor[11] = PriceFormat.colorOfPrice(op, zf);
		columnsCode[1] = PriceFormat.formatChange(up - dp, zf);
		columnsColor[1] = 0xFFD7E3EC;

		// Volume texts of five characters or more go through Functions.shortenNumber; shorter ones
		// stay as formatted.
		String text = (PriceFormat.formatVolume(vol));
		if (text.length() < 5) {
			columnsCode[3] = text;
		} else {
			columnsCode[3] = Functions.shortenNumber(text);
		}
		columnsColor[3] = 0xFF52FFFF;
		columnsCode[12] = PriceFormat
				.formatVolume(vol - wpvol);
		columnsColor[12] = 0xFFFF0000;
		// The total amount is shortened by formatPrice from five characters up, e.g. "1234567"
		// shows as "123.45".
		text = PriceFormat.formatVolume(PriceFormat.toLong(amount));
		if (text.length() < 5) {
			text = text + "";
			columnsCode[4] = text;
		} else {
			columnsCode[4] = formatPrice(text) + "";
		}
		columnsColor[4] = 0xFFD6CE23;
		columnsCode[13] = FormatUtil.formatAmount(wpvol);
		columnsColor[13] = 0xFF4CA92A;
		boolean cat = Functions.hasOwnQuoteData(stockVo);
		// With own quote data, slots 5 and 6 come from getmFlowStockNum() and getmTotalStock(),
		// and slots 7 and 16 from getmSyl() and getmSjl() with two decimals.
		if (cat == true) {
			text = FormatUtil.formatAmount(stockVo.getmFlowStockNum());
			if (text.length() < 5) {
				columnsCode[5] = text;
			} else {
				columnsCode[5] = Functions.shortenNumber(text);
			}
			columnsColor[5] = 0xFFD6CE23;
			text = PriceFormat.formatVolume(stockVo.getmTotalStock());
			if (text.length() < 5) {
				columnsCode[6] = text;
			} else {
				columnsCode[6] = Functions.shortenNumber(text);
			}
			columnsColor[6] = 0xFFD6CE23;
			int syl = stockVo.getmSyl();
			if (syl == 0) {
				columnsCode[7] = (FormatUtil.formatNumber(syl, 2));
			} else {
				columnsCode[7] = (FormatUtil.formatNumber(syl, 2));
			}
			columnsColor[7] = 0xFFD7E3EC;
			columnsCode[14] = weightagestock;
			columnsColor[14] = 0xFFD6CE23;
			columnsCode[15] = totalStock;
			columnsColor[15] = 0xFFD6CE23;
			columnsCode[16] = FormatUtil.formatNumber(stockVo.getmSjl(), 2);
			columnsColor[16] = 0xFFD7E3EC;
		} else {

			// Otherwise slots 5 and 6 multiply entries 6 and 7 of the 2939 array, widened by
			// PriceFormat.toLong, by entry 2 in long arithmetic, and slots 7 and 16 take syl and
			// sjl from the 2955/4416 data.
			text = FormatUtil
					.formatAmount(PriceFormat.toLong(array_2939[6])
							* array_2939[2]);
			if (text.length() < 5) {
				columnsCode[5] = text;
			} else {
				columnsCode[5] = Functions.shortenNumber(text);
			}
			columnsColor[5] = 0xFFD6CE23;
			text = PriceFormat.formatVolume(PriceFormat.toLong(array_2939[7])
					* array_2939[2]);
			if (text.length() < 5) {
				columnsCode[6] = text;
			} else {
				columnsCode[6] = Functions.shortenNumber(text);
			}
			columnsColor[6] = 0xFFD6CE23;
			int syl = api2955_4416.syl;
			if (syl == 0) {
				columnsCode[7] = (FormatUtil.formatNumber(syl, 2));
			} else {
				columnsCode[7] = (FormatUtil.formatNumber(syl, 2));
			}
			columnsColor[7] = 0xFFD7E3EC;
			columnsCode[14] = weightagestock;
			columnsColor[14] = 0xFFD6CE23;
			columnsCode[15] = totalStock;
			columnsColor[15] = 0xFFD6CE23;
			int sjl = api2955_4416.sjl;
			if (sjl == 0) {
				columnsCode[16] = (FormatUtil.formatNumber(sjl, 2));
			} else {
				columnsCode[16] = (FormatUtil.formatNumber(sjl, 2));
			}
			columnsColor[16] = 0xFFD7E3EC;
		}


		// Slots 8 and 17 show getJtsyl() and getTtmsyl() unchanged and are set on both data paths.
		columnsCode[8] = (stockVo.getJtsyl());
		columnsColor[8] = 0xFFD7E3EC;
		columnsCode[17] = (stockVo.getTtmsyl());
		columnsColor[17] = 0xFFD7E3EC;

		// These checks run after both data paths, so for matching types slots 5, 6, 14 and 15 end
		// as "--" in 0xFFD6CE23 whatever was computed above.
		if (Functions.isNoCapitalType(stockType)) {
			columnsCode[14] =
					columnsCode[15] = columnsCode[5] = columnsCode[6] = "--";
			columnsColor[14] = 0xFFD6CE23;
			columnsColor[15] = 0xFFD6CE23;
			columnsColor[5] = 0xFFD6CE23;
			columnsColor[6] = 0xFFD6CE23;
		}
		// The nested test reduces to stockType 7 with marketType 10; isNoShareType alone also
		// triggers the same blanking.
		if ((stockType == 7 && (stockType == 7 && marketType == 10)) || Functions.isNoShareType(stockType)) {
			columnsCode[14] =columnsCode[15] = columnsCode[5] = columnsCode[6] = "--";
			columnsColor[14] = 0xFFD6CE23;
			columnsColor[15] = 0xFFD6CE23;
			columnsColor[5] = 0xFFD6CE23;
			columnsColor[6] = 0xFFD6CE23;
		}

		// White theme repaints 1, 3 to 8, 10 and 14 to 17 in 0xFF222222; price-coloured 0, 9 and
		// 11, sign-coloured 2 and the fixed 12 and 13 keep theirs.
		if (getTheme() == LookFace.WHITE) {
			columnsColor[1] = 0xFF222222;
			columnsColor[3] = 0xFF222222;
			columnsColor[4] = 0xFF222222;
			columnsColor[5] = 0xFF222222;
			columnsColor[6] = 0xFF222222;
			columnsColor[7] = 0xFF222222;
			columnsColor[8] = 0xFF222222;
			columnsColor[17] = 0xFF222222;
			columnsColor[14] = 0xFF222222;
			columnsColor[15] = 0xFF222222;
			columnsColor[16] = 0xFF222222;
			columnsColor[10] = 0xFF222222;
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
