/*
 * On an item tap, takes the entry at the same position in the flow's videoList and opens its click
 * URL against the current activity. It then reports event 20267 with the entry's owner name, so
 * position must be a valid index into that list.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.format.StockNavigator;
import app.push.AppContext;

import com.android.dazhihui.ui.widget.HotVideoViewFlow;
import com.android.dazhihui.util.Functions;

public class HotVideoItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    public HotVideoItemClickListener(final HotVideoViewFlow viewFlow) {
        this.flow = viewFlow;
    }

    private final HotVideoViewFlow flow;
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String clickUrl = flow.videoList.get(position).getClickUrl();
        StockNavigator.openUrl(clickUrl, AppContext.getInstance().getCurrentActivity(), null, null);
        String ownerName = flow.videoList.get(position).getOwnerName();
        Functions.reportEvent(ownerName, 20267);
    }
}
