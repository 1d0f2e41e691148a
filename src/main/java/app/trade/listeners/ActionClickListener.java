/*
 * Forwards a click to the adapter's actionHandler, passing the TradeRecord bound at construction
 * and the clicked view's id, so the handler can tell which view was pressed. When no handler is
 * set, the click is ignored.
 */
package app.trade.listeners;

import android.view.View;

import app.trade.TradeRecord;

public class ActionClickListener implements View.OnClickListener {

    public final FundProductAdapter host;
    public final TradeRecord request;

    public ActionClickListener(FundProductAdapter fundProductAdapter, TradeRecord responsePacket) {
        this.host = fundProductAdapter;
        this.request = responsePacket;
    }

    @Override
    public void onClick(View view) {
        if (this.host.actionHandler != null) {
            this.host.actionHandler.onAction(this.request, view.getId());
        }
    }
}
