package app.client.main.ui.trade.screen.margin;

import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.melnero.ui.widget.BaseDialog;

/**
 * The confirmed repay (1026 = 5: the amount to repay, in 1041 as MarginAlsoInterest sends it) or return of securities
 * (1026 = 6: the code, its account and variety, the quantity) as the repayment order 12026, with the contract and
 * serial numbers when a contract was specified; the same fields its balance query (12124) asks with.
 */
public class PurchaseHelper implements BaseDialog.DialogListener {
    public final FundBuyPanel panel;

    public PurchaseHelper(FundBuyPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onListener() {
        RequestPacket packet = TradeManager.newRequest("12026");
        if (panel.entrustType == 0) {
            packet.params.put("1019", "");
            packet.params.put("1021", "");
            packet.params.put("1036", "");
            packet.params.put("1026", "5");
            packet.params.put("1040", "");
            packet.params.put("1041", panel.repayAmountInput.getText().toString());
        } else {
            packet.params.put("1019", panel.marketCode == null ? "" : panel.marketCode);
            packet.params.put("1021", panel.varietyCode == null ? "" : panel.varietyCode);
            packet.params.put("1036", panel.entrustCode == null ? "" : panel.entrustCode);
            packet.params.put("1026", "6");
            packet.params.put("1040", panel.capitalInput.getText().toString());
            packet.params.put("1041", "0");
        }
        if (panel.isSpecifiedContract()) {
            packet.params.put("1911", panel.contractNum == null ? "" : panel.contractNum);
            packet.params.put("1221", panel.serialNum == null ? "" : panel.serialNum);
        }
        panel.submitRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.toBytes())});
        panel.registRequestListener(panel.submitRequest);
        panel.sendRequest(panel.submitRequest, true);
    }
}
