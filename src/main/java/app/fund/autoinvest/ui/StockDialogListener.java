/*
 * Decides how a buy panel's trade goes out once its dialog is confirmed. Usually it calls
 * FundBuyPanel.sendTrade with a null flag at once. In subscribe mode with panel mode 2, or for app
 * id 8606 with mode 4, it first shows a LOF fund dialog for the entered stock. Only that dialog's
 * confirm records the trade through SuitabilityFlow and then sends with flag "1".
 */
package app.fund.autoinvest.ui;

import app.fund.dispatch.LofFundDialog;
import app.fund.dispatch.TradeConstants;
import app.format.AppInfo;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.trade.args.CommonHelper;

import com.android.melnero.ui.widget.BaseDialog;

public class StockDialogListener implements BaseDialog.DialogListener {

    public final FundBuyPanel owner;

    public StockDialogListener(FundBuyPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onListener() {
        // The direct path runs unless one mode pair matches; for example, subscribe mode with mode
        // 3 sends at once.
        if ((!AppInfo.isSubscribeMode() || this.owner.mode != 2) && (AppInfo.getAppId() != 8606 || this.owner.mode != 4)) {
            FundBuyPanel.sendTrade(this.owner, null);
            return;
        }
        // these modes record the user's confirmation before the trade is sent
        FundBuyPanel panel = this.owner;
        // The LOF dialog is created lazily and kept on the panel, so later confirms reuse it.
        if (panel.lofDialog == null) {
            panel.lofDialog = new LofFundDialog(panel.getActivity());
        }
        FundBuyPanel panel2 = this.owner;
        panel2.lofDialog.showDialog(panel2.stockInput.getStockName(), CommonHelper.stockInputText(panel2.stockInput), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                SuitabilityFlow.getInstance().submitTradeRecord(CommonHelper.stockInputText(StockDialogListener.this.owner.stockInput), StockDialogListener.this.owner.stockInput.getStockName(), "12", "4", StockDialogListener.this.owner.fundCode, TradeConstants.CATEGORY_CODE, TradeConstants.CHANNEL_CODE);
                FundBuyPanel.sendTrade(StockDialogListener.this.owner, "1");
            }
        });
    }
}
