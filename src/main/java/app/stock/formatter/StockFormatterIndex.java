/*
 * Fills sixteen cells, 0 to 15, for an index-type quote from one StockVo. The cells are written
 * out of index order, so each value lands by its explicit index rather than its position in the
 * method. Volume and amount texts are shortened once they reach five characters. Two cells
 * multiply data2939 entries by data2939[2], and string fields are copied straight in. A type check
 * afterwards overwrites four cells with "--", and the theme override comes last.
 */
package app.stock.formatter;

import app.format.PriceFormat;

import app.format.QuoteFormat;
import app.trade.args.CommonHelper;
import app.ui.theme.LookFace;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;

public class StockFormatterIndex implements ColumnFiller {
  @Override
  public void fillColumns(StockVo stockVo, String[] columnsName, String[] columnsCode, int[] colors) {
    // data2939 is read at indexes 2, 4, 5, 6 and 7, so it needs at least eight entries. Both
    // output arrays need at least sixteen.
    int[] data2939 = stockVo.getmData2939();
    int off = data2939[6];
    int decimalLen = stockVo.getmDecimalLen();
    int type = stockVo.getType();
    int marketType = stockVo.getMarketType();
    int cp = stockVo.getCp();
    long zs = stockVo.getmVol();
    long nzs = stockVo.getmNpVol();
    int high = stockVo.getmUp();
    int low = stockVo.getmDp();
    int averagePrice = stockVo.getmJj();
    int openPrice = stockVo.getmOp();
    int totalAmount = stockVo.getmTotalAmount();
    StockVo.Api2955_4416 api55_4416 = stockVo.getApi2955_4416Data();

    String shzs = stockVo.getTotalMarketValue();
    String zzzs = stockVo.getCirculationValue();
    String ywzt = stockVo.getTransactionStatus();
    columnsCode[0] = PriceFormat.formatDecimal(data2939[4], decimalLen);
    colors[0] = PriceFormat.priceColor(data2939[4], cp);
    columnsCode[8] = PriceFormat.formatDecimal(data2939[5], decimalLen);
    colors[8] = PriceFormat.priceColor(data2939[5], cp);
    columnsCode[9] = PriceFormat.formatDecimal(averagePrice, decimalLen);
    colors[9] = -2628628;
    columnsCode[10] = PriceFormat.formatDecimal(openPrice, decimalLen);
    colors[10] = PriceFormat.priceColor(openPrice, cp);
    // Cell 1 formats the spread between the high and the low through formatDiffValue with cp.
    columnsCode[1] = PriceFormat.formatDiffValue(high - low, cp);
    colors[1] = -2628628;
    columnsCode[2] = QuoteFormat.formatIntOrBlank(api55_4416.wb, 2);
    colors[2] = QuoteFormat.colorBySign(api55_4416.wb);
    columnsCode[3] = PriceFormat.formatLongValue(zs);
    // Cell 3 is shortened with Functions.shortenText, while cell 4 below uses formatPrice. Both
    // act only on texts of five or more characters.
    if (columnsCode[3].length() >= 5) {
      columnsCode[3] = Functions.shortenText(columnsCode[3]);
    }
    colors[3] = -11337729;
    columnsCode[11] = PriceFormat.formatLongValue(zs - nzs);
    colors[11] = -65536;
    columnsCode[4] = PriceFormat.formatLongValue(PriceFormat.toLong(totalAmount));

    if (columnsCode[4].length() >= 5) {
      columnsCode[4] = formatPrice(columnsCode[4]) + "";
    } else {
      columnsCode[4] = CommonHelper.concatTexts(columnsCode[4], "");
    }
    colors[4] = -2699741;

    columnsCode[12] = QuoteFormat.formatLongOrBlank(nzs);
    colors[12] = -11753174;
    // Both factors are long before multiplying, so the product is computed in 64 bits. For
    // example, 100000 times 50000 stays correct instead of wrapping as an int product would.
    columnsCode[5] =
        QuoteFormat.formatLongOrBlank(PriceFormat.toLong(data2939[6]) * (long) data2939[2]);

    if (columnsCode[5].length() >= 5) {
      columnsCode[5] = Functions.shortenText(columnsCode[5]);
    }
    colors[5] = -2699741;
    columnsCode[6] = PriceFormat.formatLongValue(PriceFormat.toLong(data2939[7]) * (long) data2939[2]);

    if (columnsCode[6].length() >= 5) {
      columnsCode[6] = Functions.shortenText(columnsCode[6]);
    }
    colors[6] = -2699741;
    // String.valueOf on a null status yields the text "null", not an empty cell.
    columnsCode[7] = String.valueOf(ywzt);
    colors[7] = -2628628;
    columnsCode[13] = zzzs;
    colors[13] = -2699741;
    columnsCode[14] = shzs;
    colors[14] = -2699741;
    columnsCode[15] = PriceFormat.labelForInt(type);
    colors[15] = -2628628;
    // This block runs after cells 5, 6, 13 and 14 are computed, so its "--" replaces them. Moving
    // it earlier would let those values show through.
    if (Functions.isSpecialType(type)
        || (type == 7 && marketType == 10)
        || Functions.isSuspendedType(type)) {
      columnsCode[13] = "--";
      colors[13] = -2699741;
      columnsCode[14] = "--";
      colors[14] = -2699741;
      columnsCode[5] = "--";
      colors[5] = -2699741;
      columnsCode[6] = "--";
      colors[6] = -2699741;
    }
    // Cells 0, 2, 8 and 10 keep their price- or sign-based colors. Cells 11 and 12 also keep their
    // fixed colors.
    if (ColumnHelper.getTheme(this) == LookFace.WHITE) {
      colors[1] = -14540254;
      colors[3] = -14540254;
      colors[4] = -14540254;
      colors[5] = -14540254;
      colors[6] = -14540254;
      colors[7] = -14540254;
      colors[13] = -14540254;
      colors[14] = -14540254;
      colors[15] = -14540254;
      colors[9] = -14540254;
    }
  }
}
