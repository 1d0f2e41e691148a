/*
 * Slides every row's columns sideways by one shared offset, and only when the adapter is a
 * ColumnScrollListener. Vertical scrolling and clicks still go to ListView.
 */
package com.android.melnero.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose data columns scroll sideways together: a sideways drag moves the shared column
 * offset, which the adapter (a ColumnScrollListener) applies to every row.
 */
public class VHDragListView extends ListView {

    public interface ColumnScrollListener {
        void setScrollOffset(int scrollOffset);
    }

    public float downX;
    public int scrollOffset;
    public int startOffset;

    public VHDragListView(Context context) {
        super(context);
    }

    public VHDragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof ColumnScrollListener) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                startOffset = scrollOffset;
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                // The offset is measured from the finger's down point, never below 0. Example:
                // start 40, down at x 300, finger now at 250, so 40 + 50 = 90.
                scrollOffset = Math.max(0, startOffset + (int) (downX - ev.getX()));
                ((ColumnScrollListener) adapter).setScrollOffset(scrollOffset);
                // Rows are rebuilt so each one picks up the new offset from the adapter.
                invalidateViews();
            }
        }
        return super.onTouchEvent(ev);
    }
}
