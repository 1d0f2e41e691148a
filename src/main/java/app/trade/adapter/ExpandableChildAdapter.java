/*
 * Shows an array of string labels in an AdapterView, one ui_expandable_child row per label, each
 * with a text label and a divider line. getView inflates a row and caches its views in a tagged
 * holder only when no recycled view is passed. On every call it then sets the text and the
 * divider's left margin.
 */
package app.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.melnero.R;

// 可扩展子Adapter
public class ExpandableChildAdapter extends BaseAdapter {
    public LayoutInflater inflater; // 布局装载器对象
    public String[] labels;
    public Context context;

    public ExpandableChildAdapter(Context context, String[] labels) {
        inflater = LayoutInflater.from(context);
        this.labels = labels;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null labels array throws here; an empty one yields no rows.
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids carry no meaning beyond row order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExpandableChildHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ui_expandable_child, null);
            holder = new ExpandableChildHolder();
            holder.label = (TextView) convertView.findViewById(R.id.child_tv);
            holder.divider = convertView.findViewById(R.id.divide_line);
            convertView.setTag(holder);
        } else {
            holder = (ExpandableChildHolder) convertView.getTag();
        }

        holder.label.setText(labels[position]);
        // The cast requires the divider's parent to be a LinearLayout. The margin is set on every
        // bind because a recycled view keeps the previous row's value.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) holder.divider.getLayoutParams();
        if (position == labels.length - 1) {// 最后一个item分割线不缩进
            param.leftMargin = 0;
        } else {
            // With five labels, rows 0 to 3 get the dip20 indent and row 4 gets none.
            param.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.dip20);
        }

        return convertView;
    }

    /**
     * Caches the label and divider views on the row's tag so a recycled row skips the findViewById
     * lookups.
     */
    public class ExpandableChildHolder {
        public TextView label;
        public View divider;
    }
}
