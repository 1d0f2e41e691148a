/*
 * Forwards a tap on a row's date view to the adapter's action callback, along with the bound
 * record and the detail labels and keys; it does nothing when no callback is set.
 */
package app.trade.adapter;

import android.view.View;

import app.trade.TradeRecord;

public class CallbackClickListener implements View.OnClickListener {
    public final InfoQueryAdapter adapter;
    public final TradeRecord item;

    public CallbackClickListener(InfoQueryAdapter adapter, TradeRecord item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.actionCallback != null) {
            this.adapter.actionCallback.onAction(this.item, this.adapter.detailLabels, this.adapter.detailKeys);
        }

    }
}
