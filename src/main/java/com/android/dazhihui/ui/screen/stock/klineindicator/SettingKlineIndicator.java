/*
 * Builds the indicator list in code rather than from a layout. init pairs each NAMES entry with
 * the SCREENS entry at the same index into an IndicatorItem, loads these into IndicatorAdapter and
 * hands the adapter to the drag list. The adapter's items list is the one order the rows show in,
 * so removeItem and insertItem change what is listed. A tap looks up the row's IndicatorItem by
 * its current position and starts that item's screen class as an activity.
 */
package com.android.dazhihui.ui.screen.stock.klineindicator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.melnero.ui.screen.stock.klineindicator.SettingBias;
import com.android.melnero.ui.screen.stock.klineindicator.SettingBoll;
import com.android.melnero.ui.screen.stock.klineindicator.SettingCci;
import com.android.melnero.ui.screen.stock.klineindicator.SettingDma;
import com.android.melnero.ui.screen.stock.klineindicator.SettingGap;
import com.android.melnero.ui.screen.stock.klineindicator.SettingKdj;
import com.android.melnero.ui.screen.stock.klineindicator.SettingMa;
import com.android.melnero.ui.screen.stock.klineindicator.SettingMacd;
import com.android.melnero.ui.screen.stock.klineindicator.SettingRsi;
import com.android.melnero.ui.screen.stock.klineindicator.SettingVol;
import com.android.melnero.ui.screen.stock.klineindicator.SettingWr;
import com.android.melnero.ui.widget.KlineIndicatorDragListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The K-line indicator settings: the indicators listed under the "指标设置" title; a tapped one
 * opens its own parameter screen, and a row dragged by its handle moves in the list.
 */
public class SettingKlineIndicator extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Index i here and in SCREENS describe the same row, so both hold 11 entries and must change
     * together; a shorter SCREENS would throw inside init's loop.
     */
    public static final String[] NAMES = {"MA", "VOL", "MACD", "KDJ", "RSI", "BIAS", "CCI", "WR", "DMA", "BOLL", "缺口"};
    public static final Class<?>[] SCREENS = {SettingMa.class, SettingVol.class, SettingMacd.class, SettingKdj.class,
            SettingRsi.class, SettingBias.class, SettingCci.class, SettingWr.class, SettingDma.class, SettingBoll.class,
            SettingGap.class};

    public KlineIndicatorDragListView listView;
    public IndicatorAdapter adapter;

    /** An indicator row: its name and its parameter screen (the drag list's placeholder has neither). */
    public static class IndicatorItem {
        public String name = "";
        /**
         * Null for the placeholder row, and onItemClick then opens nothing.
         */
        public Class<?> screen;
    }

    /**
     * The indicator rows, each with a drag handle (R.id.drag) by which the list moves it.
     */
    public class IndicatorAdapter extends BaseAdapter {
        /**
         * Rows in the order shown; every position passed to the adapter indexes this list.
         */
        public final List<IndicatorItem> items = new ArrayList<IndicatorItem>();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public IndicatorItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is only the current position, so it changes when a row moves and does not
            // identify an indicator.
            return position;
        }

        /**
         * IndicatorItem keeps Object's equals, so this removes that very object; an item not in
         * the list changes nothing, though the list is still told to refresh.
         */
        public void removeItem(IndicatorItem item) {
            items.remove(item);
            notifyDataSetChanged();
        }

        public void insertItem(IndicatorItem item, int position) {
            // Clamped so a position past the end appends instead of throwing: with 11 items,
            // position 15 inserts at 11.
            items.add(Math.min(position, items.size()), item);
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so each call builds a fresh row with a new name view and a
            // new handle.
            LinearLayout row = new LinearLayout(SettingKlineIndicator.this);
            TextView name = new TextView(SettingKlineIndicator.this);
            name.setText(getItem(position).name);
            // Zero width with weight 1 gives the name all the width the handle leaves.
            row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            TextView drag = new TextView(SettingKlineIndicator.this);
            // The handle carries R.id.drag; the name text has no id.
            drag.setId(R.id.drag);
            drag.setText("≡");
            // 16 density-independent pixels turned into pixels: at density 2.0 this is 32 pixels
            // on each side of the handle.
            int pad = (int) (16 * getResources().getDisplayMetrics().density);
            drag.setPadding(pad, 0, pad, 0);
            row.addView(drag);
            return row;
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("指标设置");
        root.addView(title);
        listView = new KlineIndicatorDragListView(this, null);
        adapter = new IndicatorAdapter();
        for (int i = 0; i < NAMES.length; i++) {
            IndicatorItem item = new IndicatorItem();
            item.name = NAMES[i];
            item.screen = SCREENS[i];
            adapter.items.add(item);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Zero height with weight 1 lets the list fill all the height below the title.
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the adapter's current order, so after a move the tap opens the moved
        // row's screen.
        Class<?> screen = adapter.getItem(position).screen;
        if (screen != null) {
            startActivity(new Intent(this, screen));
        }
    }
}
