/*
 * Turns parallel arrays of labels and optional ids into a one-line-per-label list. The constructor
 * copies the arrays into DataHolder entries once. After that, getCount, getItem, getItemId and
 * getView all read that list. getView reuses rows through a Holder tag and stamps each row view
 * with its entry's id.
 */
package com.android.melnero.ui.model.stock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.melnero.R;

import java.util.ArrayList;
import java.util.List;

public class PopupListAdpater extends BaseAdapter {
    public Context mContext;
    public LayoutInflater mInflater;
    public List<DataHolder> mData;

    //构造
    public PopupListAdpater(Context ctx, int[] ids, String[] labels) {
        super();
        this.mContext = ctx;
        this.mInflater = LayoutInflater.from(ctx);
        this.mData = new ArrayList<>();
        // The row count follows labels. When ids is given it needs at least labels.length entries:
        // three labels with two ids fails at i = 2.
        for (int i = 0; i < labels.length; i++) {
            DataHolder item = new DataHolder();
            item.title = labels[i];
            if (ids != null)item.id = ids[i];
            else item.id = i;
            mData.add(item);
        }
    }
    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public DataHolder getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mData.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        Holder holder;
        if (convertView == null) {// is no a converted view, so save the view ref to the convertView.
            convertView = mInflater.inflate(R.layout.ui_popup_list_item, null);
            holder = new Holder();

            holder.title = (TextView) convertView.findViewById(R.id.title);
            // save view ref to the view.
            convertView.setTag(holder);
        } else {//it is a converted view, so get the holder from the convertView.
            holder = (Holder) convertView.getTag();
        }



        DataHolder data = getItem(position);
        // set the view's UI content
        holder.title.setText(data.title);
        // Setting the row's view id to the entry id lets code that holds only the row view tell
        // which entry it shows.
        convertView.setId(data.id);

        return convertView;
    }

    public static class Holder {
        public TextView title;
    }
    public static class DataHolder{
        public int id;
        public String title;
    }
}
