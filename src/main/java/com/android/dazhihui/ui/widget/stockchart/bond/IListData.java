package com.android.dazhihui.ui.widget.stockchart.bond;

/**
 * Rows a bond drawer lists.
 */
public interface IListData<T> {
    int getItemCount();

    /**
     * The row at index, or null when there is none.
     */
    T getItemData(int index);
}
