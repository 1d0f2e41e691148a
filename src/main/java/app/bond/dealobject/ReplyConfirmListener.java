/*
 * Acts on a confirmed reply dialog. With a preselected account, it copies columns 2 and 3 of the
 * first row into securityCode and shareholderId and submits at once. It then clears the selection,
 * so the next dialog falls back to a lookup. Without one, it sends request 11102 for the row's
 * field 1036 as queryRequest, and the fragment's handleResponse completes the entrust from that
 * reply.
 */
package app.bond.dealobject;

import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.melnero.ui.delegate.screen.newbond.consultdeal.ConsultDealTabActivity;
import com.android.melnero.ui.widget.BaseDialog;

public class ReplyConfirmListener implements BaseDialog.DialogListener {
    public final BondReplyFragment fragment;

    public ReplyConfirmListener(BondReplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onListener() {

        if (ConsultDealTabActivity.selectedAccounts != null) {
            fragment.securityCode = ConsultDealTabActivity.selectedAccounts[0][2];
            fragment.shareholderId = ConsultDealTabActivity.selectedAccounts[0][3];
            fragment.submitEntrust();
            ConsultDealTabActivity.selectedAccounts = null;
        } else {
            String stockCode = fragment.responseFields.get("1036");
            // Nothing is sent when the row has no 1036 value.
            if (stockCode == null || stockCode.equals("")) return;
            RequestPacket request = TradeManager.newRequest("11102");
            request.params.put("1003", "0");
            request.params.put("1036", stockCode);
            final DataPacket[] packets = new DataPacket[]{new DataPacket(request.build())};
            fragment.queryRequest = new ValidationRequest(packets);
            fragment.registRequestListener(fragment.queryRequest);
            fragment.sendRequest(fragment.queryRequest, true);
        }
    }
}
