/*
 * Removes an adapter row when one of its child views is clicked; the fragment passed to the
 * constructor is not kept.
 */
package app.newbond.trade.order;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 点击子控件时移除对应条目
 */
public class ItemRemoveClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    public ItemRemoveClickListener(PriceEnquireFragment fragment) {
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The data is removed first so that notifyItemRemoved describes a list that already
        // reflects the removal.
        adapter.getData().remove(position);
        adapter.notifyItemRemoved(position);
    }
}
