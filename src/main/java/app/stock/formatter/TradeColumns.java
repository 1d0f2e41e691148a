/*
 * Fills slots 0 to 17 of a detail panel from one StockVo, putting each formatted value in
 * columnsCode and its colour at the same index of columnsColor, so both arrays need at least 18
 * entries. Here the local cp holds getCp(), the reference for every price colour and for the
 * change in slot 1, while decimalLen holds getmDecimalLen(). The 2206 data supplies sums and an
 * average price and must be non-null; a last pass recolours fixed slots for the white theme.
 */
package app.stock.formatter;

import app.format.FormatUtil;
import app.format.PriceFormat;
import app.ui.theme.LookFace;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;

public class TradeColumns implements ColumnFiller {

    @Override
    public void fillColumns(StockVo stockVo,
                            String[] columnsName, String[] columnsCode, int[] columnsColor) {
        int[] sv = stockVo.getmData2939();
        int decimalLen = stockVo.getmDecimalLen();
        int cp = stockVo.getCp();
        int lb = stockVo.getmLb();
        int zangsu = stockVo.getmXsVol();
        int zhangting = stockVo.getmUp();
        int dieting = stockVo.getmDp();
        int op = stockVo.getmOp();
        int presentPrice = stockVo.getZxj();
        int amount = stockVo.getmTotalAmount();
        StockVo.Api2206 api2206 = stockVo.getApi2206Data();

        String val = null;
        long count = stockVo.getmVol();

        // decimalColorForIndex0 is a scratch colour reused for every priced slot, recomputed
        // against cp each time before it is stored.
        int decimalColorForIndex0 = FormatUtil.colorOfPrice(presentPrice, cp);
        columnsCode[0] = FormatUtil.formatNumber(presentPrice, decimalLen);
        columnsColor[0] = decimalColorForIndex0;
        // A present price of 0 shows the change as "--" rather than 0 minus cp; the colour is
        // still computed from 0 against cp.
        if (presentPrice == 0) {
            columnsCode[1] = "--";
        } else {
            columnsCode[1] = FormatUtil.formatNumber(presentPrice - cp, decimalLen);
        }
        decimalColorForIndex0 = FormatUtil.colorOfPrice(presentPrice, cp);
        columnsColor[1] = decimalColorForIndex0;

        decimalColorForIndex0 = FormatUtil.colorOfPrice(op, cp);
        columnsCode[2] = FormatUtil.formatNumber(op, decimalLen);
        columnsColor[2] = decimalColorForIndex0;

        val = (PriceFormat.formatVolume(count));
        if (val.length() < 5) {
            columnsCode[3] = val;
        } else {
            columnsCode[3] = Functions.shortenNumber(val);
        }
        columnsColor[3] = 0xFFD7E3EC;

        // Slot 4 is the ratio of entry 6 of the 2939 array plus the volume to entry 6 alone, both
        // widened by FormatUtil.toLong.
        long totalDay = FormatUtil.toLong(sv[6]) + count;
        long dayAve = FormatUtil.toLong(sv[6]);
        columnsCode[4] = FormatUtil.formatRatio(totalDay, dayAve);
        columnsColor[4] = 0xFFD7E3EC;

        // The amount is widened and multiplied by 10000 in long arithmetic before formatting, and
        // is shortened whatever its length, unlike the volume above.
        columnsCode[5] = Functions.shortenNumber(FormatUtil.formatAmount(FormatUtil.toLong(amount) * 10000l));
        columnsColor[5] = 0xFFD6CE23;

        columnsCode[6] = Functions.shortenNumber(FormatUtil.formatCount(api2206.sumValue)) + "";
        columnsColor[6] = 0xFFD6CE23;

        val = (PriceFormat.formatDecimal(zhangting, decimalLen));
        decimalColorForIndex0 = FormatUtil.colorOfPrice(zhangting, cp);
        columnsCode[7] = (val);
        columnsColor[7] = decimalColorForIndex0;

        val = (PriceFormat.formatDecimal(sv[4], decimalLen));
        decimalColorForIndex0 = FormatUtil.colorOfPrice(sv[4], cp);
        columnsCode[8] = (val);
        columnsColor[8] = decimalColorForIndex0;

        // The average price falls back to getmJj() when the 2206 average is 0, and the same choice
        // drives the colour.
        val = (PriceFormat.formatDecimal(api2206.avgPrice == 0 ? stockVo.getmJj() : api2206.avgPrice, decimalLen));
        decimalColorForIndex0 = FormatUtil.colorOfPrice(api2206.avgPrice == 0 ? stockVo.getmJj() : api2206.avgPrice, cp);
        columnsCode[9] = (val);
        columnsColor[9] = decimalColorForIndex0;

        decimalColorForIndex0 = FormatUtil.colorOfPrice(presentPrice, cp);
        val = (FormatUtil.formatChangeRate(presentPrice, cp));

        columnsCode[10] = val;
        columnsColor[10] = decimalColorForIndex0;

        val = (FormatUtil.formatNumber(cp, decimalLen));
        columnsCode[11] = (val);
        columnsColor[11] = 0xFF989898;

        // The getmXsVol() count is shortened by formatPrice from five characters up, e.g. "98765"
        // shows as "9.87".
        val = (FormatUtil.formatCount(zangsu));
        if (val.length() < 5) {
            columnsCode[12] = (val);
        } else {
            columnsCode[12] = formatPrice(val) + "";
        }
        columnsColor[12] = 0xFFD7E3EC;

        val = (PriceFormat
                .formatChange(zhangting - dieting, cp));
        columnsCode[13] = (val);
        columnsColor[13] = 0xFFD7E3EC;
        columnsCode[14] = (FormatUtil.formatNumber(lb, 2));
        columnsColor[14] = 0xFFD7E3EC;

        // Slot 15 is written only when the 2206 circulation sum is non-zero; otherwise it keeps
        // whatever the caller's array already held, while its colour is always set.
        if (api2206.sumCirculationValue != 0) {
            columnsCode[15] = Functions.shortenNumber(FormatUtil.formatCount(api2206.sumCirculationValue)) + "";
        }
        columnsColor[15] = 0xFFD6CE23;

        val = (PriceFormat.formatDecimal(dieting, decimalLen));
        decimalColorForIndex0 = FormatUtil.colorOfPrice(dieting, cp);
        columnsCode[16] = (val);
        columnsColor[16] = decimalColorForIndex0;

        val = (PriceFormat.formatDecimal(sv[5], decimalLen));
        decimalColorForIndex0 = FormatUtil.colorOfPrice(sv[5], cp);
        columnsCode[17] = (val);
        columnsColor[17] = decimalColorForIndex0;

        // White theme repaints 3 to 6 and 11 to 15 in 0xFF222222; the price-relative slots 0 to 2,
        // 7 to 10, 16 and 17 keep their colours.
        if (getTheme() == LookFace.WHITE) {
            columnsColor[3] = 0xFF222222;
            columnsColor[4] = 0xFF222222;
            columnsColor[5] = 0xFF222222;
            columnsColor[6] = 0xFF222222;
            columnsColor[11] = 0xFF222222;
            columnsColor[12] = 0xFF222222;
            columnsColor[13] = 0xFF222222;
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
