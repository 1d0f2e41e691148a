/*
 * Feeds the detail panel's deal list from the deal items held by the bond's 3353 reply.
 * getItemSource gets rows by position, format turns one row into four texts, and getItemDisplay
 * hands the work to BondDetailSwitchDefaultsKt. The first and end positions place the held window
 * within the whole list, and are 0 when unknown.
 */
package com.android.dazhihui.ui.model.stock.bond;

import android.util.SparseArray;

import app.format.QueryType;

import bond.defaults.BondDetailSwitchDefaultsKt;

import java.util.Locale;

/**
 * The deal list of the bond detail panel: the merged 3353 deals of the bond, one row each of
 * time (HH:mm), price, volume and deal type label.
 */
public class RightDealDetailData extends BaseRightDetailData<BondDealItem> {

    public RightDealDetailData(QueryType deal, BondVo bondVo) {
        super(deal, bondVo, 4);
    }

    private SparseArray<BondDealItem> getItems() {
        Bond3353 model = bondVo != null ? bondVo.bond3353 : null;
        return model != null ? model.getItems() : null;
    }

    @Override
    public int getItemCount() {
        SparseArray<BondDealItem> items = getItems();
        return items != null ? items.size() : 0;
    }

    @Override
    public BondDealItem getItemSource(int position) {
        SparseArray<BondDealItem> items = getItems();
        if (items == null || position < 0 || position >= items.size()) {
            return null;
        }
        return items.valueAt(position);
    }

    @Override
    public String[] format(BondDealItem item) {
        if (item == null) {
            // result is the base's array, filled in place and returned, so each call overwrites
            // the texts of the previous row. A missing deal sets every column to "--".
            java.util.Arrays.fill(result, "--");
            return result;
        }
        // An HHmmss time is cut to hours and minutes, so 93015 gives "09:30".
        result[0] = String.format(Locale.US, "%02d:%02d", item.time / 10000, item.time / 100 % 100);
        result[1] = BondVo.formatPrice(item.price, item.priceDecimal);
        result[2] = BondVo.formatVolume(item.volume);
        // The deal type code becomes its label through QueryType.
        result[3] = QueryType.getLabel(item.dealType);
        return result;
    }

    @Override
    public String[] getItemDisplay(int index) {
        return BondDetailSwitchDefaultsKt.$default$getItemDisplay(this, index);
    }

    @Override
    public int getFirstPositionInTotal() {
        Bond3353 model = bondVo != null ? bondVo.bond3353 : null;
        // A missing reply or a position of 0 or less reads as 0.
        return model != null && model.position > 0 ? model.position : 0;
    }

    @Override
    public int getEndPositionInTotal() {
        Bond3353 model = bondVo != null ? bondVo.bond3353 : null;
        // The end index of the held window is read the same way: 0 when the reply is missing or
        // the end is not positive.
        return model != null && model.getEnd() > 0 ? model.getEnd() : 0;
    }
}
