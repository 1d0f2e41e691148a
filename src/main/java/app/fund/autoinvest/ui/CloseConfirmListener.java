/*
 * Confirm handler that builds a 12084 request from the chosen FundModel row and sends it through
 * the owning fragment's request machinery.
 */
package app.fund.autoinvest.ui;

import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.delegate.domain.FundModel;
import com.android.melnero.ui.widget.BaseDialog;

/** Closes the auto-invest plan of the row confirmed (12084: fund company, fund code, plan date and its trade account). */
public class CloseConfirmListener implements BaseDialog.DialogListener {
    public final FundAutoInvestFragment owner;
    public final FundModel item;

    public CloseConfirmListener(FundAutoInvestFragment owner, FundModel item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onListener() {
        RequestPacket packet = TradeManager.createRequest("12084");
        // The four values go in exactly as the row returns them. Nothing here checks them for null
        // or empty.
        packet.params.put("1115", item.getFundCompanyCode());
        packet.params.put("1090", item.getFundCode());
        packet.params.put("1038", item.getTradeDate());
        packet.params.put("1042", item.getTradeCode());
        // The request is kept on the owner first, because the registration and the send below both
        // read it from there. Each confirm replaces whatever request was stored before.
        // Registering comes before sending, the same order FundBuyPanel uses for its own requests.
        owner.modifyAutoRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
        owner.registRequestListener(owner.modifyAutoRequest);
        owner.sendRequest(owner.modifyAutoRequest, true);
    }
}
