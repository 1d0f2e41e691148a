package app.core.client.ui.screen.stock;

import com.android.dazhihui.ui.screen.stock.DealDeatilActivity;

import java.util.ArrayList;

/**
 * Hands the deal rows a tick reply gave (time, price, volume, amount, colour, ...) to the deal
 * detail screen's list on the UI thread.
 */
public class TradeRowsUpdater implements Runnable {
    public final DealDeatilActivity activity;
    public final ArrayList<int[]> rows;

    public TradeRowsUpdater(DealDeatilActivity activity, ArrayList<int[]> rows) {
        this.activity = activity;
        this.rows = rows;
    }

    @Override
    public void run() {
        activity.oneByOneView.setData(rows, activity.priceScale, activity.stock);
    }
}
