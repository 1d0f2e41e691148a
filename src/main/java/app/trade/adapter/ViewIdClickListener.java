package app.trade.adapter;

import android.view.View;

import app.trade.ActionHandler;
import app.trade.TradeRecord;

/** Click listener that forwards the clicked row and view id to the host action handler. */
public class ViewIdClickListener implements View.OnClickListener {
    public final InfoQueryAdapter page;
    public final TradeRecord item;

    public ViewIdClickListener(InfoQueryAdapter page, TradeRecord item) {
        this.page = page;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The handler is read at click time; without one the click is dropped. The view id lets
        // one handler tell apart several views in a row.
        ActionHandler handler = page.bindListener;
        if (handler != null) {
            handler.handle(item, v.getId());
        }
    }
}
