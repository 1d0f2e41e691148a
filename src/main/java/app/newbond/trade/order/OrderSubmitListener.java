/*
 * Builds and sends the 22176 order request when the confirm dialog is accepted. It reads the stock
 * code, price and quantity inputs and the direction, market, shareholder code and anonymous type
 * from PriceEnquireFragment. It packs the selected counterparties into four "|"-joined fields,
 * stores the request on the fragment, registers the fragment as its listener and sends it. Nothing
 * happens until an account has been chosen, because the shareholder code must be set.
 */
package app.newbond.trade.order;

import app.trade.packet.TradeManager;

import app.bond.dealobject.DealObjectRecord;
import app.net.protocol.ValidationRequest;
import app.trade.args.CommonHelper;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;

import com.android.melnero.ui.widget.BaseDialog;

import java.util.List;

/**
 * 确认后组装并发送 22176 请求
 */
public class OrderSubmitListener implements BaseDialog.DialogListener {
    public final PriceEnquireFragment fragment;

    public OrderSubmitListener(PriceEnquireFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onListener() {
        // A null shareholder code means no account was picked yet, so neither requestState nor the
        // request is touched.
        if (fragment.shareholderCode == null) {
            return;
        }
        fragment.requestState = 1;

        RequestPacket packet = null;

        final String stockCode = CommonHelper.stockInputText(fragment.stockCodeInput);
        String price = fragment.priceInput.getText();
        String number = fragment.amountInput.getText();

        packet = TradeManager.createRequest("22176");

        // A direction of 0 is sent as "0", and any other value as "1".
        String direction = (fragment.getDirection() == 0 ? "0" : "1");
        packet.fields.put("1026", direction);
        packet.fields.put("1021", fragment.market);
        packet.fields.put("1019", fragment.shareholderCode);
        packet.fields.put("1036", stockCode);
        packet.fields.put("1041", price);
        packet.fields.put("1040", number);

        // The int anonymous type is sent as its decimal string; for example, 2 becomes "2".
        String anomaysType = fragment.getAnonymousType() + "";
        packet.fields.put("6746", anomaysType);

        // 各交易对手的字段值以 | 拼接
        List<DealObjectRecord> dealObjectRecords = fragment.dealObjectAdapter.getData();
        // The branches are joined with "|" between entries and none at the end. Three records with
        // branches A, B and C give "A|B|C", and an empty list gives "".
        StringBuilder buff = new StringBuilder();
        for (int i = 0; i < dealObjectRecords.size(); i++) {
            buff.append(dealObjectRecords.get(i).branch);
            if (i < dealObjectRecords.size() - 1) {
                buff.append("|");
            }
        }
        String dealBranch = buff.toString();
        packet.fields.put("6747", dealBranch);

        // This loop and the two below walk the same adapter list in the same order. So position n
        // in 6747, 1389, 6748 and 6749 always describes the same counterparty.
        List<DealObjectRecord> dealObjectPhones = fragment.dealObjectAdapter.getData();
        StringBuilder phoneBuild = new StringBuilder();
        for (int i = 0; i < dealObjectPhones.size(); i++) {
            phoneBuild.append(dealObjectPhones.get(i).message);
            if (i < dealObjectPhones.size() - 1) {
                phoneBuild.append("|");
            }
        }
        String dealPhone = phoneBuild.toString();
        packet.fields.put("1389", dealPhone);

        List<DealObjectRecord> dealObjectSequences = fragment.dealObjectAdapter.getData();
        StringBuilder sequenceBuild = new StringBuilder();
        for (int i = 0; i < dealObjectSequences.size(); i++) {
            sequenceBuild.append(dealObjectSequences.get(i).sequence);
            if (i < dealObjectSequences.size() - 1) {
                sequenceBuild.append("|");
            }
        }
        String dealSequence = sequenceBuild.toString();
        packet.fields.put("6748", dealSequence);

        List<DealObjectRecord> dealObjectOperators = fragment.dealObjectAdapter.getData();
        StringBuilder operatorBuild = new StringBuilder();
        for (int i = 0; i < dealObjectOperators.size(); i++) {
            operatorBuild.append(dealObjectOperators.get(i).operator);
            if (i < dealObjectOperators.size() - 1) {
                operatorBuild.append("|");
            }
        }
        String dealOperator = operatorBuild.toString();
        packet.fields.put("6749", dealOperator);

        DataPacket[] requests = new DataPacket[]{
                new DataPacket(packet.serialize())};
        // The request is stored on the fragment before sending, so its listener can match replies
        // to this order.
        fragment.resetRequest = new ValidationRequest(requests);
        fragment.registRequestListener(fragment.resetRequest);
        fragment.sendRequest(fragment.resetRequest, true);
    }

}
