package app.stock.formatter;

import app.format.PriceFormat;

import app.format.QuoteFormat;
import app.trade.args.CommonHelper;
import app.ui.theme.LookFace;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;

public class StockFormatterIndex implements ColumnFiller {
  @Override
  public void fillColumns(StockVo stockVo, String[] strCols2, String[] strCols, int[] colors) {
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
    strCols[0] = PriceFormat.formatDecimal(data2939[4], decimalLen);
    colors[0] = PriceFormat.priceColor(data2939[4], cp);
    strCols[8] = PriceFormat.formatDecimal(data2939[5], decimalLen);
    colors[8] = PriceFormat.priceColor(data2939[5], cp);
    strCols[9] = PriceFormat.formatDecimal(averagePrice, decimalLen);
    colors[9] = -2628628;
    strCols[10] = PriceFormat.formatDecimal(openPrice, decimalLen);
    colors[10] = PriceFormat.priceColor(openPrice, cp);
    strCols[1] = PriceFormat.formatDiffValue(high - low, cp);
    colors[1] = -2628628;
    strCols[2] = QuoteFormat.formatIntOrBlank(api55_4416.wb, 2);
    colors[2] = QuoteFormat.colorBySign(api55_4416.wb);
    strCols[3] = PriceFormat.formatLongValue(zs);
    if (strCols[3].length() >= 5) {
      strCols[3] = Functions.shortenText(strCols[3]);
    }
    colors[3] = -11337729;
    strCols[11] = PriceFormat.formatLongValue(zs - nzs);
    colors[11] = -65536;
    strCols[4] = PriceFormat.formatLongValue(PriceFormat.toLong(totalAmount));

    if (strCols[4].length() >= 5) {
      strCols[4] = formatPrice(strCols[4]) + "";
    } else {
      strCols[4] = CommonHelper.concatTexts(strCols[4], "");
    }
    colors[4] = -2699741;

    strCols[12] = QuoteFormat.formatLongOrBlank(nzs);
    colors[12] = -11753174;
    strCols[5] =
        QuoteFormat.formatLongOrBlank(PriceFormat.toLong(data2939[6]) * (long) data2939[2]);

    if (strCols[5].length() >= 5) {
      strCols[5] = Functions.shortenText(strCols[5]);
    }
    colors[5] = -2699741;
    strCols[6] = PriceFormat.formatLongValue(PriceFormat.toLong(data2939[7]) * (long) data2939[2]);

    if (strCols[6].length() >= 5) {
      strCols[6] = Functions.shortenText(strCols[6]);
    }
    colors[6] = -2699741;
    strCols[7] = String.valueOf(ywzt);
    colors[7] = -2628628;
    strCols[13] = zzzs;
    colors[13] = -2699741;
    strCols[14] = shzs;
    colors[14] = -2699741;
    strCols[15] = PriceFormat.labelForInt(type);
    colors[15] = -2628628;
    if (Functions.isSpecialType(type)
        || (type == 7 && marketType == 10)
        || Functions.isSuspendedType(type)) {
      strCols[13] = "--";
      colors[13] = -2699741;
      strCols[14] = "--";
      colors[14] = -2699741;
      strCols[5] = "--";
      colors[5] = -2699741;
      strCols[6] = "--";
      colors[6] = -2699741;
    }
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
