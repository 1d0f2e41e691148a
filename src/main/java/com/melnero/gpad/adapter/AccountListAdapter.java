/*
 * Builds one simple text row per item of a raw list. Only TradeAccount items get text. Each row's
 * click hands its own item to the select listener.
 */
package com.melnero.gpad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnero.gpad.trade.data.model.TradeAccount;

import java.util.List;

/** The saved trade accounts, one row each (account and name); a tapped row goes to the select listener. */
public class AccountListAdapter extends BaseAdapter {
    private final Context context;
    private List data;
    private OnItemSelectListener selectListener;

    public AccountListAdapter(Context context, List data) {
        this.context = context;
        this.data = data;
    }

    /**
     * The list shows the new data only after notifyDataSetChanged is called.
     */
    public void setData(List data) {
        this.data = data;
    }

    public void setSelectListener(OnItemSelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Assumes data is not null. getCount returns 0 for null data, so the list never asks for
        // an item then.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        Object item = getItem(position);
        if (item instanceof TradeAccount) {
            TradeAccount account = (TradeAccount) item;
            view.setText(account.accountNo + "  " + account.name);
        }
        // The listener is looked up at click time, so one set after the rows exist still gets the
        // clicks. The listener receives the item captured for this position.
        view.setOnClickListener(v -> {
            if (selectListener != null) {
                selectListener.onAccountSelected(item);
            }
        });
        return view;
    }
}
