/*
 * Adapter for a popup list of titles, with one title per row. The row titled "股价预警" also reveals a
 * layout that opens MessageWarnScreenActivity. The type string chooses the styling: "js" gives
 * transparent rows with white text, and "messageCenter" highlights position 0. Any other type,
 * including null, applies no styling. Rows are recycled through a ViewHolder stored as the view
 * tag.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.melnero.R;
import com.android.melnero.ui.screen.stock.MessageWarnScreenActivity;

/**
 * 弹出列表适配器，"股价预警"项显示预警入口
 */

public class WarnListAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public Context context;
    /**
     * Rows map one-to-one to this array, and getCount reads its length directly, so it must not be
     * null.
     */
    public String[] titles;
    public String type;

    public WarnListAdapter(Context context, String[] titles, String type) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.titles = titles;
        this.type = type;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(final int id) {
        return titles[id];
    }

    @Override
    public long getItemId(final int id) {
        return id;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        ViewHolder vh = null;
        // A new row builds its holder once and stores it as the tag. Recycled rows reuse the
        // holder, so findViewById runs only when a row is created.
        if (null == view) {
            view = inflater.inflate(R.layout.ui_popup_list_item, null);
            vh = new ViewHolder();
            vh.titleView = (TextView) view.findViewById(R.id.title);
            vh.warnLayout = (LinearLayout) view.findViewById(R.id.title_yujing_layout);
            ImageView yujingImage = (ImageView) view.findViewById(R.id.title_yujing_image);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        // Visibility is set in both branches because a recycled row may have shown the warn entry
        // for another title. The click listener is replaced on each bind that shows it.
        if (titles[position].equals("股价预警")) {
            vh.warnLayout.setVisibility(View.VISIBLE);

            vh.warnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MessageWarnScreenActivity.class);
                    context.startActivity(intent);
                }
            });
        } else {
            vh.warnLayout.setVisibility(View.GONE);
        }
        if (type != null && type.equals("js")) {
            view.setBackgroundResource(R.color.transparent);
            vh.titleView.setTextColor(0xffffffff);
        } else if (type != null && type.equals("messageCenter")) {
            // In "messageCenter" mode, position 0 gets the selected background with 0xffffa200
            // text, and every other row is transparent with white text. The first title therefore
            // always appears selected.
            if (position == 0) {
                view.setBackgroundResource(R.drawable.message_title_background_selected);
                vh.titleView.setTextColor(0xffffa200);
            } else {
                view.setBackgroundResource(R.color.transparent);
                vh.titleView.setTextColor(0xffffffff);
            }
        }
        vh.titleView.setText(titles[position]);
        return view;
    }

    public static class ViewHolder {
        public TextView titleView;
        public LinearLayout warnLayout;
    }
}
