/*
 * Confirm action for closing accounts. It builds one trade request from the accounts chosen in
 * DelistCloseClickListener and sends it through the screen, keeping the request as the screen's
 * closeRequest.
 */
package app.trade.cancel;

import java.util.ArrayList;

import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.delegate.screen.trade.DelistOrRiskClose;
import com.android.melnero.ui.widget.BaseDialog;

public class DelistCommitListener implements BaseDialog.DialogListener {

    public final DelistOrRiskClose screen;
    public final ArrayList selected;

    public DelistCommitListener(DelistOrRiskClose screen, ArrayList arrayList) {
        this.screen = screen;
        this.selected = arrayList;
    }

    @Override
    public void onListener() {
        DelistOrRiskClose screen = this.screen;
        String flag = screen.flag;
        ArrayList selected = this.selected;
        if (screen == null) {
            throw null;
        }
        StringBuilder items = new StringBuilder("");
        StringBuilder markets = new StringBuilder("");
        // Accounts are listed only when the screen's flag is "1"; for any other flag both lists
        // are sent as empty strings.
        if (flag.equals("1")) {
            for (DelistOrRiskClose.AccountItem item : (ArrayList<DelistOrRiskClose.AccountItem>) selected) {
                String code = item.market;
                // Each account and market is followed by a comma, so accounts A and B give "A,B,"
                // with a trailing comma, and the two strings stay aligned by position.
                items.append(item.account);
                items.append(",");
                markets.append(code);
                markets.append(",");
            }
        }

        RequestPacket request = TradeManager.createRequest("12334");
        request.params.put("1026", "1");
        String itemsStr = items.toString();
        request.params.put("1021", itemsStr);
        String marketStr = markets.toString();
        request.params.put("1019", marketStr);
        request.params.put("1820", screen.typeCode);

        DataPacket[] os = {new DataPacket(request.build())};
        // The same request object is kept on screen.closeRequest, registered with the screen and
        // then sent.
        screen.registRequestListener(screen.closeRequest = new ValidationRequest(os));
        screen.sendRequest(screen.closeRequest, true);
    }
}
