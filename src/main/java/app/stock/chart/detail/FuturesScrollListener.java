/*
 * Connects a table's vertical scrolling to the futures screen. Each scroll change requests a page
 * of the activity's page size starting at the new position, and the scroll step comes from
 * ScrollOffsets.clampOffset.
 */
package app.stock.chart.detail;

import app.ui.listeners.ScrollOffsets;

import com.android.dazhihui.ui.screen.stock.FuturesActivity;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

public class FuturesScrollListener implements TableLayoutGroup.ContentScrollListener {
    public final FuturesActivity activity;

    public FuturesScrollListener(FuturesActivity activity) {
        this.activity = activity;
    }

    public void onScrollYChange(int currentPos, int sizeY) {
        this.activity.requestData(currentPos, this.activity.pageSize, true);
    }

    public int getScrollStep(int number) {
        return ScrollOffsets.clampOffset(this, number);
    }
}
