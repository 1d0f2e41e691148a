/*
 * Runs when the user confirms the trade dialog and decides how the entrust is sent. On channel
 * 8626, without a confirmed agreement, it sends a 12386 validation request and stores it as
 * confirmRequest. Otherwise it hands over to the suitability flow when that is enabled, or submits
 * at once and clears the form.
 */
package financial.query;

import app.format.AppConfig;
import app.net.protocol.ValidationRequest;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;

public class SubmitConfirmListener implements BaseDialog.DialogListener {
    public final EntrustFragment fragment;

    public SubmitConfirmListener(EntrustFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onListener() {
        // This stays false on every other channel, so the agreement check applies only to channel
        // 8626.
        boolean suitabilityRequired = false;
        if (AppConfig.getChannelId() == 8626) {
            suitabilityRequired = !fragment.agreementConfirmed;
        }
        
        if (suitabilityRequired) {
            // If trading is not ready, the confirmation is dropped without falling back to the
            // other branches.
            if (!TradeManager.isTradeReady()) {
                return;
            }
            
            RequestPacket requestPacket = TradeManager.createRequest("12386");
            requestPacket.params.put("1090", Functions.toStringValue(fragment.productId));
            requestPacket.params.put("1115", fragment.companyCode == null ? "" : fragment.companyCode);
            requestPacket.params.put("1026", "0");
            requestPacket.params.put("1800", fragment.accountType == null ? "" : fragment.accountType);
            requestPacket.params.put("2315", "2");
            
            DataPacket[] dataPacketArr = new DataPacket[]{new DataPacket(requestPacket.build())};
            fragment.confirmRequest = new ValidationRequest(dataPacketArr);
            fragment.registRequestListener(fragment.confirmRequest);
            fragment.sendRequest(fragment.confirmRequest, true);
        } else if (AppConfig.isSuitabilityEnabled()) {
            // tradeType 1 gives "3" and anything else gives "4"; the code comes from the input
            // field's current text, not from productCode.
            String str = fragment.tradeType == 1 ? "3" : "4";
            SuitabilityFlow.getInstance().start(fragment.getActivity(), fragment, fragment.codeInput.getText().toString(), null, null, "6", str, "2");
        } else {
            // Only the direct submit resets the input; the other branches leave the form as it is.
            fragment.submitEntrust((RequestPacket) null, (String) null);
            fragment.resetInput();
        }
    }
}
