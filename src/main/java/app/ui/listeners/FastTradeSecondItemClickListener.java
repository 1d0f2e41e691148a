/*
 * Handles clicks in the fast trade widget's second popup list. When not logged in, position 0 or 1
 * starts the trade flow for the widget's stock with code 18 or 4. When logged in, they open trade
 * view 6 or 8.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.widget.FastTradeWidget;

/** The listener for the fast trade widget's second popup list clicks. */
public class FastTradeSecondItemClickListener implements AdapterView.OnItemClickListener {
    public final FastTradeWidget fastTradeWidget;
    public FastTradeSecondItemClickListener(FastTradeWidget fastTradeWidget) {
        this.fastTradeWidget = fastTradeWidget;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!TradeManager.isLoggedIn()) {
            if (position == 0) {
                // The stock code is passed on without its first two characters.
                TradeManager.startTrade(fastTradeWidget.context, fastTradeWidget.stockVo.getType(),
                        fastTradeWidget.stockVo.getCode().substring(2), null, 18);
            } else if (position == 1) {
                TradeManager.startTrade(fastTradeWidget.context, fastTradeWidget.stockVo.getType(),
                        fastTradeWidget.stockVo.getCode().substring(2), null, 4);
            }
        } else {
            if (position == 0) {
                FastTradeWidget.showTradeView(fastTradeWidget, 6);
            } else if (position == 1) {
                FastTradeWidget.showTradeView(fastTradeWidget, 8);
            }
        }

        // Any other position only closes the popup, and only if it is showing.
        if (fastTradeWidget.secondPopup.isShowing()) {
            fastTradeWidget.secondPopup.dismiss();
        }
    }
}
