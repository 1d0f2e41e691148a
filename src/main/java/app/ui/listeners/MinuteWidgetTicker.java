/*
 * On every network hub tick, asks the minute widget for a ticker update. Only while the widget is
 * active, it also clears the widget, keeps isActive true after clearViews, drops pending refresh
 * message 0 and requests fresh data.
 */
package app.ui.listeners;

import app.request.NetworkManager;

import com.android.dazhihui.ui.widget.StockMinuteWidget;

public class MinuteWidgetTicker implements NetworkManager.HubListener {
    public final StockMinuteWidget widget;

    public MinuteWidgetTicker(StockMinuteWidget widget) { this.widget = widget; }

    @Override
    public void onTick() {
        widget.requestTicker();
        if (widget.isActive) {
            widget.clearViews();
            widget.isActive = true;
            widget.refreshHandler.removeMessages(0);
            widget.requestData();
        }
    }
}
