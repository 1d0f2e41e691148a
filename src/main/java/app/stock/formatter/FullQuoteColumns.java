/*
 * Fills 23 quote columns for a stock from a StockVo into parallel values and flags arrays: each
 * values slot gets display text and the matching flags slot gets a color int. When titles is
 * non-null, stocks with an extended status go to DensityUtil.fillColumns instead. All other stocks
 * take prices from the mData2939 array, share counts from Stock3216Vo scaled by data2939[2] for
 * CDR or GDR stocks, and text from Stock3216Vo and Stock3217Vo, with "--" where an object is
 * absent. A last pass replaces many flags when the theme is LookFace.WHITE.
 */
package app.stock.formatter;

import android.text.TextUtils;

import app.format.DensityUtil;
import app.format.PriceFormat;
import app.trade.args.CommonHelper;
import app.ui.theme.LookFace;


import com.android.dazhihui.ui.model.stock.Stock3216Vo;
import com.android.dazhihui.ui.model.stock.Stock3217Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;

public class FullQuoteColumns
implements ColumnFiller {

    /**
     * Callers must pass values and flags at least 23 long, because indices 0 to 22 are written
     * directly. Titles is only checked for null in the extended-status test.
     */
    @Override
    public void fillColumns(StockVo vo, String[] titles, String[] values, int[] flags) {
        int[] data2939 = vo.getmData2939();
        int circulation = data2939[6];
        int decimalLen = vo.getmDecimalLen();

        long vol = vo.getmVol();
        long npVol = vo.getmNpVol();

        int dp = vo.getmDp();
        int up = vo.getmUp();
        int mJj = vo.getmJj();
        int mOp = vo.getmOp();

        String ttmsyl = vo.getTtmsyl();
        String jtsyl = vo.getJtsyl();

        int totalAmount = vo.getmTotalAmount();
        StockVo.Api2955_4416 apiData = vo.getApi2955_4416Data();

        long stockStatus = vo.getStockExtendedStatus();
        Stock3216Vo stock3216Vo = vo.getmStock3216Vo();
        Stock3217Vo stock3217Vo = vo.getStock3217Vo();
        int cp = vo.getCp();
        String totalMarketValue = vo.getTotalMarketValue();
        // With a null titles array this branch is skipped even for extended-status stocks, and the
        // generic columns below are filled.
        if (titles != null && Functions.hasExtendedStatus(stockStatus)) {
            DensityUtil.fillColumns(vo, titles, values, flags);
            return;
        }
        // Prices are scaled ints: formatDecimal applies decimalLen, and priceColor is given cp
        // along with the value to choose the flag.
        values[0] = PriceFormat.formatDecimal(data2939[4], decimalLen);
        flags[0] = PriceFormat.priceColor(data2939[4], cp);
        // Column 1 shows the difference up minus dp, formatted against cp.
        values[1] = PriceFormat.formatDiffValue(up - dp, cp);
        flags[1] = -2628628;
        values[2] = PriceFormat.formatIntOrBlank(apiData.wb, 2);
        flags[2] = PriceFormat.colorBySign(apiData.wb);
        String volume = PriceFormat.formatLongValue(vol);
        // Strings of five or more characters go through formatWithUnit, so "1234" is shown as is
        // while "12345" is reformatted.
        values[3] = volume.length() >= 5 ? Functions.formatWithUnit(volume) : volume;
        flags[3] = -11337729;
        // The int amount is widened to long. At five or more characters it goes through this
        // class's formatPrice, which defers to ColumnHelper; otherwise it goes through
        // concatTexts.
        String amountText = PriceFormat.formatLongValue((long)totalAmount);
        values[4] = amountText.length() >= 5 ? formatPrice(amountText) + "" : CommonHelper.concatTexts(amountText, "");
        flags[4] = -2699741;
        String sShares = "--";
        if (stock3216Vo != null) {
            if (Functions.isCdrStatus(stockStatus)) {
                // Multiplying by 1L first forces long arithmetic. For example, 3,000,000 × 1,000 =
                // 3,000,000,000 would exceed Integer.MAX_VALUE in int math.
                sShares = PriceFormat.formatLongValue(stock3216Vo.zlCDR * 1L * (long)data2939[2]);
            } else if (Functions.isGdrStock(vo)) {
                int dec = data2939[2];
                sShares = PriceFormat.formatLongValue(stock3216Vo.zlADR * 1L * (long)dec);
            }
        }
        // sShares stays "--" when Stock3216Vo is null or the stock is neither CDR nor GDR; that
        // two-character text skips formatWithUnit.
        values[5] = sShares.length() >= 5 ? Functions.formatWithUnit(sShares) : sShares;
        flags[5] = -2699741;
        values[6] = totalMarketValue;
        flags[6] = -2699741;
        String ttm = ttmsyl;
        values[7] = ttm;
        flags[7] = -2628628;
        int sjl = apiData.sjl;
        values[8] = sjl == 0 ? PriceFormat.formatIntOrBlank(sjl, 2) : PriceFormat.formatIntOrBlank(sjl, 2);
        flags[8] = -2628628;
        // A null Stock3217Vo shows "--" for column 9.
        String zh = stock3217Vo != null ? stock3217Vo.getZh() : "--";
        values[9] = zh;
        flags[9] = -2628628;
        String yj = "--";
        int yj_color = -2628628;
        // The yj text picks its color by sign: "--" gives colorBySign(0), a leading minus gives
        // -1, and anything else gives 1. Without Stock3216Vo the text stays "--" with the default
        // flag.
        if (stock3216Vo != null) {
            yj = stock3216Vo.getyj();
            if (yj.equals("--")) {
                yj_color = PriceFormat.colorBySign(0);
            } else if (yj.startsWith("-")) {
                yj_color = PriceFormat.colorBySign(-1);
            } else {
                yj_color = PriceFormat.colorBySign(1);
            }
        }
        values[10] = yj;
        flags[10] = yj_color;
        values[11] = "--";
        // The depository name falls back to "--" when Stock3217Vo is null or the name is null or
        // empty; TextUtils.isEmpty covers both of those cases.
        if (stock3217Vo != null && !TextUtils.isEmpty(stock3217Vo.depositoryName)) {
            values[11] = stock3217Vo.depositoryName;
        }
        flags[11] = -2628628;
        values[12] = PriceFormat.formatDecimal(data2939[5], decimalLen);
        flags[12] = PriceFormat.priceColor(data2939[5], cp);
        values[13] = PriceFormat.formatDecimal(mJj, decimalLen);
        flags[13] = -2628628;
        values[14] = PriceFormat.formatDecimal(mOp, decimalLen);
        flags[14] = PriceFormat.priceColor(mOp, cp);
        // Column 15 is vol minus npVol, so vol 500 with npVol 200 shows 300; column 16 shows npVol
        // by itself.
        values[15] = PriceFormat.formatLongValue(vol - npVol);
        flags[15] = -65536;
        values[16] = PriceFormat.formatLongOrBlank(npVol);
        flags[16] = -11753174;
        // Unlike sShares, this total adds cdrAdd to the base count before scaling, for example
        // (100 + 20) × 10 = 1200. The unit formatting runs only when Stock3216Vo is present.
        String depositaryText = "--";
        if (stock3216Vo != null) {
            if (Functions.isCdrStatus(stockStatus)) {
                int dec = data2939[2];
                depositaryText = PriceFormat.formatLongValue((stock3216Vo.zlCDR * 1L + stock3216Vo.cdrAdd) * (long)dec);
            } else if (Functions.isGdrStock(vo)) {
                int dec = data2939[2];
                depositaryText = PriceFormat.formatLongValue((stock3216Vo.zlADR * 1L + stock3216Vo.cdrAdd) * (long)dec);
            }
            if (depositaryText.length() >= 5) {
                depositaryText = Functions.formatWithUnit(depositaryText);
            }
        }
        values[17] = depositaryText;
        flags[17] = -2628628;
        int syl = apiData.syl;
        values[18] = syl == 0 ? PriceFormat.formatIntOrBlank(syl, 2) : PriceFormat.formatIntOrBlank(syl, 2);
        flags[18] = -2628628;
        String ljl_jt = jtsyl;
        values[19] = ljl_jt;
        flags[19] = -2628628;
        values[20] = Functions.isCdrStatus(stockStatus) ? "" : "";
        flags[20] = -2628628;
        values[21] = stock3216Vo != null ? stock3216Vo.getzsj() : "--";
        flags[21] = -2628628;
        String yjl = "--";
        int yjl_color = -2628628;
        // The yjl color uses the same sign rule as yj: "--" is neutral, a leading minus is
        // negative, and anything else is positive.
        if (stock3216Vo != null) {
            yjl = stock3216Vo.getyjl();
            if (yjl.equals("--")) {
                yjl_color = PriceFormat.colorBySign(0);
            } else if (yjl.startsWith("-")) {
                yjl_color = PriceFormat.colorBySign(-1);
            } else {
                yjl_color = PriceFormat.colorBySign(1);
            }
        }
        values[22] = yjl;
        flags[22] = yjl_color;
        // The WHITE theme sets columns 1, 3 to 9, 11, 13 and 17 to 21 to one shared value. The
        // price- and sign-colored columns keep their flags, and so do columns 15 and 16.
        if (getTheme() == LookFace.WHITE) {
            flags[1] = -14540254;
            flags[3] = -14540254;
            flags[4] = -14540254;
            flags[5] = -14540254;
            flags[6] = -14540254;
            flags[7] = -14540254;
            flags[8] = -14540254;
            flags[9] = -14540254;
            flags[11] = -14540254;
            flags[13] = -14540254;
            flags[17] = -14540254;
            flags[18] = -14540254;
            flags[19] = -14540254;
            flags[20] = -14540254;
            flags[21] = -14540254;
        }
    }

    /**
     * Theme lookup and price formatting defer to ColumnHelper with this instance, as in
     * DefaultQuoteColumns.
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
