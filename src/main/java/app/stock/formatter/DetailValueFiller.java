/*
 * Fills the parallel arrays columnsCode and colors at indices 0 to 16 with display strings and
 * ARGB colors for a stock detail table, using values read from a StockVo. Both arrays need at
 * least 17 slots, and columnsName is never read. Prices are formatted to the stock's decimal
 * length and colored against the previous close pre. Several api2990 fields use -1 to mean no data
 * and show "--". Once every default is set, the white theme switches the neutral colors to dark
 * gray, while the price-relative and fixed red and green colors stay.
 */
package app.stock.formatter;

import app.format.PriceFormat;

import app.format.StockFormat;
import app.ui.theme.LookFace;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;

public class DetailValueFiller implements ColumnFiller {

    @Override
    public void fillColumns(StockVo vo, String[] columnsName, String[] columnsCode, int[] colors) {
        // This array must have at least seven entries because indices 4, 5 and 6 are read.
        int[] data = vo.getmData2939();
        int reserved = data[6];
        int dec = vo.getmDecimalLen();
        int pre = vo.getCp();
        long vol = vo.getmVol();
        long nprice = vo.getmNpVol();
        int bid1 = vo.getmUp();
        int ask1 = vo.getmDp();
        int avg = vo.getmJj();
        int open = vo.getmOp();
        int last = vo.getZxj();
        int amount = vo.getmTotalAmount();
        StockVo.Api2955_4416 api2955_4416Data = vo.getApi2955_4416Data();
        StockVo.Api2990 api2990Data = vo.getApi2990Data();
        columnsCode[0] = PriceFormat.formatPrice(data[4], dec);
        colors[0] = PriceFormat.getPriceColor(data[4], pre);
        // The spread bid1 minus ask1 is formatted as a rate relative to pre.
        columnsCode[1] = PriceFormat.formatRate(bid1 - ask1, pre);
        colors[1] = 0xffd7e3ec;
        columnsCode[2] = StockFormat.formatIntOrBlank(api2955_4416Data.wb, 2);
        colors[2] = StockFormat.colorBySign(api2955_4416Data.wb);
        String text = PriceFormat.formatVolume(vol);
        // Volume text of five or more characters is shortened by Functions.shortenNumber.
        columnsCode[3] = text.length() >= 5 ? Functions.shortenNumber(text) : text;
        colors[3] = 0xff52ffff;
        text = PriceFormat.formatVolume(PriceFormat.decodeAmount(amount));
        // The amount is decoded before formatting, and long text goes through the delegate
        // formatPrice(String).
        columnsCode[4] = text.length() >= 5 ? formatPrice(text) + "" : text + "";
        colors[4] = 0xffd6ce23;
        // A value of -1 here and in the fields below is displayed as "--".
        columnsCode[5] = (api2990Data.kyr == -1 ? "--" : api2990Data.kyr) + "";
        colors[5] = 0xffd7e3ec;
        columnsCode[6] = (api2990Data.sjzyts == -1 ? "--" : api2990Data.sjzyts) + "";
        colors[6] = 0xffd7e3ec;
        columnsCode[7] = (api2990Data.jqzs == -1 ? "--" : PriceFormat.formatPrice(api2990Data.jqzs, dec)) + "";
        colors[7] = 0xffd7e3ec;
        Float jzyl = Float.valueOf(PriceFormat.formatDecimal(last - pre, dec));
        // The value is scaled by 100 and rounded half away from zero. If the formatted value is
        // 0.34, then 34.5 truncates to 34; if it is -0.345, then -35.0 gives -35. A last price of
        // 0 shows "--" instead.
        int jzylInt = (int) (jzyl > 0 ? (jzyl * 100 + 0.5f) : (jzyl * 100 - 0.5f));
        columnsCode[8] = last == 0 ? "--" : jzylInt + "";
        colors[8] = 0xffd7e3ec;
        columnsCode[9] = PriceFormat.formatPrice(data[5], dec);
        colors[9] = PriceFormat.getPriceColor(data[5], pre);
        columnsCode[10] = PriceFormat.formatPrice(avg, dec);
        colors[10] = 0xffd7e3ec;
        columnsCode[11] = PriceFormat.formatPrice(open, dec);
        colors[11] = PriceFormat.getPriceColor(open, pre);
        // This shows vol minus nprice in red, and nprice itself is shown in green at index 13.
        columnsCode[12] = PriceFormat.formatVolume(vol - nprice);
        colors[12] = 0xffff0000;
        columnsCode[13] = StockFormat.formatLongOrBlank(nprice);
        colors[13] = 0xff4ca92a;
        columnsCode[14] = (api2990Data.kqr == -1 ? "--" : api2990Data.kqr) + "";
        colors[14] = 0xffd7e3ec;
        columnsCode[15] = (api2990Data.jqjj == -1 ? "--" : PriceFormat.formatPrice(api2990Data.jqjj, dec)) + "";
        colors[15] = 0xffd7e3ec;
        Float jqjjbpPar = Float.valueOf(PriceFormat.formatDecimal(api2990Data.jqjjbp, dec));
        // The int cast truncates toward zero. A raw value of 0, rather than -1, is the one shown
        // as "--".
        int jqjjbpInt = (int) jqjjbpPar.floatValue();
        columnsCode[16] = (api2990Data.jqjjbp == 0 ? "--" : jqjjbpInt) + "";
        colors[16] = 0xffd7e3ec;
        // Indices 0, 2, 9, 11, 12 and 13 keep their price-based or fixed colors under the white
        // theme.
        if (getTheme() == LookFace.WHITE) {
            colors[1] = 0xff222222;
            colors[3] = 0xff222222;
            colors[4] = 0xff222222;


            colors[5] = 0xff222222;
            colors[6] = 0xff222222;
            colors[7] = 0xff222222;
            colors[8] = 0xff222222;
            colors[10] = 0xff222222;
            colors[14] = 0xff222222;
            colors[15] = 0xff222222;
            colors[16] = 0xff222222;
        }
    }

    @Override
    public LookFace getTheme() {
        return ColumnHelper.getTheme(this);
    }

    @Override
    public String formatPrice(String s) {
        return ColumnHelper.formatPrice(this, s);
    }
}
