/*
 * Runs when the order confirmation dialog is accepted. A nonzero tradeType, or no opened account,
 * submits the order at once and clears the stock code unless the business code is 8678; tradeType
 * 0 with an opened account instead starts SuitabilityFlow for the stock code and the account row
 * chosen in accountSpinner.
 */
package app.trade.techmarket;

import app.format.AppConfig;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.appropriateness.listener.SuitabilityFlow;

import com.android.melnero.ui.widget.BaseDialog;

public class TradeConfirmListener implements BaseDialog.DialogListener {
    public final TradeEntrustFragment page;

    public TradeConfirmListener(TradeEntrustFragment page0) {
        this.page = page0;
    }

    @Override // com.android.melnero.ui.widget.BaseDialog.DialogListener
    public void onListener() {
        if (this.page.tradeType != 0 || !AppConfig.isAccountOpened()) {
            this.page.submitOrder((RequestPacket) null, (String) null);
            if (AppConfig.getBusinessCode() != 8678) {
                this.page.stockQueryView.setStockCode("");
            }
        } else if (AppConfig.getBusinessCode() == 8654) {
            // The two calls differ only in the seventh argument, "33" for business code 8654 and
            // "1" otherwise; the sixth is "22" when accountMode is 1 and "1" otherwise.
            SuitabilityFlow.getInstance().start(this.page.getActivity(), this.page, this.page.stockCode, TradeManager.shareholderAccounts[this.page.accountSpinner.getSelectedItemPosition()][0], this.page.shareholderCode, TradeManager.accountMode == 1 ? "22" : "1", "33", "0");
        } else {
            SuitabilityFlow.getInstance().start(this.page.getActivity(), this.page, this.page.stockCode, TradeManager.shareholderAccounts[this.page.accountSpinner.getSelectedItemPosition()][0], this.page.shareholderCode, TradeManager.accountMode == 1 ? "22" : "1", "1", "0");
        }
    }
}
