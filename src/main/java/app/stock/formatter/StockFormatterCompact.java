/*
 * Fills one row of eighteen display cells from a single StockVo, putting text into columnsCode and
 * a matching color into colors at each index from 0 to 17. Prices are formatted with the stock's
 * decimal length and colored by PriceFormat.priceColor against cp. Long volume and amount texts
 * are shortened once they reach five characters. Several cells are chosen from stockStatus bits or
 * code values, and the theme check runs last so its color replaces the defaults.
 */
package app.stock.formatter;

import app.format.PriceFormat;

import app.format.QuoteFormat;
import app.trade.args.CommonHelper;
import app.ui.theme.LookFace;

import com.android.dazhihui.ui.model.stock.StockVo;

/**
 * 紧凑字段集。
 */
public class StockFormatterCompact implements ColumnFiller {
  @Override
  public void fillColumns(StockVo stockVo, String[] columnsName, String[] columnsCode, int[] colors) {
    // data2939 is read at indexes 4, 5 and 6, so it needs at least seven entries. columnsCode and
    // colors need at least eighteen.
    int[] data2939 = stockVo.getmData2939();
    long off = PriceFormat.toLong(data2939[6]);
    int decimalLen = stockVo.getmDecimalLen();
    int cp = stockVo.getCp();
    int m31LB = stockVo.getmLb();
    long m5Vol = stockVo.getmVol();
    long npVol = stockVo.getmNpVol();
    int m3Up = stockVo.getmUp();
    int m5Dp = stockVo.getmDp();
    int m1Jj = stockVo.getmJj();
    int m2Op = stockVo.getmOp();
    int totalAmount = stockVo.getmTotalAmount();
    // Its wb field is read directly for cell 4, so a null here ends the call with a
    // NullPointerException.
    StockVo.Api2955_4416 api55_4416 = stockVo.getApi2955_4416Data();

    int stockStatus = stockVo.getmStockStatus();
    int transferWay = stockVo.getTransferWay();
    int stockExtendRank = stockVo.getStockExtendRank();
    int tradeNumForNewThreeMarket = stockVo.getTradeNumForNewThreeMarket();
    columnsCode[0] = PriceFormat.formatDecimal(data2939[4], decimalLen);
    colors[0] = PriceFormat.priceColor(data2939[4], cp);
    columnsCode[1] = PriceFormat.formatDecimal(m31LB, 2);
    colors[1] = -2628628;
    columnsCode[2] = PriceFormat.formatVolumeRatio(m5Vol + off, off);
    colors[2] = -2699741;
    columnsCode[3] = PriceFormat.formatDiffValue(m3Up - m5Dp, cp);
    colors[3] = -2628628;
    columnsCode[4] = QuoteFormat.formatIntOrBlank(api55_4416.wb, 2);
    colors[4] = QuoteFormat.colorBySign(api55_4416.wb);
    columnsCode[5] = PriceFormat.formatLongValue(m5Vol);
    // Only texts of five or more characters go through formatPrice. For example, "1234" stays as
    // it is while "12345" is replaced; the + "" turns the result into a String.
    if (columnsCode[5].length() >= 5) {
      columnsCode[5] = formatPrice(columnsCode[5]) + "";
    }

    colors[5] = -11337729;
    columnsCode[6] = PriceFormat.formatLongValue(PriceFormat.toLong(totalAmount));

    if (columnsCode[6].length() >= 5) {
      columnsCode[6] = formatPrice(columnsCode[6]) + "";
    } else {
      columnsCode[6] = CommonHelper.concatTexts(columnsCode[6], "");
    }
    colors[6] = -2699741;

    if (stockExtendRank == 2) {
      columnsCode[7] = "";
    } else if (stockExtendRank == 1) {
      columnsCode[7] = "";
    } else {
      columnsCode[7] = "";
    }
    colors[7] = -2628628;

    boolean isSecond = ((stockStatus >>> 0) & 1) == 1;
    boolean isNoFreeze = ((stockStatus >>> 8) & 1) == 0;
    boolean bs15_9 = ((stockStatus >>> 9) & 1) == 1;
    boolean bs15_10 = ((stockStatus >>> 10) & 1) == 1;
    // Bit 0 is tested before bits 9 and 10, so it wins. For stockStatus 0x201 (bits 0 and 9 set)
    // this first branch runs, and bit 8 then picks between its two texts.
    if (isSecond) {
      columnsCode[8] = isNoFreeze ? "" : "";
    } else if (bs15_9) {
      columnsCode[8] = "";
    } else if (bs15_10) {
      columnsCode[8] = "";
    } else {
      columnsCode[8] = "";
    }
    colors[8] = -2628628;
    columnsCode[9] = PriceFormat.formatDecimal(data2939[5], decimalLen);
    colors[9] = PriceFormat.priceColor(data2939[5], cp);
    columnsCode[10] = PriceFormat.formatDecimal(m1Jj, decimalLen);
    colors[10] = -2628628;
    columnsCode[11] = PriceFormat.formatDecimal(m2Op, decimalLen);
    colors[11] = PriceFormat.priceColor(m2Op, cp);
    columnsCode[12] = PriceFormat.formatDecimal(m3Up, decimalLen);
    colors[12] = PriceFormat.priceColor(m3Up, cp);
    columnsCode[13] = PriceFormat.formatDecimal(m5Dp, decimalLen);
    colors[13] = PriceFormat.priceColor(m5Dp, cp);
    columnsCode[14] = PriceFormat.formatLongValue(m5Vol - npVol);
    colors[14] = -65536;
    columnsCode[15] = QuoteFormat.formatLongOrBlank(npVol);
    colors[15] = -11753174;
    // Codes outside these five leave columnsCode[16] with whatever the caller's array already
    // held, while colors[16] is still set.
    if (transferWay == 84) {
      columnsCode[16] = "";
    } else if (transferWay == 77) {
      columnsCode[16] = "";
    } else if (transferWay == 66) {
      columnsCode[16] = "";
    } else if (transferWay == 67) {
      columnsCode[16] = "";
    } else if (transferWay == 48) {
      columnsCode[16] = "";
    }
    colors[16] = -2628628;
    columnsCode[17] = CommonHelper.concatInt(tradeNumForNewThreeMarket, "");
    colors[17] = -2628628;
    // Cells whose color comes from a price or a sign (0, 4, 9 and 11 to 13) are left alone here,
    // and so are cells 14 and 15.
    if (ColumnHelper.getTheme(this) == LookFace.WHITE) {
      colors[1] = -14540254;
      colors[2] = -14540254;
      colors[3] = -14540254;

      colors[5] = -14540254;
      colors[6] = -14540254;
      colors[7] = -14540254;
      colors[8] = -14540254;

      colors[10] = -14540254;

      colors[16] = -14540254;
      colors[17] = -14540254;
    }
  }
}
