package com.android.dazhihui.ui.model.stock;

/**
 * A hot video pushed for a stock: its owner (shown while it rolls), how long it stays shown
 * (ownerPeriod, in ms, as text) and the page its click opens.
 */
public class HotVideoPushStockVo {
    public String ownerName;
    public String ownerPeriod;
    public String clickUrl;

    public String getOwnerName() {
        return ownerName;
    }

    public String getOwnerPeriod() {
        return ownerPeriod;
    }

    public String getClickUrl() {
        return clickUrl;
    }
}
