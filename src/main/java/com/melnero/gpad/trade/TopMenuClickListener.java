/*
 * Routes the top buttons, by view id, to the frame's page methods. Buy and sell both open the
 * entrust page, with 0 for buy and 1 for sell and no preset stock. Any other id does nothing.
 */
package com.melnero.gpad.trade;

import android.view.View;

import com.guokaizq.dzh.R;

/** The top buttons: funds and shares, buy, sell, cancel orders, and refresh the page. */
public class TopMenuClickListener implements View.OnClickListener {
    private final TradeMainMenuFrame frame;

    public TopMenuClickListener(TradeMainMenuFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_capital) {
            frame.showCapitalStocks();
        } else if (id == R.id.btn_buy) {
            frame.showEntrust(0, null);
        } else if (id == R.id.btn_sell) {
            frame.showEntrust(1, null);
        } else if (id == R.id.btn_cancel) {
            frame.showCancelOrders();
        } else if (id == R.id.btn_update) {
            frame.onRefresh();
        }
    }
}
