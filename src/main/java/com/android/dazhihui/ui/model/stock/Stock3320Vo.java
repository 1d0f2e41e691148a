package com.android.dazhihui.ui.model.stock;

/**
 * The state of the deal detail history (3320): how many deals the day has, how many of them are
 * history (not pushed), and whether the call auction is running.
 */
public class Stock3320Vo {
    public int totalSize;
    public int historySize;
    public boolean duringAggregateAuction;

    public int getTotalSize() {
        return totalSize;
    }

    public int getHistorySize() {
        return historySize;
    }

    public boolean isDuringAggregateAuction() {
        return duringAggregateAuction;
    }
}
