/*
 * Serves the quote-mode charts from the quote items held by the bond's 3356 reply, with two price
 * lines per quote. Getters read by position and give 0 or null when out of range or without a
 * reply. calcMaxAndMin folds both sides of each quote in the range on show into the extremes.
 * updateMoveDetail fills one side's cursor detail, chosen by columns.
 */
package com.android.dazhihui.ui.model.stock.bond;

import android.util.SparseArray;

import app.format.PriceFormat;
import app.format.QueryType;
import app.format.TradeMode;

import com.android.melnero.ui.model.stock.DetailDisplayData;
import com.android.melnero.ui.model.stock.bond.BondQuoteItem;

/**
 * The left chart of quotes (the merged 3356 replies): per quote a buy price (type 1) and a sell
 * price (type 2); type 0 is whichever side is quoted, buy first. A side without a price is 0.
 */
public class LeftQuoteData extends BaseIntermittentLeftData<BondQuoteItem> {

    public LeftQuoteData(BondVo vo, QueryType dealType) {
        // Types 1 and 2 are the buy and sell lines that getPrice answers.
        super(vo, dealType, TradeMode.QUOTE, new int[]{1, 2});
    }

    private SparseArray<BondQuoteItem> getItems() {
        return vo.bond3356 != null ? vo.bond3356.getItems() : null;
    }

    @Override
    public int getItemCount() {
        SparseArray<BondQuoteItem> items = getItems();
        return items != null ? items.size() : 0;
    }

    @Override
    public int getTotalCount() {
        return getItemCount();
    }

    @Override
    public BondQuoteItem getItem(int index) {
        SparseArray<BondQuoteItem> items = getItems();
        return items == null || index < 0 || index >= items.size() ? null : items.valueAt(index);
    }

    @Override
    public long getPrice(int index, int type) {
        BondQuoteItem item = getItem(index);
        if (item == null) {
            return 0;
        }
        switch (type) {
            case 1:
                return item.buyPrice;
            case 2:
                return item.sellPrice;
            default:
                // Type 0, or any other type, falls back to the sell side when there is no buy
                // price. Buy 0 and sell 1005 give 1005, and both 0 give 0.
                return item.buyPrice != 0 ? item.buyPrice : item.sellPrice;
        }
    }

    @Override
    public long getVolume(int index) {
        BondQuoteItem item = getItem(index);
        // The volume is both sides added together: buy 200 and sell 300 give 500.
        return item != null ? item.buyVolume + item.sellVolume : 0;
    }

    @Override
    public long getTime(int index) {
        BondQuoteItem item = getItem(index);
        return item != null ? item.declareTime : 0;
    }

    @Override
    public void calcMaxAndMin(int beginIndex, int endIndex) {
        clear();
        // The range is clamped to the quotes held, the same way as for deals.
        int end = Math.min(endIndex, getItemCount());
        for (int i = Math.max(beginIndex, 0); i < end; i++) {
            BondQuoteItem item = getItem(i);
            if (item == null) {
                continue;
            }
            // Each side counts on its own, and only with a positive price. A one-sided quote adds
            // one point with that side's yield rate and volume.
            if (item.buyPrice > 0) {
                checkItemMaxAndMin(item.buyPrice, item.buyYieldRate, item.buyVolume);
            }
            if (item.sellPrice > 0) {
                checkItemMaxAndMin(item.sellPrice, item.sellYieldRate, item.sellVolume);
            }
        }
        calc = true;
    }

    @Override
    public String formatPrice(long decimalPrice) {
        // Axis prices use the stock's decimal count.
        return BondVo.formatPrice(decimalPrice, vo.stockVo.getmDecimalLen());
    }

    /**
     * columns 1 fills the buy side, 2 the sell side.
     */
    @Override
    public String updateMoveDetail(int pos, DetailDisplayData data, int columns) {
        BondQuoteItem item = getItem(pos);
        if (item == null) {
            return null;
        }
        // Any columns value other than 2 shows the buy side.
        boolean sell = columns == 2;
        long price = sell ? item.sellPrice : item.buyPrice;
        long volume = sell ? item.sellVolume : item.buyVolume;
        for (int i = 0; i < data.names.length; i++) {
            String name = data.names[i];
            // Only price and volume rows are written. The time goes out as the return value
            // instead.
            if (name.contains("价")) {
                data.details[i] = BondVo.formatPrice(price, vo.stockVo.getmDecimalLen());
                data.detailColors[i] = PriceFormat.diffColorInt((int) price, vo.stockVo.getCp());
            } else if (name.contains("量")) {
                data.details[i] = BondVo.formatVolume(volume);
            }
        }
        // declareTime is taken as HHmmss and drops its seconds, so 143005 shows "14:30".
        return LeftAllDealData.formatMinute(item.declareTime);
    }
}
