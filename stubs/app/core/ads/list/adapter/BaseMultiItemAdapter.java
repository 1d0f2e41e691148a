package app.core.ads.list.adapter;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Stand-in for the multi-type RecyclerView adapter of the library that the app bundles under its
 * own package names (BaseRecyclerViewAdapterHelper, served by no registry): each row's view type is
 * its item's getItemType(), and each type has the layout given with addItemType.
 */
public abstract class BaseMultiItemAdapter<T, K extends IndicatorViewHolder> extends BaseIndicatorAdapter<T, K> {
    public final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemAdapter(List<T> data) {
        super(0, data);
    }

    public BaseMultiItemAdapter() {
        super(0);
    }

    public void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    /** The layout of that view type, or 0 when none was added. */
    public int getLayoutId(int viewType) {
        return layouts.get(viewType, 0);
    }

    @Override
    public int getItemViewType(int position) {
        T item = getItem(position);
        if (item == null) {
            return 0;
        }
        try {
            Method getItemType = item.getClass().getMethod("getItemType");
            return ((Number) getItemType.invoke(item)).intValue();
        } catch (ReflectiveOperationException | ClassCastException e) {
            return 0;
        }
    }

    @Override
    public K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false));
    }
}
