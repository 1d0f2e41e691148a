/*
 * A vertical LinearLayoutManager whose canScrollVertically returns false, so a RecyclerView using
 * it never scrolls its rows vertically by itself.
 */
package app.trade.listener;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.dazhihui.ui.delegate.view.SelfStockNewsView;

public class NonScrollingLayoutManager extends LinearLayoutManager {
    public NonScrollingLayoutManager(SelfStockNewsView selfStockNewsView, Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() { return false; }
}
