/*
 * Column-title strip built on TabPageIndicatorNew. select holds the selected title at the normal
 * text size unless enlarging is turned on. indicatorBitmap supplies a cached underline bitmap, or
 * null when the underline is switched off.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

/**
 * The info page's column titles: a TabPageIndicatorNew that can draw no underline
 * (setDrawForegroudBitmap(false)), sit on a transparent background and enlarge the selected title
 * (setChangeSelectedTextSize); embedded when it sits inside another header.
 */
public class NewsTabPageIndicator extends TabPageIndicatorNew {

    public Bitmap cache;
    public boolean drawForegroundBitmap = true;
    public boolean transparent;
    public boolean changeSelectedTextSize;
    public boolean embedded;

    public NewsTabPageIndicator(Context context) {
        super(context);
    }

    public NewsTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawForegroudBitmap(boolean draw) {
        drawForegroundBitmap = draw;
        invalidate();
    }

    /**
     * Passing false only records the flag; it leaves the current background as it is.
     */
    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
        if (transparent) {
            setBackgroundColor(android.graphics.Color.TRANSPARENT);
        }
    }

    public void setChangeSelectedTextSize(boolean change) {
        changeSelectedTextSize = change;
    }

    @Override
    public void select(int index) {
        if (!changeSelectedTextSize) {
            // Setting the selected size equal to the normal size before super.select keeps the
            // selected title from growing.
            selectedTextSize = textSize;
        }
        super.select(index);
    }

    @Override
    public Bitmap indicatorBitmap(int width, int height) {
        if (!drawForegroundBitmap) {
            return null;
        }
        // The cache is rebuilt only when the width changes; a change in height alone reuses the
        // old bitmap.
        if (cache == null || cache.getWidth() != width) {
            cache = underline(width, height);
        }
        return cache;
    }
}
