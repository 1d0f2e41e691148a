/*
 * Serves the single-deal charts from the deal items held by the bond's 3353 reply, reading them by
 * position through getItem. Every getter gives 0 or null for a position out of range, or while no
 * reply is present. calcMaxAndMin scans only the range on show, and updateMoveDetail fills the
 * cursor detail from the deal at one position. LeftBiddingData reuses this class with the BIDDING
 * type.
 */
package com.android.dazhihui.ui.model.stock.bond;

import android.util.SparseArray;

import app.format.PriceFormat;
import app.format.QueryType;
import app.format.TradeMode;

import com.android.melnero.ui.model.stock.DetailDisplayData;

/**
 * The left chart of single deals (the merged 3353 replies): one slot per deal, so the chart
 * zooms and scrolls over them; the extremes are those of the deals on show.
 */
public class LeftOtherDealData extends BaseIntermittentLeftData<BondDealItem> {

    public LeftOtherDealData(BondVo vo, QueryType dealType) {
        super(vo, dealType, TradeMode.DEAL, new int[]{0});
    }

    private SparseArray<BondDealItem> getItems() {
        return vo.bond3353 != null ? vo.bond3353.getItems() : null;
    }

    @Override
    public int getItemCount() {
        SparseArray<BondDealItem> items = getItems();
        return items != null ? items.size() : 0;
    }

    @Override
    public int getTotalCount() {
        // Every held deal is one slot, so the total equals the count.
        return getItemCount();
    }

    @Override
    public BondDealItem getItem(int index) {
        SparseArray<BondDealItem> items = getItems();
        // valueAt reads by position in ascending key order, not by key.
        return items == null || index < 0 || index >= items.size() ? null : items.valueAt(index);
    }

    @Override
    public long getPrice(int index, int type) {
        BondDealItem item = getItem(index);
        return item != null ? item.price : 0;
    }

    @Override
    public long getVolume(int index) {
        BondDealItem item = getItem(index);
        return item != null ? item.volume : 0;
    }

    @Override
    public long getTime(int index) {
        BondDealItem item = getItem(index);
        return item != null ? item.time : 0;
    }

    @Override
    public void calcMaxAndMin(int beginIndex, int endIndex) {
        clear();
        // The range is clamped to the deals held: begin -5 and end 50 over 30 deals scans 0 to 29.
        int end = Math.min(endIndex, getItemCount());
        for (int i = Math.max(beginIndex, 0); i < end; i++) {
            BondDealItem item = getItem(i);
            // Deals without a positive price stay out of the extremes. Each remaining deal passes
            // its price, rate and volume.
            if (item != null && item.price > 0) {
                checkItemMaxAndMin(item.price, item.rate, item.volume);
            }
        }
        calc = true;
    }

    @Override
    public String formatPrice(long decimalPrice) {
        // Axis prices use the stock's decimal count, while the move detail uses each deal's own
        // priceDecimal.
        return BondVo.formatPrice(decimalPrice, vo.stockVo.getmDecimalLen());
    }

    @Override
    public String updateMoveDetail(int pos, DetailDisplayData data, int columns) {
        BondDealItem item = getItem(pos);
        if (item == null) {
            return null;
        }
        String time = LeftAllDealData.formatMinute(item.time);
        for (int i = 0; i < data.names.length; i++) {
            String name = data.names[i];
            // The time is tested first. The price test matches any name containing 价.
            if (name.contains("时间")) {
                data.details[i] = time;
            } else if (name.contains("价")) {
                // The price is scaled by the deal's own decimals, and a price of 0 shows "--".
                data.details[i] = BondVo.formatPrice(item.price, item.priceDecimal);
                data.detailColors[i] = PriceFormat.diffColorInt((int) item.price, vo.stockVo.getCp());
            } else if (name.contains("量")) {
                data.details[i] = BondVo.formatVolume(item.volume);
            }
        }
        return time;
    }
}
