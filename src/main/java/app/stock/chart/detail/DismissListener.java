package app.stock.chart.detail;

import android.widget.PopupWindow;

import com.android.dazhihui.ui.screen.stock.ThousandsTradeQueueScreen;

/**
 * The order detail popup of the thousand-level queue closed: no level stays selected.
 */
public class DismissListener implements PopupWindow.OnDismissListener {
    public final ThousandsTradeQueueScreen screen;

    public DismissListener(ThousandsTradeQueueScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onDismiss() {
        screen.selectedIndex = -1;
        screen.queueAdapter.notifyDataSetChanged();
    }
}
