/*
 * Answers the prompt that switching trade accounts needs a new login. Confirming starts a login
 * with the stored listener and account data. Cancelling closes the widget's loading dialog,
 * restores the account view and shows a message that the switch failed and a new login is
 * required.
 */
package app.ui.listeners;

import app.fund.dispatch.AccountInfo;
import app.trade.TradeLoginManager;

import com.android.dazhihui.ui.widget.FastTradeWidget;

public class TradeSwitchCallback implements TradeLoginManager.DialogCallback {
    public final FastTradeWidget widget;
    public final TradeLoginManager.LoginListener callback;
    public final AccountInfo tradeData;
    
    public TradeSwitchCallback(FastTradeWidget widget, TradeLoginManager.LoginListener listener, AccountInfo data) {
        this.widget = widget;
        this.callback = listener;
        this.tradeData = data;
    }
    
    @Override
    public void onCancel() {
        FastTradeWidget.getLoadingDialog(widget).cancel();
        widget.resetAccountView();
        widget.showMessage("切换账号失败，需要重新登陆。");
    }
    
    @Override
    public void onConfirm() {
        TradeLoginManager.getInstance().beginLogin(callback, tradeData);
    }
}
