package com.android.dazhihui.ui.model.stock.bond;

import app.format.QueryType;
import app.format.TradeMode;

import com.android.dazhihui.ui.model.stock.StockVo;

import java.util.Locale;

/**
 * A bond on the bond chart screens: the stock it is, the trade mode (deals or quotes) and deal
 * type on show, and the left-chart data those select. Holds the bond formatting rules: prices
 * are scaled by 10^decimal, yield rates by 10^4 (a rate of 12345 is 1.2345, shown "1.23%"),
 * periods in days, balances in the price unit.
 */
public class BondVo {
    public final StockVo stockVo;
    public TradeMode tradeMode = TradeMode.DEAL;
    public QueryType dealType = QueryType.ALL;
    public BaseLeftData dealData;
    /** The latest bond detail reply. */
    public Bond3360 bond3360;

    public BondVo(StockVo stockVo) {
        this.stockVo = stockVo;
    }

    public Bond3360 getBond3360() {
        return bond3360;
    }

    public String getName() {
        return stockVo == null ? null : stockVo.getName();
    }

    /** The left-chart data of the mode and deal type on show, made on first use. */
    public BaseLeftData getDealData() {
        if (dealData == null) {
            dealData = BaseLeftData.getDealData(tradeMode, dealType, this);
        }
        return dealData;
    }

    /** Another deal type: the data of the old one are dropped. */
    public void onDealTypeChange(QueryType type) {
        if (type == null || type == dealType) {
            return;
        }
        dealType = type;
        dealData = null;
    }

    /** A new trading day (the server's total shrank): the collected deal data start again. */
    public void cleanMinData() {
        if (dealData != null) {
            dealData.clear();
        }
        dealData = null;
        if (stockVo != null) {
            stockVo.cleanMinData();
        }
    }

    public static String formatPrice(long price, int decimal) {
        return price == 0 ? "--" : StockVo.formatScaled(price, decimal);
    }

    /** The yield of a quote at price: "--" without a price or a rate. */
    public static String formatYieldRate(long price, int rate) {
        if (price == 0 || rate == 0) {
            return "--";
        }
        return formatYield(rate);
    }

    /** A rate scaled by 10^4 as a percentage with two decimals ("1.23%"); "--" for none. */
    public static String formatYield(int rate) {
        if (rate == 0) {
            return "--";
        }
        return String.format(Locale.US, "%.2f%%", rate / 10000.0d);
    }

    /** HHmmss as "HH:mm:ss". */
    public static String formatTime(int hhmmss) {
        return String.format(Locale.US, "%02d:%02d:%02d", hhmmss / 10000, hhmmss / 100 % 100, hhmmss % 100);
    }

    public static String formatVolume(long volume) {
        return volume == 0 ? "--" : StockVo.formatAmount(volume);
    }

    /** A period in days as years with two decimals ("1.50年"); "--" for none. */
    public static String formatYear(int days) {
        if (days <= 0) {
            return "--";
        }
        return String.format(Locale.US, "%.2f年", days / 365.0d);
    }

    public static String formatMainBalance(long balance, int decimal) {
        if (balance == 0) {
            return "--";
        }
        long pow = 1;
        for (int i = 0; i < decimal; i++) {
            pow *= 10;
        }
        return StockVo.formatAmount(balance / pow);
    }

    /** The label of a deal type code (QueryType codes), "" for an unknown one. */
    public static String getBiddingType(int code) {
        for (QueryType t : QueryType.values()) {
            if (t.code == code) {
                return t.label;
            }
        }
        return "";
    }

    /** The deal list of the bond detail panel (3353 replies, merged). */
    public Bond3353 bond3353;
    /** The quote list of the bond detail panel (3356 replies, merged). */
    public Bond3356 bond3356;
    /** The latest quotes of the bond detail panel (3354 reply). */
    public Bond3354 bond3354;
    /** The matched deals' minute line of the left chart (3358 replies, merged). */
    public Bond3358 bond3358;

    /**
     * Selects the left-chart data of mode and type and tells it the index range the move manager
     * shows (the whole series without one), then rebuilds its axis texts.
     */
    public void updateDealData(TradeMode mode, QueryType type,
            com.android.dazhihui.ui.widget.stockchart.bond.left.MoveManager manager) {
        if (mode != null && mode != tradeMode) {
            tradeMode = mode;
            dealData = null;
        }
        onDealTypeChange(type);
        BaseLeftData data = getDealData();
        if (data == null) {
            return;
        }
        int total = data.getTotalCount();
        int count = data.getItemCount();
        if (manager != null && total > 0) {
            data.onDisplayRangeChange(manager.getBeginIndex(total), Math.min(manager.getEndIndex(total), count));
        } else {
            data.onDisplayRangeChange(0, count);
        }
        data.updateTexts();
    }

    /**
     * The order book levels of the stock into data: sell levels end at the middle of the labels
     * (nearest last), buy levels start there (nearest first). Levels the quote lacks stay "--".
     */
    public void fillRangeData(com.android.dazhihui.ui.model.stock.RangeDisplayData data) {
        int[][] levels = stockVo != null ? stockVo.getMinFiveRange() : null;
        if (data == null || levels == null || levels.length == 0) {
            return;
        }
        int decimal = stockVo.getmDecimalLen();
        int levelMiddle = levels.length / 2;
        int labelMiddle = data.labels.length / 2;
        for (int i = 0; i < levels.length; i++) {
            int index = i < levelMiddle ? labelMiddle - (levelMiddle - i) : labelMiddle + (i - levelMiddle);
            if (index < 0 || index >= data.labels.length || levels[i] == null || levels[i].length < 2) {
                continue;
            }
            data.prices[index] = formatPrice(levels[i][0], decimal);
            data.volumes[index] = formatVolume(levels[i][1]);
        }
    }

    /**
     * Drops the detail panel's replies and the matched-deal line (a new day or a reconnect): the
     * next replies start them again.
     */
    public void clearLevel2Data() {
        bond3353 = null;
        bond3354 = null;
        bond3356 = null;
        bond3358 = null;
        if (dealData != null) {
            dealData.clear();
        }
        dealData = null;
    }
}
