/*
 * Feeds a list of MenuItem entries to a list view, one text row per entry, showing the entry's
 * name in black and attaching its click listener to the text. The adapter keeps a reference to the
 * caller's list rather than copying it, so changes to that list show after a refresh.
 */
package app.fund.filter.menu;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.melnero.R;

import java.util.List;

public class MenuAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public List<MenuItem> items;
    
    public MenuAdapter(Context context,  List<MenuItem> items) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }
    
    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past either end, including negative ones, yield null instead of throwing.
        if (position >= this.items.size() || position < 0) {
            return null;
        }
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
        	// A new row is inflated only when no recycled view is passed in; otherwise the old row
        	// is reused.
        	convertView = inflater.inflate(R.layout.menu_item, null);
        }
        // Unlike getItem, there is no range check here, so position must lie within the list.
        MenuItem item = this.items.get(position);
        TextView text = (TextView)convertView.findViewById(R.id.menu_item);
        text.setText(item.name);
        text.setTextColor(Color.BLACK);
        MenuItemClickListener listener = item.listener;
        if(listener != null){
        	text.setOnClickListener(listener);
        }
        return convertView;
    }
}
