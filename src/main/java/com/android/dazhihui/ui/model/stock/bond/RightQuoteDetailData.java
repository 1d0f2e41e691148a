/*
 * Feeds the detail panel's quote list from the quote items held by the bond's 3356 reply.
 * getItemSource gets rows by position, format turns one row into six texts, and getItemDisplay
 * hands the work to BondDetailSwitchDefaultsKt. The first and end positions place the held window
 * within the whole list, and are 0 when unknown. getItemSourceData gives a clicked row's quote.
 */
package com.android.dazhihui.ui.model.stock.bond;

import android.util.SparseArray;

import app.format.QueryType;

import bond.defaults.BondDetailSwitchDefaultsKt;
import com.android.melnero.ui.model.stock.bond.BondQuoteItem;

import java.util.Locale;

/**
 * The quote list of the bond detail panel: the merged 3356 quotes of the bond, one row each of
 * time (HH:mm), buy price, buy volume, sell price, sell volume and declare type label.
 */
public class RightQuoteDetailData extends BaseRightDetailData<BondQuoteItem> {

    public RightQuoteDetailData(QueryType deal, BondVo bondVo) {
        super(deal, bondVo, 6);
    }

    private SparseArray<BondQuoteItem> getItems() {
        Bond3356 model = bondVo != null ? bondVo.bond3356 : null;
        return model != null ? model.getItems() : null;
    }

    @Override
    public int getItemCount() {
        SparseArray<BondQuoteItem> items = getItems();
        return items != null ? items.size() : 0;
    }

    @Override
    public BondQuoteItem getItemSource(int position) {
        SparseArray<BondQuoteItem> items = getItems();
        if (items == null || position < 0 || position >= items.size()) {
            return null;
        }
        return items.valueAt(position);
    }

    /**
     * The quote a row click opens.
     */
    public BondQuoteItem getItemSourceData(int position) {
        // Same lookup as getItemSource: null when out of range or without a reply.
        return getItemSource(position);
    }

    @Override
    public String[] format(BondQuoteItem item) {
        if (item == null) {
            // result is the base's array, filled in place and returned, so each call overwrites
            // the texts of the previous row. A missing quote sets all six columns to "--".
            java.util.Arrays.fill(result, "--");
            return result;
        }
        // declareTime is taken as HHmmss and cut to HH:mm, so 143005 gives "14:30".
        result[0] = String.format(Locale.US, "%02d:%02d", item.declareTime / 10000, item.declareTime / 100 % 100);
        // Both prices use the quote's own priceDecimal. A side with a price of 0 shows "--".
        result[1] = BondVo.formatPrice(item.buyPrice, item.priceDecimal);
        result[2] = BondVo.formatVolume(item.buyVolume);
        result[3] = BondVo.formatPrice(item.sellPrice, item.priceDecimal);
        result[4] = BondVo.formatVolume(item.sellVolume);
        // The declare type code becomes its label through QueryType.
        result[5] = QueryType.getLabel(item.declareType);
        return result;
    }

    @Override
    public String[] getItemDisplay(int index) {
        return BondDetailSwitchDefaultsKt.$default$getItemDisplay(this, index);
    }

    @Override
    public int getFirstPositionInTotal() {
        Bond3356 model = bondVo != null ? bondVo.bond3356 : null;
        // A missing reply or a position of 0 or less reads as 0.
        return model != null && model.position > 0 ? model.position : 0;
    }

    @Override
    public int getEndPositionInTotal() {
        Bond3356 model = bondVo != null ? bondVo.bond3356 : null;
        // The end index of the held window follows the same rule: 0 when the reply is missing or
        // the end is not positive.
        return model != null && model.getEnd() > 0 ? model.getEnd() : 0;
    }
}
