/*
 * Callback interface that receives an OhlcResponse with period and extra strings.
 */
package app.listener;

import app.callback.OhlcResponse;

/**
 * k线数据
 */
public interface TradeListener extends Listener {

    void onTrade(OhlcResponse data, String period, String extra);

}
