/*
 * Builds and sends the click-declaration entrust request when the confirmation dialog fires. Stock
 * code, price, count, direction, account type, holder account and anonymous type are read from the
 * fragment and put under numeric field keys on a request for function 22172. The request is then
 * wrapped, stored in entrustRequest, registered and sent. Nothing is sent while holderAccount is
 * null.
 */
package app.trade.newbond.entrust;

import app.trade.packet.TradeManager;

import app.format.PriceFormat;

import app.net.protocol.ValidationRequest;
import app.trade.args.CommonHelper;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;

import com.android.melnero.ui.widget.BaseDialog;

/**
 * 点选申报
 */
public class OrderSubmitListener implements BaseDialog.DialogListener {
    public final BondEntrustFragment owner;

    public OrderSubmitListener(BondEntrustFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onListener() {
        // holderAccount comes from ClickAccountSelectListener. Until an account is chosen,
        // confirming does nothing and pendingAction is left unchanged.
        if (this.owner.holderAccount != null) {
            owner.pendingAction = 1;
            String fundCode = CommonHelper.stockInputText(owner.fuzzyQueryView);
            String price = owner.priceView.getText();
            String count = owner.amountView.getText();
            RequestPacket requestPacket = TradeManager.createRequest("22172");

            // Direction 0 is sent as "0" and every other value as "1"; for example, a direction of
            // 2 is sent as "1".
            int direction = (owner.getDirection() == 0) ? 0 : 1;
            requestPacket.params.put("1026", String.valueOf(direction));
            requestPacket.params.put("1021", owner.accountType);
            requestPacket.params.put("1019", owner.holderAccount);
            requestPacket.params.put("1036", fundCode);
            requestPacket.params.put("1041", price);
            requestPacket.params.put("1040", count);

            // The fragment's anonymous type is sent as its decimal string under field 6746.
            int type = owner.getAnonymousType();
            requestPacket.params.put("6746", String.valueOf(type));


            DataPacket[] requestDatas = {new DataPacket(requestPacket.build())};
            owner.entrustRequest = new ValidationRequest(requestDatas);
            owner.registRequestListener(owner.entrustRequest);
            owner.sendRequest(owner.entrustRequest, true);
        }
    }
}
