/*
 * Callback interface that receives a single TradeQuoteItem.
 */
package app.listener;

import com.drateto.core.TradeQuoteItem;

public interface TradeQuoteListener extends Listener {

    void onTradeQuote(TradeQuoteItem data);

}
