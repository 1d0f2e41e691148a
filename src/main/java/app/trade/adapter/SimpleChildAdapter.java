/*
 * Shows an array of string labels in an AdapterView as single-text rows from the
 * ui_expandable_child4 layout. getView inflates a row and tags it with a holder only when no
 * recycled view is passed; otherwise it takes the holder from the tag. In both cases it sets the
 * text from labels[position].
 */
package app.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.melnero.R;

//子Adapter
public class SimpleChildAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public String labels[];

    public SimpleChildAdapter(Context context, String labels[]) {
        inflater = LayoutInflater.from(context);
        this.labels = labels;
    }

    @Override
    public int getCount() {
        // A null labels array throws here; an empty one gives an empty list.
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleChildHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ui_expandable_child4, null);
            holder = new SimpleChildHolder();
            holder.label = (TextView) convertView.findViewById(R.id.child_tv);
            convertView.setTag(holder);
        } else {
            // A recycled view reuses its cached TextView, so no lookup runs per bind.
            holder = (SimpleChildHolder) convertView.getTag();
        }

        holder.label.setText(labels[position]);
        return convertView;
    }

    public class SimpleChildHolder {
        public TextView label;
    }
}
