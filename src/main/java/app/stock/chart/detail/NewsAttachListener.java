/*
 * When the news list's view is attached to a window, this scrolls the list back to its first row
 * if the ads adapter has items, and redraws that adapter; detaching does nothing.
 */
package app.stock.chart.detail;

import android.view.View;

public class NewsAttachListener implements View.OnAttachStateChangeListener {
    public final NewsListFragment screen;

    public NewsAttachListener(NewsListFragment screen) {
        this.screen = screen;
    }

    public void onViewAttachedToWindow(View v) {
        if (this.screen.adsAdapter != null) {
            if (this.screen.adsAdapter.getCount() > 0) {
                this.screen.listView.setSelection(0);
            }
            this.screen.adsAdapter.notifyDataSetChanged();
        }
    }

    public void onViewDetachedFromWindow(View v) {
    }
}
