/*
 * Forwards list update callbacks to a BaseIndicatorAdapter, shifting each position by the
 * adapter's header layout count so that list indices become adapter positions.
 */
package c.a.b.adapter.observer;

import androidx.recyclerview.widget.ListUpdateCallback;

import app.core.ads.list.adapter.BaseIndicatorAdapter;

/**
 * Offsets the reported positions by the adapter's header count
 * */
public final class AdapterDataObserver implements ListUpdateCallback {
    public final BaseIndicatorAdapter adapter;

    public AdapterDataObserver(BaseIndicatorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged(int position, int count, Object payload) {
        // The header count is read on every call, so it must match the adapter's state when the
        // update is dispatched; counts and payloads pass through unshifted.
        adapter.notifyItemRangeChanged(adapter.getHeaderLayoutCount() +
                position, count, payload);
    }

    @Override
    public void onInserted(int positionStart, int itemCount) {
        adapter.notifyItemRangeInserted(adapter.getHeaderLayoutCount() +
                positionStart, itemCount);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        // Both ends of a move are shifted: with 2 headers, moving list item 0 to 3 notifies a move
        // from 2 to 5.
        adapter.notifyItemMoved(adapter.getHeaderLayoutCount() +
                fromPosition, adapter.getHeaderLayoutCount() + toPosition);
    }

    @Override
    public void onRemoved(int positionStart, int itemCount) {
        adapter.notifyItemRangeRemoved(adapter.getHeaderLayoutCount() +
                positionStart, itemCount);
    }
}
