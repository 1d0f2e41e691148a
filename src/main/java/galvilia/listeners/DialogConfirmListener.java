package galvilia.listeners;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaHandler;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.format.AppConfig;

import java.util.Hashtable;

/**
 * The confirm button of GalviLiaHandler's order dialog: a signing (12296) first asks for the
 * customer's sign status (12796), whose reply goes on to the order; a subscription (22030) goes out
 * as the handler's suitability callback does it; the state (12304), the termination (12306) and the
 * reserved withdrawal (12312) go out of the selected product's row as GalviLiaHandlerReservation's
 * confirm sends them, each in the request its reply handler answers. 现金宝赎回 (12492) sends
 * nothing: no code names its request's fields.
 */
public class DialogConfirmListener implements BaseDialog.DialogListener {
    public final GalviLiaHandler handler;

    public DialogConfirmListener(GalviLiaHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onListener() {
        int mark = handler.idMark;
        if (mark == 12296) {
            handler.requestSignInfo();
            return;
        } else if (mark == 22030) {
            handler.onSuccess(null);
            return;
        }
        Hashtable<String, String> data = handler.getRowData(handler.selectedRow);
        String stockCode = handler.stockCodeEdit.getText().toString();
        String amount = handler.amountEdit.getText().toString();
        String extra = Functions.nonNull(data.get("1800"));
        RequestPacket packet = TradeManager.createPacket(String.valueOf(mark));
        if (mark == 12304) {
            packet.params.put("1042", Functions.nonNull(data.get("1042")));
            packet.params.put("1026", handler.buyStates[handler.stateSpinner.getSelectedItemPosition()][1]);
            packet.params.put("1800", extra);
            packet.params.put("1090", stockCode);
            if (AppConfig.getMarketType() == 8659) {
                packet.params.put("1737", amount);
            }
        } else if (mark == 12306) {
            packet.params.put("1042", Functions.nonNull(data.get("1042")));
            packet.params.put("1090", Functions.nonNull(data.get("1090")));
            packet.params.put("1800", extra);
        } else if (mark == 12312) {
            packet.params.put("1192", amount);
            packet.params.put("1287", handler.dateEdit.getText().toString());
            packet.params.put("1800", extra);
            packet.params.put("1090", stockCode);
            packet.params.put("1026", "");
            packet.params.put("1186", Functions.nonNull(data.get("1186")));
        } else {
            return;
        }
        ValidationRequest request = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
        if (mark == 12304) {
            handler.queryRequest = request;
        } else if (mark == 12306) {
            handler.refreshRequest = request;
        } else {
            handler.extraRequest = request;
        }
        handler.registRequestListener(request);
        handler.sendRequest(request, true);
        handler.clearAmountField();
    }
}
