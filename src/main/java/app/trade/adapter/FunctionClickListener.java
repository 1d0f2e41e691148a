package app.trade.adapter;

import android.view.View;

import app.trade.TradeRecord;

/** Click listener that passes the clicked row and the page's detail labels and keys to the page's click callback. */
public class FunctionClickListener implements View.OnClickListener {
    public final InfoQueryAdapter page;
    public final TradeRecord item;

    public FunctionClickListener(InfoQueryAdapter page, TradeRecord item) {
        this.page = page;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // With no callback set the click is ignored; the page's labels and keys are read at click
        // time, not when the listener is built.
        if (page.clickCallback != null) {
            page.clickCallback.onSelect(item, page.detailLabels, page.detailKeys);
        }
    }
}
