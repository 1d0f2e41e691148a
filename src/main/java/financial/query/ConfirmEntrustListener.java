/*
 * Handles the confirm button of an entrust dialog by picking one of three ways to go on with the
 * order held in FinancialEntrust. On channel 8626, before the agreement is confirmed, it sends a
 * 12386 validation request. Otherwise it starts the suitability flow when that is enabled, or
 * submits the entrust directly.
 */
package financial.query;

import app.format.AppConfig;
import app.net.protocol.ValidationRequest;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.delegate.screen.financial.FinancialEntrust;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;

public class ConfirmEntrustListener implements BaseDialog.DialogListener {
    public final FinancialEntrust entrust;

    public ConfirmEntrustListener(FinancialEntrust entrust) {
        this.entrust = entrust;
    }

    @Override
    public void onListener() {
        if (AppConfig.getChannelId() == 8626 && !entrust.agreementConfirmed) {
            // When trading is not ready the click does nothing and does not fall through to the
            // later branches.
            if (!TradeManager.isTradeReady()) {
                return;
            }
            RequestPacket requestPacket = TradeManager.createRequest("12386");
            requestPacket.params.put("1090", Functions.toStringValue(entrust.productId));
            requestPacket.params.put("1115", entrust.companyCode == null ? "" : entrust.companyCode);
            requestPacket.params.put("1026", "0");
            requestPacket.params.put("1800", entrust.accountType == null ? "" : entrust.accountType);
            requestPacket.params.put("2315", "2");
            DataPacket[] dataPacketArr = new DataPacket[]{new DataPacket(requestPacket.build())};
            // Kept on the screen so that, once registered and sent, its response can be matched to
            // this request.
            entrust.confirmRequest = new ValidationRequest(dataPacketArr);
            entrust.registRequestListener(entrust.confirmRequest);
            entrust.sendTradeRequest(entrust.confirmRequest, true);
            return;
        }

        if (AppConfig.isSuitabilityEnabled()) {
            // tradeType 1 gives "3" and any other value gives "4"; the screen is passed as both
            // context and callback, along with the product code.
            String str = entrust.tradeType == 1 ? "3" : "4";
            SuitabilityFlow.getInstance().start(entrust, entrust, entrust.product.code, null, null, "6", str, "2");
        } else {
            FinancialEntrust.submitEntrust(entrust, null);
        }
    }
}
