/*
 * Callbacks through which a TradePresenter updates its screen: clearing the form, showing a built
 * entrust, order, batch and price acknowledgements, stock info and detail beans, and
 * HttpResult-based messages. Compared with EntrustView it has batch, notice and stock-info
 * callbacks in place of cancel, holding and quote ones.
 */
package app.trade.entrust2;

import c.a.b.net.result.HttpResult;
import app.net.view.RequestView;

import com.android.melnero.ui.model.trade.Bean11102;
import com.android.melnero.ui.model.trade.Bean12124;
import com.android.melnero.ui.model.trade.Bean12154;
import com.android.melnero.ui.model.trade.Bean22028;
import com.android.melnero.ui.model.trade.EntrustBean;

public interface TradeView extends RequestView {
    void clearView();

    void showBatchAck(Bean12154 bean12154);

    void showEntrust(EntrustBean entrustBean);

    void showError(HttpResult result);

    void showInfo(HttpResult result);

    void showNotice(HttpResult result);

    void showOrderAck(Bean11102 bean11102);

    void showPriceAck(Bean22028 bean22028);

    void showStockDetail(Bean12124 bean12124);

    void showStockInfo(Bean12124 bean12124);

    void showTip(HttpResult result);

    void showWarning(HttpResult result);
}
