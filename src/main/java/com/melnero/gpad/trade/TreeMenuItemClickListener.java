package com.melnero.gpad.trade;

import android.view.View;
import android.widget.AdapterView;

import com.melnero.gpad.ui.component.MenuItem;

/** A tree menu row: an entry with children opens or closes under it; any other is selected and opens its page. */
public class TreeMenuItemClickListener implements AdapterView.OnItemClickListener {
    private final TradeMainMenuFrame frame;

    public TreeMenuItemClickListener(TradeMainMenuFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MenuItem item = frame.treeAdapter.getItem(position);
        if (item.hasChildren()) {
            frame.treeAdapter.toggle(item, frame.allMenuItems);
            return;
        }
        frame.treeAdapter.setSelectedName(item.getName());
        frame.treeAdapter.setSelectedIndex(position);
        frame.treeAdapter.notifyDataSetChanged();
        frame.onMenuItemClick(item);
    }
}
