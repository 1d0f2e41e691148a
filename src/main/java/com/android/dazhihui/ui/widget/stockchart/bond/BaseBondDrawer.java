package com.android.dazhihui.ui.widget.stockchart.bond;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.android.dazhihui.ui.model.stock.bond.BondVo;

/**
 * A part of a bond view that draws itself inside area, the bounds its view gives it on every
 * frame. Clicks and touches reach it only when the view hit-tests area.
 */
public abstract class BaseBondDrawer {
    public final Rect area = new Rect();
    public BondVo bondVo;

    /**
     * Sets the drawing bounds; onDrawAreaChange runs only when they actually change.
     */
    public void set(int left, int top, int right, int bottom) {
        if (area.left == left && area.top == top && area.right == right && area.bottom == bottom) {
            return;
        }
        area.set(left, top, right, bottom);
        onDrawAreaChange();
    }

    public void onDrawAreaChange() {
        // the bounds are read on every draw; drawers with cached layout recompute it here
    }

    public boolean contains(int x, int y) {
        return area.contains(x, y);
    }

    public int getHeight() {
        return area.height();
    }

    public abstract void onDraw(Canvas canvas, Paint paint);

    public boolean handleClick(View v, int x, int y) {
        return false;
    }

    public boolean handleLongClick(View v, int x, int y) {
        return false;
    }

    /**
     * The listener that takes this drawer's touch events, or null when it takes none.
     */
    public View.OnTouchListener getOnTouchListener(Context context) {
        return null;
    }

    public boolean onTouch(View v, MotionEvent event) {
        View.OnTouchListener listener = getOnTouchListener(v.getContext());
        return listener != null && listener.onTouch(v, event);
    }

    public void updateDate(BondVo bondVo) {
        this.bondVo = bondVo;
    }

    public void clear() {
        bondVo = null;
    }
}
