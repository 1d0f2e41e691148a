/*
 * Routes the action buttons of a holding row to the fragment by view id. Buy and sell open order
 * screens, quote opens the quote page, and detail shows a fund popup with the record's fields. The
 * code from field 1036 is trimmed, and fields 1021, 1019 and 1037 are passed as empty strings when
 * absent. Other ids and onViewAction do nothing.
 */
package app.trade.cancel;

import android.view.View;

import app.trade.ActionHandler;
import app.trade.TradeRecord;

import com.android.dazhihui.R;
import com.android.dazhihui.util.Functions;

/**
 * 交易委托操作回调
 */
public class TradeOrderActionCallback implements ActionHandler {
    public final HoldingFragment owner;

    public TradeOrderActionCallback(HoldingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAction(TradeRecord response, int actionViewId) {
        if (actionViewId == R.id.tv_buy) {
            // Buy and sell pass identical arguments: the trimmed code, an empty string, then 1021
            // and 1019.
            HoldingFragment.openBuyOrder(owner,
                    Functions.trimStockCode(response.fields.get("1036")),
                    "",
                    response.fields.get("1021") == null ? "" : response.fields.get("1021"),
                    response.fields.get("1019") == null ? "" : response.fields.get("1019"));
        } else if (actionViewId == R.id.tv_sell) {
            HoldingFragment.openSellOrder(owner,
                    Functions.trimStockCode(response.fields.get("1036")),
                    "",
                    response.fields.get("1021") == null ? "" : response.fields.get("1021"),
                    response.fields.get("1019") == null ? "" : response.fields.get("1019"));
        } else if (actionViewId == R.id.tv_hq) {
            // The argument order differs from buy and sell: 1021 comes first, then the trimmed
            // code, then 1037.
            HoldingFragment.openQuote(owner,
                    response.fields.get("1021") == null ? "" : response.fields.get("1021"),
                    Functions.trimStockCode(response.fields.get("1036")),
                    response.fields.get("1037") == null ? "" : response.fields.get("1037"));
        } else if (actionViewId == R.id.tv_detail) {
            // The record's fields map itself is passed to the popup.
            HoldingFragment.showFundPopup(owner, response.fields);
        }
    }

    @Override
    public void onViewAction(View view, TradeRecord response) {
    }
}
