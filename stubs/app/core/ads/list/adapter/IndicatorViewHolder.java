package app.core.ads.list.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Stand-in for the view holder of the RecyclerView adapter library that the app bundles under its
 * own package names (BaseRecyclerViewAdapterHelper, served by no registry): the BaseViewHolder
 * stand-in under this name.
 */
public class IndicatorViewHolder extends BaseViewHolder {
    public IndicatorViewHolder(View view) {
        super(view);
    }
}
