/*
 * Declares the callbacks a presenter uses to push entrust-screen results to its UI: clearing the
 * form, showing a built entrust, acknowledgement beans for order, cancel, holding, price and quote
 * replies, and HttpResult-based error, info, tip and warning messages. Extending RequestView adds
 * the shared request callbacks.
 */
package app.trade.entrust2;

import c.a.b.net.result.HttpResult;
import app.net.view.RequestView;

import com.android.melnero.ui.model.trade.Bean11102;
import com.android.melnero.ui.model.trade.Bean11110;
import com.android.melnero.ui.model.trade.Bean11146_12130;
import com.android.melnero.ui.model.trade.Bean22010;
import com.android.melnero.ui.model.trade.Bean22028;
import com.android.melnero.ui.model.trade.EntrustBean;

public interface EntrustView extends RequestView {
    void clearView();

    void showCancelAck(Bean11110 bean11110);

    void showEntrust(EntrustBean entrustBean);

    void showError(HttpResult result);

    void showHolding(Bean11146_12130 bean11146_12130);

    void showHoldingAck(Bean11146_12130 bean11146_12130);

    void showInfo(HttpResult result);

    void showOrderAck(Bean11102 bean11102);

    void showPriceAck(Bean22028 bean22028);

    void showQuoteAck(Bean22010 bean22010);

    void showTip(HttpResult result);

    void showWarning(HttpResult result);
}
