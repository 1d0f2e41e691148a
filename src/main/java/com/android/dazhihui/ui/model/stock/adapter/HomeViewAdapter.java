package com.android.dazhihui.ui.model.stock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.SelfStock;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.ToLongFunction;

/**
 * The home page's self stock list (HomeListView): one group, the self stocks, in the order of the
 * sort mode the sort menu (SelfStockSortMenuLayout) sets. A mode is a column, descending or
 * ascending: latest (ZX), change rate (ZF), change (ZDE), volume (CJL), amount (CJE), high (ZG),
 * low (ZD), amplitude (ZHENFU), previous close (ZS), turnover (HS), volume ratio (LB), order
 * ratio (WB), earnings (SY) and book (SJ) multiples, total (ZSZ) and float (LTSZ) values. A self
 * stock row carries prices, high, low and amount only, so the other columns keep the list's own
 * order.
 */
public class HomeViewAdapter extends BaseExpandableListAdapter {
    public enum SortMode {
        SORT_MODE_NONE,
        SORT_MODE_ZX_DESC, SORT_MODE_ZX_ASC,
        SORT_MODE_ZF_DESC, SORT_MODE_ZF_ASC,
        SORT_MODE_ZDE_DESC, SORT_MODE_ZDE_ASC,
        SORT_MODE_CJL_DESC, SORT_MODE_CJL_ASC,
        SORT_MODE_CJE_DESC, SORT_MODE_CJE_ASC,
        SORT_MODE_ZG_DESC, SORT_MODE_ZG_ASC,
        SORT_MODE_ZD_DESC, SORT_MODE_ZD_ASC,
        SORT_MODE_ZHENFU_DESC, SORT_MODE_ZHENFU_ASC,
        SORT_MODE_ZS_DESC, SORT_MODE_ZS_ASC,
        SORT_MODE_HS_DESC, SORT_MODE_HS_ASC,
        SORT_MODE_LB_DESC, SORT_MODE_LB_ASC,
        SORT_MODE_WB_DESC, SORT_MODE_WB_ASC,
        SORT_MODE_SY_DESC, SORT_MODE_SY_ASC,
        SORT_MODE_SJ_DESC, SORT_MODE_SJ_ASC,
        SORT_MODE_ZSZ_DESC, SORT_MODE_ZSZ_ASC,
        SORT_MODE_LTSZ_DESC, SORT_MODE_LTSZ_ASC
    }

    public final Context context;
    public final List<SelfStock> rows = new ArrayList<>();
    public SortMode sortMode = SortMode.SORT_MODE_NONE;

    public HomeViewAdapter(Context context) {
        this.context = context;
    }

    public SortMode getSortMode() {
        return sortMode;
    }

    public void setSortMode(SortMode mode) {
        this.sortMode = mode;
    }

    /** The stocks in their own order, then sorted by the sort mode. */
    public void setData(List<SelfStock> stocks) {
        rows.clear();
        rows.addAll(stocks);
        Comparator<SelfStock> order = comparator(sortMode);
        if (order != null) {
            rows.sort(order);
        }
        notifyDataSetChanged();
    }

    /** The order of a mode, null for none or for a column the rows do not carry. */
    static Comparator<SelfStock> comparator(SortMode mode) {
        String name = mode.name();
        if (mode == SortMode.SORT_MODE_NONE) {
            return null;
        }
        ToLongFunction<SelfStock> key;
        switch (name.substring("SORT_MODE_".length(), name.lastIndexOf('_'))) {
            case "ZX":
                key = s -> s.latestPrice;
                break;
            case "ZF":
                key = s -> s.closePrice == 0 ? 0 : (s.latestPrice - s.closePrice) * 10000L / s.closePrice;
                break;
            case "ZDE":
                key = s -> s.latestPrice - s.closePrice;
                break;
            case "CJE":
                key = s -> s.tradeVolumn;
                break;
            case "ZG":
                key = s -> s.up;
                break;
            case "ZD":
                key = s -> s.down;
                break;
            case "ZHENFU":
                key = s -> s.closePrice == 0 ? 0 : (s.up - s.down) * 10000L / s.closePrice;
                break;
            case "ZS":
                key = s -> s.closePrice;
                break;
            default:
                return null;
        }
        Comparator<SelfStock> ascending = Comparator.comparingLong(key);
        return name.endsWith("_ASC") ? ascending : ascending.reversed();
    }

    @Override
    public int getGroupCount() {
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return rows.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return rows;
    }

    @Override
    public SelfStock getChild(int groupPosition, int childPosition) {
        return rows.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /** The one group has no header of its own: the sort menu above the list heads it. */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return convertView != null ? convertView : new View(context);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.home_view_self_stock_item, parent, false);
        SelfStock stock = rows.get(childPosition);
        ((TextView) view.findViewById(R.id.name)).setText(stock.getName());
        TextView latest = view.findViewById(R.id.zxj_tv);
        TextView rate = view.findViewById(R.id.zdf_tv);
        latest.setText(stock.getSelfLatestPrice());
        rate.setText(stock.getSelfGrowthRate());
        latest.setTextColor(stock.getColor());
        rate.setTextColor(stock.getColor());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
