package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of the self stocks' minute charts (SelfStockMoreMinuteActivity): it keeps the screen's
 * scroll-idle listener and tells how many stocks it holds.
 */
public class MySelfStockGridView extends GridView {
    /** What the screen hands the grid to hear of its scrolling coming to rest. */
    public interface ScrollIdleListener {
    }

    public ScrollIdleListener scrollIdleListener;

    public MySelfStockGridView(Context context) {
        super(context);
    }

    public MySelfStockGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmScrollIdleListener(ScrollIdleListener listener) {
        this.scrollIdleListener = listener;
    }

    /** The items of the grid's adapter, shown or not. */
    public int getTotalItemCount() {
        return getAdapter() == null ? 0 : getAdapter().getCount();
    }
}
