/*
 * Keeps its own copy of the visible rows, so opening or closing an entry changes only this list
 * and never the caller's. toggle inserts or removes an entry's rows, flips its expanded flag, then
 * finds the selected row again by name because positions have shifted, and finally redraws.
 * getView reuses a simple_list_item_1 TextView, indents it by level and highlights the row at
 * selectedIndex.
 */
package com.melnero.gpad.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnero.gpad.ui.component.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The tree menu's rows: the top entries, and under an opened entry its children, indented by level. The selected
 * row shows highlighted.
 */
public class TreeMenuAdapter extends BaseAdapter {
    private final Context context;
    private final List<MenuItem> items;
    private String selectedName;
    /**
     * -1 means no row is highlighted.
     */
    private int selectedIndex = -1;

    public TreeMenuAdapter(Context context, List<MenuItem> items) {
        this.context = context;
        // The copy lets toggle add and remove rows without touching the list passed in.
        this.items = new ArrayList<>(items);
    }

    public void setSelectedName(String name) {
        this.selectedName = name;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    /** Shows the entry's children (those of all whose parent it is) under it, or hides them when they show. */
    public void toggle(MenuItem entry, List<MenuItem> all) {
        int at = items.indexOf(entry);
        if (entry.isExpanded()) {
            // Removes every following row that is deeper than the entry, so grandchildren go too
            // and are marked closed. For example, with the entry at level 0 in row 2 and rows 3,
            // 4, 5 at levels 1, 2, 0, rows 3 and 4 are removed and row 5 stops the loop.
            while (at + 1 < items.size() && items.get(at + 1).getLevel() > entry.getLevel()) {
                items.remove(at + 1).setExpanded(false);
            }
        } else {
            for (MenuItem item : all) {
                // Parent is compared by identity, and the contains check prevents duplicate rows.
                // The pre-increment keeps the children directly below the entry in the order they
                // appear in all.
                if (item.getParent() == entry && !items.contains(item)) {
                    items.add(++at, item);
                }
            }
        }
        // Flipped only after the branch, because the branch reads the old state.
        entry.setExpanded(!entry.isExpanded());
        selectedIndex = -1;
        // The last row with a matching name wins; if no row matches, nothing is highlighted.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getName().equals(selectedName)) {
                selectedIndex = i;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MenuItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        MenuItem item = items.get(position);
        view.setText(item.getName());
        // Indent grows 30 px per level, so a level 2 row gets 20 + 60 = 80 px.
        view.setPadding(20 + 30 * item.getLevel(), 0, 0, 0);
        view.setBackgroundColor(position == selectedIndex ? Color.rgb(0xbb, 0xdd, 0xff) : Color.TRANSPARENT);
        return view;
    }
}
