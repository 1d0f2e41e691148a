package com.android.dazhihui.ui.widget.stockchart.bond;

import android.view.View;

/**
 * A drawer of rows: a click or long click on a row goes to onItemClick with the row index that
 * getIndex finds under the point.
 */
public abstract class BaseBondListDrawer extends BaseBondDrawer {

    public interface ListItemClickListener {
        boolean onItemClick(View v, int position);
    }

    public ListItemClickListener itemClickListener;

    public void setItemClickListener(ListItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The row under the point, or -1 when there is none.
     */
    public int getIndex(int x, int y) {
        return -1;
    }

    public boolean onItemClick(View v, int index) {
        return itemClickListener != null && itemClickListener.onItemClick(v, index);
    }

    private boolean clickItem(View v, int x, int y) {
        if (!contains(x, y)) {
            return false;
        }
        int index = getIndex(x, y);
        return index >= 0 && onItemClick(v, index);
    }

    @Override
    public boolean handleClick(View v, int x, int y) {
        return clickItem(v, x, y);
    }

    @Override
    public boolean handleLongClick(View v, int x, int y) {
        return clickItem(v, x, y);
    }
}
