/*
 * Serves the all-deals left chart from the stock's own minute rows, which getRows fetches from
 * StockVo on every call and this class never stores. The count, price, average, volume and time
 * getters index into those rows. calcMaxAndMin scans the whole series and then calls
 * fitClosePrice, and updateMoveDetail fills the cursor detail for one minute. LeftMatchDealData
 * reuses all of this by overriding getRows and the getters.
 */
package com.android.dazhihui.ui.model.stock.bond;

import app.format.PriceFormat;
import app.format.QueryType;
import app.format.TradeMode;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.melnero.ui.model.stock.DealTime;
import com.android.melnero.ui.model.stock.DetailDisplayData;

import java.util.Locale;

/**
 * The left chart of all deals: the stock's minute line (2942 rows {time, price, average,
 * volume}) over the whole session, centred on the previous close.
 */
public class LeftAllDealData extends BaseSuccessiveLeftData {

    public LeftAllDealData(BondVo vo, QueryType dealType) {
        super(vo, dealType, TradeMode.DEAL, new int[]{0});
    }

    public int[][] getRows() {
        StockVo stockVo = vo.stockVo;
        return stockVo != null ? stockVo.getMinData() : null;
    }

    @Override
    public int getItemCount() {
        int[][] rows = getRows();
        if (rows == null) {
            return 0;
        }
        // Caps the count at the stock's filled length, so a length of 120 with 241 rows gives 120.
        // A length of 0 or less counts every row.
        int length = vo.stockVo.getMinLength();
        return length > 0 ? Math.min(length, rows.length) : rows.length;
    }

    @Override
    public int getTotalCount() {
        // The total is the larger of the stock's total point count and the rows held. For example,
        // 241 and 90 give 241, so the total is never below the item count.
        return Math.max(vo.stockVo.getMinTotalPoint(), getItemCount());
    }

    @Override
    public long getPrice(int index, int type) {
        // type is ignored because each row stores a single price, in column 1. Callers must keep
        // index below getItemCount, since there is no bounds check.
        return getRows()[index][1];
    }

    @Override
    public int getAverage(int index) {
        return getRows()[index][2];
    }

    @Override
    public long getVolume(int index) {
        int[] row = getRows()[index];
        // A row of only three columns carries no volume and counts as 0.
        return row.length > 3 ? row[3] : 0;
    }

    @Override
    public long getTime(int index) {
        return getRows()[index][0];
    }

    @Override
    public DealTime getDealTime() {
        return vo.stockVo.getDealTime();
    }

    /**
     * The whole series sets the extremes (the chart always shows the session); the average line
     * is kept inside them too.
     */
    @Override
    public void calcMaxAndMin(int beginIndex, int endIndex) {
        clear();
        int count = getItemCount();
        // beginIndex and endIndex go unused here, so every row counts.
        for (int i = 0; i < count; i++) {
            long price = getPrice(i, 0);
            long average = getAverage(i);
            // A non-positive average is replaced by the price so it cannot pull the extremes. For
            // example, price 1000 with average 0 counts as 1000 on both sides.
            maxPriceValue = Math.max(maxPriceValue, Math.max(price, average > 0 ? average : price));
            minPriceValue = Math.min(minPriceValue, Math.min(price, average > 0 ? average : price));
            maxVolume = Math.max(maxVolume, getVolume(i));
        }
        fitClosePrice(true);
        // calc records that the extremes now hold computed values.
        calc = true;
    }

    @Override
    public String updateMoveDetail(int pos, DetailDisplayData data, int columns) {
        // A position outside the rows gives null, and no detail is filled.
        if (pos < 0 || pos >= getItemCount()) {
            return null;
        }
        String time = formatMinute(getTime(pos));
        int cp = vo.stockVo.getCp();
        for (int i = 0; i < data.names.length; i++) {
            String name = data.names[i];
            // The checks run in this order because 均价 also contains 价. Testing 价 first would put
            // the price into the average row.
            if (name.contains("时间")) {
                data.details[i] = time;
            } else if (name.contains("均价")) {
                data.details[i] = formatPrice(getAverage(pos));
                data.detailColors[i] = PriceFormat.diffColorInt(getAverage(pos), cp);
            } else if (name.contains("价")) {
                data.details[i] = formatPrice(getPrice(pos, 0));
                data.detailColors[i] = PriceFormat.diffColorInt((int) getPrice(pos, 0), cp);
            } else if (name.contains("量")) {
                data.details[i] = BondVo.formatVolume(getVolume(pos));
            }
        }
        // The formatted minute is returned as well as written into any time row.
        return time;
    }

    /**
     * An HHmm (or HHmmss) time as "HH:mm".
     */
    public static String formatMinute(long time) {
        // A value above 9999 is taken as HHmmss and loses its seconds, so 93015 becomes 930 and
        // shows "09:30". 1430 stays as it is and shows "14:30".
        long hhmm = time > 9999 ? time / 100 : time;
        return String.format(Locale.US, "%02d:%02d", hhmm / 100, hhmm % 100);
    }
}
