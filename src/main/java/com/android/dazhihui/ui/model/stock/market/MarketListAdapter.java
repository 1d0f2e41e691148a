package com.android.dazhihui.ui.model.stock.market;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of one ranked list of a market page. type picks the value column a subclass shows.
 */
public abstract class MarketListAdapter extends BaseAdapter {
    public List<MarketStockVo> data;
    public int type;
    public Context context;
    public ListView listView;
    public int flag;

    public MarketListAdapter(List<MarketStockVo> data, int type, Context context, ListView listView, int flag) {
        this.data = data != null ? data : new ArrayList<MarketStockVo>();
        this.type = type;
        this.context = context;
        this.listView = listView;
        this.flag = flag;
    }

    /** Replaces the rows (null empties the list) and redraws. */
    public void setData(List<MarketStockVo> list) {
        data = list != null ? list : new ArrayList<MarketStockVo>();
        notifyDataSetChanged();
    }

    /** Replaces the rows and redraws the adapter that shows them (this one or a host's). */
    public void setData(List<MarketStockVo> list, BaseAdapter shownBy) {
        data = list != null ? list : new ArrayList<MarketStockVo>();
        shownBy.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public MarketStockVo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
