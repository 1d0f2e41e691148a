package com.android.dazhihui.ui.model.stock;

/**
 * The menu of a stock's minute page; MenuItem is one of its entries, which a MinuteMenuVo pairs
 * with the page it opens.
 */
public class StockMinuteMenuVo {

    public static class MenuItem {
    }
}
