/*
 * Serves the matched-deals chart by pointing the getters of LeftAllDealData at the 3358 reply held
 * on the bond instead of the stock's minute rows. The inherited scan, move detail and time
 * formatting then work unchanged. Counts fall to 0 while the bond holds no 3358 reply.
 */
package com.android.dazhihui.ui.model.stock.bond;

import app.format.QueryType;

import com.android.melnero.ui.model.stock.DealTime;

/**
 * The left chart of matched deals: the 3358 minute line {time, latest, average, rate} with its
 * per-minute volume.
 */
public class LeftMatchDealData extends LeftAllDealData {

    public LeftMatchDealData(BondVo vo, QueryType dealType) {
        super(vo, dealType);
    }

    @Override
    public int[][] getRows() {
        return vo.bond3358 != null ? vo.bond3358.getData() : null;
    }

    @Override
    public int getItemCount() {
        int[][] rows = getRows();
        return rows != null ? rows.length : 0;
    }

    @Override
    public int getTotalCount() {
        // The total is at least the number of rows held, and 0 while there is no reply.
        return vo.bond3358 != null ? Math.max(vo.bond3358.getTotalCount(), getItemCount()) : 0;
    }

    @Override
    public long getPrice(int index, int type) {
        return getRows()[index][Bond3358.INDEX_LATEST_PRICE];
    }

    @Override
    public int getAverage(int index) {
        return getRows()[index][Bond3358.INDEX_AVERAGE_PRICE];
    }

    @Override
    public long getVolume(int index) {
        long[] volumes = vo.bond3358.getTradeVolume();
        // Volumes come from a separate array, and an index past its end gives 0.
        return volumes != null && index < volumes.length ? volumes[index] : 0;
    }

    @Override
    public long getTime(int index) {
        return getRows()[index][Bond3358.INDEX_TIME];
    }

    @Override
    public DealTime getDealTime() {
        return vo.bond3358 != null ? vo.bond3358.dealTime : null;
    }
}
