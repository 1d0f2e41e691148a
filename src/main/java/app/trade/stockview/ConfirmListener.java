/*
 * Confirms an order on an OrderInputFragment. With tracking on, a failed send-interval check stops
 * here. In counter mode with a verified account and the owner in fund mode, the LOF fund dialog is
 * shown first, and its own confirmation records the trade through SuitabilityFlow and then submits
 * with "1". Otherwise the order is submitted directly with null.
 */
package app.trade.stockview;

import app.fund.dispatch.LofFundDialog;
import app.fund.dispatch.TradeConstants;
import app.filecache.AppUsageTracker;
import app.format.AppConfig;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.trade.packet.TradeManager;

import com.android.melnero.ui.widget.BaseDialog;

public class ConfirmListener implements BaseDialog.DialogListener {
    public final OrderInputFragment owner;

    public ConfirmListener(OrderInputFragment input) {
        this.owner = input;
    }

    @Override
    public void onListener() {
        if (AppConfig.isTrackingEnabled() && !AppUsageTracker.getInstance().checkSendInterval()) {
            return;
        }
        if (AppConfig.isCounterMode() && AppConfig.isAccountVerified() && owner.isFundMode) {
            // The dialog is created only once and kept on the owner, so later confirmations reuse
            // it.
            if (owner.fundDialog == null) {
                owner.fundDialog = new LofFundDialog(owner.getActivity());
            }
            owner.fundDialog.showDialog(owner.stockName, owner.accountId, new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    // The market type is the first column of the marketTypes row at the spinner's
                    // selected position, so the selection must index a valid row.
                    SuitabilityFlow.getInstance().submitTradeRecord(
                            owner.accountId, owner.stockName,
                            "1", "1",
                            TradeManager.marketTypes[owner.marketSpinner.getSelectedItemPosition()][0], TradeConstants.marketCode, TradeConstants.exchangeCode
                    );
                    owner.submitOrder("1");
                }
            });
        } else {
            owner.submitOrder(null);
        }
    }
}
