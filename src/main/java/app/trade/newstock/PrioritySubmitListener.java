/*
 * Dialog callback that submits the listed new-share items as one table request, using request code
 * 18402 or 18400 by account mode. Each item becomes one row, in list order, with its formatted
 * code, the account for that code, price, number and amount.
 */
package app.trade.newstock;

import com.android.melnero.ui.widget.BaseDialog;

import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import java.util.List;

public class PrioritySubmitListener implements BaseDialog.DialogListener {

    public final NewSharePage page;
    /**
     * Raw list; each element is cast to NewSharePage.NewShareItem when the rows are built.
     */
    public final List items;

    public PrioritySubmitListener(NewSharePage newSharePage, List list) {
        page = newSharePage;
        items = list;
    }

    public void onListener() {
        NewSharePage newSharePage = page;
        List list = items;

        RequestPacket packet = TradeManager.createRequest(TradeManager.accountMode == 1 ? "18402" : "18400");
        packet.startTable(list.size());

        for (int i = 0; i < list.size(); i++) {
            String formattedCode = newSharePage.helper.format(((NewSharePage.NewShareItem) list.get(i)).stockCode, "1021");
            packet.startRow(i);
            packet.setField("1021", formattedCode);
            packet.setField("1019", TradeManager.getAccount(formattedCode));
            packet.setField("1036", ((NewSharePage.NewShareItem) list.get(i)).price);
            packet.setField("1041", ((NewSharePage.NewShareItem) list.get(i)).number);
            packet.setField("1040", ((NewSharePage.NewShareItem) list.get(i)).amount);
            packet.setField("2315", "4");
            packet.endRow(i);
        }

        packet.endTable(list.size());
        
        DataPacket[] dps = { new DataPacket(packet.buildRequest()) };
        // The request is stored on the page before it is registered and sent, so the page's
        // response handler can match replies against it.
        newSharePage.registRequestListener(newSharePage.request = new ValidationRequest(dps));
        newSharePage.sendRequest(newSharePage.request, true);
    }
}
