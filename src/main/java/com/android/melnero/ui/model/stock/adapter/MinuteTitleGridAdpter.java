/*
 * Adapts parallel arrays to list rows: labels decides the count and each row's text, icons gives
 * an optional left drawable and ids an optional row id, and getView builds or reuses one TextView
 * per row styled for the chosen LookFace.
 */
package com.android.melnero.ui.model.stock.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.ui.theme.LookFace;

/**
 * The rows of the chart screen's menu popup: each label with its icon on the left, in the text
 * colour of the theme. A row's id comes from ids, or from its position when ids is null.
 */
public class MinuteTitleGridAdpter extends BaseAdapter {
    public final Context context;
    public final int[] ids;
    public final int[] icons;
    public final String[] labels;
    public final LookFace lookFace;

    public MinuteTitleGridAdpter(Context context, int[] ids, int[] icons, String[] labels) {
        // Without a theme the rows use LookFace.BLACK, which gives the light text colour.
        this(context, ids, icons, labels, LookFace.BLACK);
    }

    public MinuteTitleGridAdpter(Context context, int[] ids, int[] icons, String[] labels, LookFace lookFace) {
        this.context = context;
        this.ids = ids;
        this.icons = icons;
        // A null labels array becomes empty, so getCount is 0 and no row is built.
        this.labels = labels == null ? new String[0] : labels;
        this.lookFace = lookFace;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public String getItem(int position) {
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        // ids may be null or shorter than labels: row 3 with ids of length 2 gets id 3, its
        // position.
        return ids != null && position < ids.length ? ids[position] : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 10 dp converted to pixels for the screen density, used for the padding and for the gap
        // between icon and text.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setCompoundDrawablePadding(padding);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        row.setTextColor(lookFace == LookFace.WHITE ? 0xFF333333 : 0xFFEBEBEB);
        row.setText(labels[position]);
        // Icons follow the same rule as ids; 0 means no left drawable.
        int icon = icons != null && position < icons.length ? icons[position] : 0;
        row.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        return row;
    }
}
