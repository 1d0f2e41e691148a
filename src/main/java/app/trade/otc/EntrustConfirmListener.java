/*
 * Runs when the user confirms an OTC entrust dialog and sends the order in the OtcEntrust screen
 * down one of three paths: submit at once, send a validation request first, or start the
 * suitability flow. It reads and writes the screen's public state, namely needRiskCheck and
 * entrustRequest. It relies on the screen's registRequestListener and sendTradeRequest to deliver
 * the request and receive its reply.
 */
package app.trade.otc;

import app.format.AppConfig;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.appropriateness.listener.SuitabilityFlow;

import com.android.dazhihui.ui.delegate.screen.otc.OtcEntrust;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;

/**
 * 确认委托信息
 */
public class EntrustConfirmListener implements BaseDialog.DialogListener {

    public final OtcEntrust entrust;

    public EntrustConfirmListener(OtcEntrust entrust) {
        this.entrust = entrust;
    }

    @Override
    public void onListener() {
        String quantity = entrust.quantityInput.getText().toString();
        String price = entrust.priceInput.getText().toString();
        String tradeDirection = entrust.tradeFlag;

        // Broker 8627 forces needRiskCheck off before the branch below. For that broker, any
        // entrust type other than 16387 therefore takes the validation-request path.
        if(AppConfig.getBrokerCode() == 8627) {
            entrust.needRiskCheck = false;
        }

        // 流程逻辑
        if(entrust.entrustType == 16387) {
            // Type 16387 skips every check and submits at once, even when needRiskCheck is set.
            entrust.submitEntrust(null);
        } else if (!entrust.needRiskCheck && (AppConfig.getBrokerCode() != 8606)) {

            // Without a valid trade login nothing is sent, and the validation path ends here.
            if (!TradeManager.checkTradeLogin()) {
                return;
            }

            RequestPacket packet = TradeManager.createRequest("12386");
            packet.fields.put("1090", Functions.formatText(entrust.customerCode));
            packet.fields.put("1115", entrust.institutionCode == null ? "" : entrust.institutionCode);
            packet.fields.put("1026", "0");
            packet.fields.put("1800", entrust.contractNo == null ? "" : entrust.contractNo);
            packet.fields.put("2315", "2");

            DataPacket packets[] = new DataPacket[1];
            packets[0] = new DataPacket(packet.build());
            // The request is registered with the screen and kept in entrust.entrustRequest before
            // sending, so its reply reaches the screen and can be matched against that field.
            entrust.registRequestListener(entrust.entrustRequest = new ValidationRequest(packets));
            entrust.sendTradeRequest(entrust.entrustRequest, true);

        } else {
            if(AppConfig.isSuitabilityEnabled()) {
                // Entrust type 16386 gives risk type "3" and any other type gives "4". The
                // quantity is read again from the input field for the flow.
                String riskType = entrust.entrustType == 16386 ? "3" : "4";

                SuitabilityFlow suitability = SuitabilityFlow.getInstance();
                suitability.start(entrust, entrust, entrust.quantityInput.getText().toString(),
                        null, null, "4", riskType, "2");
            } else {
                // With suitability disabled, the order is submitted directly and no validation
                // request is sent.
                entrust.submitEntrust(null);
            }
        }
    }

}
