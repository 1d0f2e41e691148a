/*
 * Routes row actions from the capital holdings table to the holdings activity's screens, choosing
 * the screen from the view id of the control that fired. Buy and sell open an order screen with
 * the row's normalized code and price, the quote action opens the stock quote with name, code and
 * market, and the detail action passes the whole row to showDetail. Each action reads the row's
 * values map by its string keys.
 */
package app.pribera.trade;

import android.os.Bundle;
import android.view.View;

import app.trade.ActionHandler;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.pribera.NewThreeMarketCaptialHoldActivity;
import com.android.dazhihui.util.Functions;

import app.trade.TradeRecord;

public class CapitalHoldActionListener implements ActionHandler {
    private final NewThreeMarketCaptialHoldActivity activity;

    public CapitalHoldActionListener(NewThreeMarketCaptialHoldActivity activity) {
        this.activity = activity;
    }

    /**
     * Intentionally empty: every response here is handled in onAction.
     */
    @Override
    public void onViewAction(View view, TradeRecord packet) {}

    @Override
    public void onAction(TradeRecord packet, int gid) {
        // A new, empty Bundle is made on every call and passed to the buy and sell screens.
        Bundle bundle = new Bundle();
        String stockCode;
        String name;
        String price;
        String marketId;

        // An id matching none of the four branches does nothing.
        if (gid == R.id.tv_buy) {
            stockCode = Functions.normalizeCode(packet.values.get("1036"));
            name = packet.values.get("1021");
            price = packet.values.get("1019");
            // A missing price becomes an empty string, so the screens never receive null for it.
            if (price == null) price = "";
            NewThreeMarketCaptialHoldActivity.openBuyScreen(activity, bundle, stockCode, price);
        } else if (gid == R.id.tv_sell) {
            stockCode = Functions.normalizeCode(packet.values.get("1036"));
            name = packet.values.get("1021");
            price = packet.values.get("1019");
            if (price == null) price = "";
            NewThreeMarketCaptialHoldActivity.openSellScreen(activity, bundle, stockCode, price);
        } else if (gid == R.id.tv_hq) {
            stockCode = Functions.normalizeCode(packet.values.get("1036"));
            marketId = packet.values.get("1037");
            if (marketId == null) marketId = "";
            name = packet.values.get("1021");
            if (name == null) name = "";
            NewThreeMarketCaptialHoldActivity.openStockQuote(activity, name, stockCode, marketId);
        } else if (gid == R.id.tv_detail) {
            NewThreeMarketCaptialHoldActivity.showDetail(activity, packet);
        }
    }
}
