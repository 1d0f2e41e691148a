/*
 * A ListView with no behaviour of its own; its three constructors pass straight to ListView's, so
 * it can be built in code, from a layout, or with a style.
 */
package com.android.melnero.ui.delegate.screen.fundnew.history;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The result list of HistorySearchView, the list view history_search_layout names.
 */
public class SearchListView extends ListView {
    public SearchListView(Context context) {
        super(context);
    }

    public SearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
