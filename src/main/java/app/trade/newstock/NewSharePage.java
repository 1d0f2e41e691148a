package app.trade.newstock;

import app.login.listeners.BaseTradeFragment;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.args.CommonHelper;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import java.util.ArrayList;

/**
 * The new shares to subscribe in one batch (PrioritySubmitListener's 18400, 18402 for margin
 * accounts): the list is the subscription query 12926 (12940) asked in the page's mode (its 6133
 * flag, firstMode "8" or secondMode "0", which ModeSelectListener picks); each row becomes a
 * NewShareItem, and the reply itself (helper) gives each code's account type. url is the notice
 * OpenUrlListener opens.
 */
public class NewSharePage extends BaseTradeFragment {
    public int mode;
    public int firstMode = 8;
    public int secondMode = 0;
    public String url;
    /** The list reply: format(code, "1021") gives a code's account type. */
    public RequestPacket helper;
    public ValidationRequest listRequest;
    /** The request in flight: the list's or the batch's. */
    public ValidationRequest request;
    public ArrayList<NewShareItem> items = new ArrayList<>();

    /** One row as the batch sends it: 1021 from stockCode, 1036 price, 1041 number, 1040 amount. */
    public static class NewShareItem {
        public String stockCode;
        public String price;
        public String number;
        public String amount;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** Takes the mode and asks for the list in it. */
    public void applyMode(int mode) {
        setMode(mode);
        reload(this);
    }

    public static void reload(NewSharePage page) {
        RequestPacket packet = TradeManager.createRequest(TradeManager.accountMode == 1 ? "12940" : "12926");
        packet.params.put("1206", "0");
        packet.params.put("1277", "100");
        packet.params.put("6133", String.valueOf(page.mode));
        packet.params.put("2315", "4");
        page.listRequest = page.request = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
        page.registRequestListener(page.request);
        page.sendRequest(page.request, true);
    }

    @Override
    public void handleResponse(Requestable requestable, Response response) {
        super.handleResponse(requestable, response);
        if (response == null) {
            return;
        }
        RequestPacket reply = RequestPacket.parse(((ResponsePacket) response).getMessage().data);
        if (!reply.isSuccess()) {
            CommonHelper.showToastAt(reply, getActivity(), 0, 17, 0, 0);
        } else if (requestable == listRequest) {
            helper = reply;
            items.clear();
            for (int i = 0; i < reply.getCount(); i++) {
                NewShareItem item = new NewShareItem();
                item.stockCode = item.price = reply.getValue(i, "1036");
                item.number = reply.getValue(i, "1041");
                item.amount = reply.getValue(i, "1040");
                items.add(item);
            }
        } else if (requestable == request && reply.getCount() != 0) {
            // each row: 6146 "1" subscribed (6147 the order number) or "0" refused (6147 why)
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < reply.getCount(); i++) {
                text.append("1".equals(reply.getValue(i, "6146")) ? "申购成功，委托编号：" : "申购失败，原因：")
                        .append(reply.getValue(i, "6147")).append("\n");
            }
            showMessage(text.toString().trim());
        }
    }
}
