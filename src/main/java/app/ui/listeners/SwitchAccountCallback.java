/*
 * Handles both answers of the account-switch prompt for a StockBottomFastWidget. Confirming starts
 * a new login through TradeLoginManager with the stored listener and account. Cancelling closes
 * the widget's changing-account dialog, refreshes its option items and shows a message that the
 * switch failed and login is required again.
 */
package app.ui.listeners;

import app.fund.dispatch.AccountInfo;
import app.trade.TradeLoginManager;

import com.android.dazhihui.ui.widget.StockBottomFastWidget;

public class SwitchAccountCallback implements TradeLoginManager.DialogCallback {

    private final StockBottomFastWidget widget;
    private final TradeLoginManager.LoginListener loginCallback;
    private final AccountInfo account;

    public SwitchAccountCallback(final StockBottomFastWidget widget, final TradeLoginManager.LoginListener loginCallback, final AccountInfo account) {
        this.widget = widget;
        this.loginCallback = loginCallback;
        this.account = account;
    }

    @Override
    public void onCancel() {
        StockBottomFastWidget.changingAccountDialogOf(widget).cancel();
        widget.refreshOptionItems();
        widget.showMessageDialog("切换账号失败，需要重新登陆。");
    }

    @Override
    public void onConfirm() {
        // 再次登陆
        TradeLoginManager.getInstance().beginLogin(loginCallback, account);
    }
}
