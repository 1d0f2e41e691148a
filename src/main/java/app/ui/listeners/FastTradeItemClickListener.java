/*
 * Handles clicks in the fast trade widget's first popup list. When not logged in, position 0 or 1
 * starts the trade flow for the widget's stock with code 17 or 3. When logged in, the same
 * positions open trade view 5 or 7.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.widget.FastTradeWidget;

/** The fast trade widget's first popup list items click. */
public class FastTradeItemClickListener implements AdapterView.OnItemClickListener {
    public final FastTradeWidget fastTradeWidget;
    public FastTradeItemClickListener(FastTradeWidget fastTradeWidget) {
        this.fastTradeWidget = fastTradeWidget;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!TradeManager.isLoggedIn()) {
            if (position == 0) {
                // The stock code is passed on without its first two characters.
                TradeManager.startTrade(fastTradeWidget.context, fastTradeWidget.stockVo.getType(),
                        fastTradeWidget.stockVo.getCode().substring(2), null, 17);
            } else if (position == 1) {
                TradeManager.startTrade(fastTradeWidget.context, fastTradeWidget.stockVo.getType(),
                        fastTradeWidget.stockVo.getCode().substring(2), null, 3);
            }
        } else {
            if (position == 0) {
                FastTradeWidget.showTradeView(fastTradeWidget, 5);
            } else if (position == 1) {
                FastTradeWidget.showTradeView(fastTradeWidget, 7);
            }
        }

        // Any other position does nothing but still closes the popup if it is showing.
        if (fastTradeWidget.firstPopup.isShowing()) {
            fastTradeWidget.firstPopup.dismiss();
        }
    }
}
