package com.android.dazhihui.ui.model.stock;

/**
 * The big-order minute data pushed for one stock: its code and one row per minute of
 * {time, buy big-order ratio, sell big-order ratio, extra value}.
 */
public class ZhuBiDataVo {
    public String mCode;
    public double[][] mData;
}
