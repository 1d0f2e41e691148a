/*
 * Callback interface that receives a bid/ask quote result for a code.
 */
package app.listener;

import app.data.BidAskResult;

/**
 * 五档数据监听
 */
public interface QuoteListener extends Listener {

    void onQuote(String code, BidAskResult quote);

}
