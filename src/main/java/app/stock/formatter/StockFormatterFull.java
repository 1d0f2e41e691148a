/*
 * Fills a wider row of twenty-nine cells, 0 to 28, from one StockVo, writing text into columnsCode
 * and colors into colors. Cells 0 to 6 match the compact set, and cells 15 to 21 repeat its price
 * and volume cells at later indexes. Several cells come from DensityUtil.formatStockField, and
 * others are chosen from stockStatus bits, transferWay or stockExtendRank. Three cells are forced
 * to "--" whenever SanBanFaXing or SanBanYaoYue accepts the stock. The white-theme override runs
 * last, so it replaces the colors set above.
 */
package app.stock.formatter;

import app.format.PriceFormat;

import app.format.DensityUtil;
import app.format.QuoteFormat;
import app.trade.args.CommonHelper;
import app.ui.theme.LookFace;

import com.android.dazhihui.ui.model.stock.SanBanFaXing;
import com.android.dazhihui.ui.model.stock.SanBanYaoYue;
import com.android.dazhihui.ui.model.stock.StockVo;

/**
 * 完整字段集。
 */
public class StockFormatterFull implements ColumnFiller {
  @Override
  public void fillColumns(StockVo stockVo, String[] columnsName, String[] columnsCode, int[] colors) {
    // data2939 must hold at least seven entries, and both output arrays at least twenty-nine.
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
    // wb is read directly for cell 4, so a null object throws a NullPointerException at that
    // point.
    StockVo.Api2955_4416 api55_4416 = stockVo.getApi2955_4416Data();

    int stockStatus = stockVo.getmStockStatus();
    int transferWay = stockVo.getTransferWay();
    int stockExtendRank = stockVo.getStockExtendRank();
    int tradeNumForNewThreeMarket = stockVo.getTradeNumForNewThreeMarket();
    colors[0] = PriceFormat.priceColor(data2939[4], cp);
    columnsCode[0] = PriceFormat.formatDecimal(data2939[4], decimalLen);
    columnsCode[1] = PriceFormat.formatDecimal(m31LB, 2);
    colors[1] = -2628628;
    columnsCode[2] = PriceFormat.formatVolumeRatio(m5Vol + off, off);
    colors[2] = -2699741;
    columnsCode[3] = PriceFormat.formatDiffValue(m3Up - m5Dp, cp);
    colors[3] = -2628628;
    columnsCode[4] = QuoteFormat.formatIntOrBlank(api55_4416.wb, 2);
    colors[4] = QuoteFormat.colorBySign(api55_4416.wb);
    columnsCode[5] = PriceFormat.formatLongValue(m5Vol);
    if (columnsCode[5].length() >= 5) {
      columnsCode[5] = formatPrice(columnsCode[5]) + "";
    }
    colors[5] = -11337729;
    columnsCode[6] = PriceFormat.formatLongValue(PriceFormat.toLong(totalAmount));
    // Texts of five or more characters are replaced by formatPrice's result, for example "12345".
    // Shorter ones, such as "1234", go through CommonHelper.concatTexts instead.
    if (columnsCode[6].length() >= 5) {
      columnsCode[6] = formatPrice(columnsCode[6]) + "";
    } else {
      columnsCode[6] = CommonHelper.concatTexts(columnsCode[6], "");
    }
    colors[6] = -2699741;
    columnsCode[7] = DensityUtil.formatStockField(stockVo, "");
    colors[7] = -2699741;
    columnsCode[8] = DensityUtil.formatStockField(stockVo, "");
    colors[8] = -2699741;
    columnsCode[9] = DensityUtil.formatStockField(stockVo, "");
    colors[9] = -2628628;
    columnsCode[10] = DensityUtil.formatStockField(stockVo, "");
    colors[10] = -2628628;
    // This SanBan test is checked first, so bits 9 and 10 only matter for stocks that neither
    // check accepts. The same test guards cells 26 and 28.
    if (SanBanFaXing.isSanBanFaXing(stockVo) || SanBanYaoYue.isSanBanYaoYue(stockVo)) {
      columnsCode[11] = "--";
    } else if (((stockStatus >> 9) & 1) == 1) {
      columnsCode[11] = "";
    } else if (((stockStatus >> 10) & 1) == 1) {
      columnsCode[11] = "";
    } else {
      columnsCode[11] = "";
    }
    colors[11] = -2628628;
    // No else branch exists, so any other transferWay leaves cell 12 as the caller left it. The
    // same holds for cell 13 when stockExtendRank is not 1, 2 or 3.
    if (transferWay == 84) {
      columnsCode[12] = "";
    } else if (transferWay == 77) {
      columnsCode[12] = "";
    } else if (transferWay == 66) {
      columnsCode[12] = "";
    } else if (transferWay == 67) {
      columnsCode[12] = "";
    } else if (transferWay == 48) {
      columnsCode[12] = "";
    }
    colors[12] = -2628628;
    if (stockExtendRank == 1) {
      columnsCode[13] = "";
    } else if (stockExtendRank == 2) {
      columnsCode[13] = "";
    } else if (stockExtendRank == 3) {
      columnsCode[13] = "";
    }
    colors[13] = -2628628;
    // Cell 14 is read from bits 6 and 7, not from bits 0 and 8 as the compact set does. If bit 6
    // is clear and bit 7 is clear, the cell shows "--".
    boolean isSecond = ((stockStatus >> 6) & 1) == 1;
    boolean isNoFreeze = ((stockStatus >> 7) & 1) == 1;
    if (isSecond) {
      columnsCode[14] = isNoFreeze ? "" : "";
    } else {
      columnsCode[14] = isNoFreeze ? "" : "--";
    }
    colors[14] = -2628628;
    columnsCode[15] = PriceFormat.formatDecimal(data2939[5], decimalLen);
    colors[15] = PriceFormat.priceColor(data2939[5], cp);
    columnsCode[16] = PriceFormat.formatDecimal(m1Jj, decimalLen);
    colors[16] = PriceFormat.priceColor(m1Jj, cp);
    columnsCode[17] = PriceFormat.formatDecimal(m2Op, decimalLen);
    colors[17] = PriceFormat.priceColor(m2Op, cp);
    columnsCode[18] = PriceFormat.formatDecimal(m3Up, decimalLen);
    colors[18] = PriceFormat.priceColor(m3Up, cp);
    columnsCode[19] = PriceFormat.formatDecimal(m5Dp, decimalLen);
    colors[19] = PriceFormat.priceColor(m5Dp, cp);
    columnsCode[20] = PriceFormat.formatLongValue(m5Vol - npVol);
    colors[20] = -65536;
    columnsCode[21] = QuoteFormat.formatLongOrBlank(npVol);
    colors[21] = -11753174;
    columnsCode[22] = DensityUtil.formatStockField(stockVo, "");
    colors[22] = -2699741;
    columnsCode[23] = DensityUtil.formatStockField(stockVo, "");
    colors[23] = -2699741;
    columnsCode[24] = DensityUtil.formatStockField(stockVo, "");
    colors[24] = -2628628;
    columnsCode[25] = DensityUtil.formatStockField(stockVo, "");
    colors[25] = -2628628;
    if (SanBanFaXing.isSanBanFaXing(stockVo) || SanBanYaoYue.isSanBanYaoYue(stockVo)) {
      columnsCode[26] = "--";
    } else {
      // Cell 26 needs bit 0 set. Bit 8 then picks the text: with stockStatus 0x101 (bits 0 and 8)
      // the cell reads "停牌不可申报". With 0x001 the first branch runs, and with bit 0 clear the last
      // one does.
      int state = stockStatus & 1;
      if (state == 1 && ((stockStatus >> 8) & 1) == 0) {
        columnsCode[26] = "";
      } else if (state == 1 && ((stockStatus >> 8) & 1) == 1) {
        columnsCode[26] = "停牌不可申报";
      } else {
        columnsCode[26] = "";
      }
    }
    colors[26] = -2628628;
    columnsCode[27] = CommonHelper.concatInt(tradeNumForNewThreeMarket, "");
    colors[27] = -2628628;
    // For transferWay 77 the check uses cp instead of the price at data2939[4]. For example, with
    // transferWay 77, m5Vol 0 and cp 0 the flag is true and cell 28 shows "--" even if data2939[4]
    // is nonzero.
    boolean isSuspend =
        (transferWay != 77 && m5Vol == 0 && data2939[4] == 0)
            || (transferWay == 77 && m5Vol == 0 && cp == 0);
    if (SanBanFaXing.isSanBanFaXing(stockVo) || SanBanYaoYue.isSanBanYaoYue(stockVo)) {
      columnsCode[28] = "--";
    } else {
      columnsCode[28] = isSuspend ? "--" : "";
    }
    colors[28] = -2628628;
    // Cells 0, 4 and 15 to 19 keep their price- or sign-based colors. All other cells get the
    // shared white-theme color.
    if (ColumnHelper.getTheme(this) == LookFace.WHITE) {
      colors[1] = -14540254;
      colors[2] = -14540254;
      colors[3] = -14540254;
      colors[5] = -14540254;
      colors[6] = -14540254;
      colors[7] = -14540254;
      colors[8] = -14540254;
      colors[9] = -14540254;
      colors[10] = -14540254;
      colors[11] = -14540254;
      colors[12] = -14540254;
      colors[13] = -14540254;
      colors[14] = -14540254;
      colors[20] = -14540254;
      colors[21] = -14540254;
      colors[22] = -14540254;
      colors[23] = -14540254;
      colors[24] = -14540254;
      colors[25] = -14540254;
      colors[26] = -14540254;
      colors[27] = -14540254;
      colors[28] = -14540254;
    }
  }
}
