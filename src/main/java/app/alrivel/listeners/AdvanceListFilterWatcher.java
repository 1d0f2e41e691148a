/*
 * Rebuilds the activity's displayed list from its holdings after the watched text changes, then
 * tells the adapter to redraw.
 */
package app.alrivel.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import app.trade.args.CommonHelper;

import com.android.dazhihui.ui.delegate.screen.alrivel.n.AlriVelAdvanceActivity;

import java.util.Hashtable;

public class AdvanceListFilterWatcher implements TextWatcher {

    private final AlriVelAdvanceActivity activity;

    public AdvanceListFilterWatcher(AlriVelAdvanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // With null or empty holdings it returns at once, so displayItems and the adapter are left
        // exactly as they were.
        if (activity.holdings == null || activity.holdings.size() == 0) {
            return;
        }
        // Either branch clears displayItems and copies every holding in order. The list shows all
        // holdings whatever productText holds.
        if (CommonHelper.isTextEmpty(activity.productText)) {
            activity.displayItems.clear();
            for (Hashtable<String, String> hq : activity.holdings) {
                activity.displayItems.add(hq);
            }
        } else {
            activity.displayItems.clear();
            for (Hashtable<String, String> hq : activity.holdings) {
                activity.displayItems.add(hq);
            }
        }
        // The adapter redraws from displayItems only once this is called.
        activity.adapter.notifyDataSetChanged();
    }
}
