/*
 * Fills 17 quote columns (indices 0 to 16) of a StockVo into values and flags. Type-12 stocks and
 * bonds go to ColumnHelper.fillColumns instead. The generic path repeats several FullQuoteColumns
 * formulas. It computes two share counts as data2939[6] and data2939[7] times data2939[2], and
 * takes circulation and total market value as ready strings. A WHITE theme replaces the fixed
 * flags of several columns with one shared value.
 */
package app.stock.formatter;


import app.format.PriceFormat;
import app.trade.args.CommonHelper;
import app.ui.theme.LookFace;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;

public class SimpleQuoteColumns
implements ColumnFiller {

    @Override
    public void fillColumns(StockVo vo, String[] titles, String[] values, int[] flags) {
        // Type 12 and bonds both return before data2939 or any array slot is touched, so they get
        // the ColumnHelper layout.
        if (vo.getType() == 12) {
            ColumnHelper.fillColumns(this, vo, titles, values, flags);
            return;
        }
        if (Functions.isBond(vo)) {
            ColumnHelper.fillColumns(this, vo, titles, values, flags);
            return;
        }
        int[] data2939 = vo.getmData2939();
        int circulation = data2939[6];
        int decimalLen = vo.getmDecimalLen();
        int cp = vo.getCp();

        int status = vo.getmStockStatus();
        vo.getmLb();

        vo.getStockExtendedStatus();

        long vol = vo.getmVol();
        long npVol = vo.getmNpVol();
        vo.getmXsVol();

        int dp = vo.getmDp();
        int up = vo.getmUp();
        int mJj = vo.getmJj();
        int mOp = vo.getmOp();

        vo.getTtmsyl();
        vo.getJtsyl();

        vo.getZxj();

        int nowVol = vo.getmTotalAmount();
        StockVo.Api2955_4416 apiData = vo.getApi2955_4416Data();
        vo.getTransferWay();
        vo.getStockExtendRank();
        vo.getTradeNumForNewThreeMarket();

        vo.getmStock3216Vo();
        vo.getStock3217Vo();
        vo.getApi2206Data();
        vo.getApi2994Data();
        vo.getApi2990Data();
        String totalMarketValue = vo.getTotalMarketValue();
        String circulationValue = vo.getCirculationValue();
        // Column 0 formats data2939[4] with decimalLen and colors it by priceColor against cp, the
        // same as in FullQuoteColumns.
        values[0] = PriceFormat.formatDecimal(data2939[4], decimalLen);
        flags[0] = PriceFormat.priceColor(data2939[4], cp);
        values[1] = PriceFormat.formatDiffValue(up - dp, cp);
        flags[1] = -2628628;
        values[2] = PriceFormat.formatIntOrBlank(apiData.wb, 2);
        flags[2] = PriceFormat.colorBySign(apiData.wb);
        String volume = PriceFormat.formatLongValue(vol);
        values[3] = volume.length() >= 5 ? Functions.formatWithUnit(volume) : volume;
        flags[3] = -11337729;
        // toLong widens the int amount. At five or more characters formatPrice is used; shorter
        // text goes through concatTexts.
        String amount = PriceFormat.formatLongValue(PriceFormat.toLong(nowVol));
        values[4] = amount.length() >= 5 ? formatPrice(amount) + "" : CommonHelper.concatTexts(amount, "");
        flags[4] = -2699741;
        // toLong makes the product long, so data2939[6] × data2939[2], for example 5,000,000 ×
        // 1,000, does not overflow int. This column uses formatLongOrBlank, while column 6 uses
        // formatLongValue.
        String circulationValueA = PriceFormat.formatLongOrBlank(PriceFormat.toLong(data2939[6]) * data2939[2]);
        values[5] = circulationValueA.length() >= 5 ? Functions.formatWithUnit(circulationValueA) : circulationValueA;
        flags[5] = -2699741;
        String d = PriceFormat.formatLongValue(PriceFormat.toLong(data2939[7]) * data2939[2]);
        values[6] = d.length() >= 5 ? Functions.formatWithUnit(d) : d;
        flags[6] = -2699741;
        int syl = apiData.syl;
        // Column 7 formats apiData.syl with two decimals through formatIntOrBlank.
        values[7] = syl == 0 ? PriceFormat.formatIntOrBlank(syl, 2) : PriceFormat.formatIntOrBlank(syl, 2);
        flags[7] = -2628628;
        // Mask 14 keeps bits 1 to 3 of the status. Values 0, 2 and 4 each get their own branch,
        // and any other result, such as 6, 8 or 12, takes the last one.
        int mkt = status & 14;
        if (mkt == 0) {
            values[8] = "";
        } else if (mkt == 2) {
            values[8] = "";
        } else if (mkt == 4) {
            values[8] = "";
        } else {
            values[8] = "";
        }
        flags[8] = -2628628;
        // Columns 9 to 11 repeat the price formatting of FullQuoteColumns columns 12 to 14.
        values[9] = PriceFormat.formatDecimal(data2939[5], decimalLen);
        flags[9] = PriceFormat.priceColor(data2939[5], cp);
        values[10] = PriceFormat.formatDecimal(mJj, decimalLen);
        flags[10] = -2628628;
        values[11] = PriceFormat.formatDecimal(mOp, decimalLen);
        flags[11] = PriceFormat.priceColor(mOp, cp);
        // Column 12 is vol minus npVol; column 13 shows npVol through formatLongOrBlank.
        values[12] = PriceFormat.formatLongValue(vol - npVol);
        flags[12] = -65536;
        values[13] = PriceFormat.formatLongOrBlank(npVol);
        flags[13] = -11753174;
        // Circulation and total market value come from StockVo as finished strings, with no unit
        // formatting applied here.
        values[14] = circulationValue;
        flags[14] = -2699741;
        values[15] = totalMarketValue;
        flags[15] = -2699741;
        int sjl = apiData.sjl;
        values[16] = sjl == 0 ? PriceFormat.formatIntOrBlank(sjl, 2) : PriceFormat.formatIntOrBlank(sjl, 2);
        flags[16] = -2628628;
        // The WHITE theme sets columns 1, 3 to 8, 10 and 14 to 16 to one shared value. Columns 0,
        // 2, 9 and 11, which are colored by price or sign, keep their flags, and so do columns 12
        // and 13.
        if (getTheme() == LookFace.WHITE) {
            flags[1] = -14540254;
            flags[3] = -14540254;
            flags[4] = -14540254;
            flags[5] = -14540254;
            flags[6] = -14540254;
            flags[7] = -14540254;
            flags[8] = -14540254;
            flags[10] = -14540254;
            flags[14] = -14540254;
            flags[15] = -14540254;
            flags[16] = -14540254;
        }
    }

    /**
     * Theme lookup and price formatting defer to ColumnHelper with this instance, as in the other
     * ColumnFiller classes here.
     */
    @Override
    public LookFace getTheme() {
        return ColumnHelper.getTheme(this);
    }

    @Override
    public String formatPrice(String price) {
        return ColumnHelper.formatPrice(this, price);
    }
}
