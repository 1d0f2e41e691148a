/*
 * Builds and sends the consult-deal entrust request when the confirmation dialog fires. It reads
 * stock code, price, count, direction, seat and account codes, side-party fields and customer type
 * from the owning fragment. Each value goes under a numeric field key on a request packet for
 * function 22168. The built packet is wrapped in a ValidationRequest, stored on the fragment,
 * registered with it and sent. Nothing is sent while accountCode is null.
 */
package app.trade.consult.dealreport;

import android.view.View;

import app.trade.packet.TradeManager;

import app.bond.dealobject.DealTypeTable;
import app.net.protocol.ValidationRequest;
import app.trade.args.CommonHelper;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;

import com.android.melnero.ui.widget.BaseDialog;

/**
 * 发起委托
 */
public class ConsultOrderSubmitListener implements BaseDialog.DialogListener {
    public final ConsultDealReportFragment owner;

    public ConsultOrderSubmitListener(ConsultDealReportFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onListener() {
        // accountCode is filled by the account selector listener. Until one is chosen, confirming
        // does nothing, and pendingState is left as it was.
        if (this.owner.accountCode != null) {
            owner.pendingState = 1;
            String fundCode = CommonHelper.stockInputText(owner.stockQuery);
            String price = owner.priceAdjust.getText();
            String count = owner.amountAdjust.getText();
            RequestPacket requestPacket = TradeManager.createRequest("22168");

            // Direction is collapsed to two values: 0 stays 0 and any other value becomes 1. For
            // example, a direction of 2 is still sent as "1".
            int direction = (owner.getDirection() == 0) ? 0 : 1;
            requestPacket.params.put("1026", String.valueOf(direction));
            requestPacket.params.put("1021", owner.seatCode);
            requestPacket.params.put("1019", owner.accountCode);
            requestPacket.params.put("1036", fundCode);
            requestPacket.params.put("1041", price);
            requestPacket.params.put("1040", count);
            String anonymousFlag = owner.sideManEdit.getText().toString();
            requestPacket.params.put("6747", anonymousFlag);

            String agencyCode = owner.sideBusinessEdit.getText().toString();
            requestPacket.params.put("1389", agencyCode);

            String editSideMainPart = owner.editSideMainPart.getText().toString();
            requestPacket.params.put("6748", editSideMainPart);

            //客户类型
            String typeName = owner.typeSpinner.getCurrentItem();
            // The spinner's visible type name is translated to its code through
            // DealTypeTable.accountTypes before it goes into field 6749.
            String typeValue = DealTypeTable.accountTypes.get(typeName);
            requestPacket.params.put("6749", typeValue);
            // Field 2580 is added only while sideNumGroup is visible, and
            // DropDownVisibilityListener toggles that visibility from the drop-down choice.
            if (owner.sideNumGroup.getVisibility() == View.VISIBLE) {
                String sideNum = owner.editSideNum.getText().toString();
                requestPacket.params.put("2580", sideNum);
            }

            // The built packet is the only entry of the data array. The request is kept in
            // entrustRequest before it is registered and sent, so the fragment holds a reference
            // to it.
            DataPacket[] requestDatas = {new DataPacket(requestPacket.build())};
            owner.entrustRequest = new ValidationRequest(requestDatas);
            owner.registRequestListener(owner.entrustRequest);
            owner.sendRequest(owner.entrustRequest, true);
        }
    }
}
