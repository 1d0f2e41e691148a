/*
 * Builds and sends the request for the row the host has marked for cancellation once the user
 * confirms the dialog. The row's fields come from one of two places depending on the trade mode: a
 * keyed row map in mode 0, or a string array in any other mode. The fields are copied into a
 * request of type "11114". That request is wrapped in a ValidationRequest, stored on the host,
 * registered with it and sent.
 */
package app.trade.cancel;

import com.android.melnero.ui.widget.BaseDialog;

import java.util.Hashtable;

import app.format.AppConfig;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

public class SubmitCommitmentListener implements BaseDialog.DialogListener {
    public final TradeCancelFragment host;

    public SubmitCommitmentListener(TradeCancelFragment host) {
        this.host = host;
    }

    @Override
    public void onListener() {
        // Nothing happens unless three conditions hold: the trade manager is ready, a row is
        // marked (cancelIndex is not -1), and, in mode 1 only, detailRows has been loaded. Other
        // modes skip the detailRows check.
        if (TradeManager.isReady()
                && (AppConfig.getTradeMode() != 1 ? true : host.detailRows != null)
                && host.cancelIndex != -1) {
            // Mode 0 also requires selectedIndex to fall inside the table's data model, for
            // example 0 to 4 for five rows. Otherwise the callback returns without sending
            // anything.
            if (AppConfig.getTradeMode() == 0
                    && (host.selectedIndex < 0 || host.selectedIndex >= host.oldTable.getDataModel().size())) {
                return;
            }
            String code;
            String name;
            String side;
            String orderId;
            String account;
            String marketCode;
            String callArg;
            if (AppConfig.getTradeMode() == 0) {
                Hashtable<String, String> row = host.getRowMap(host.cancelIndex);
                // A key that is missing from the row map is sent as an empty string rather than
                // null.
                code = row.get("1036") == null ? "" : row.get("1036");
                name = row.get("1037") == null ? "" : row.get("1037");
                side = row.get("1026") == null ? "" : row.get("1026");
                orderId = row.get("1042") == null ? "" : row.get("1042");
                account = row.get("1019") == null ? "" : row.get("1019");
                marketCode = row.get("1003") == null ? "" : row.get("1003");
                if (row.get("1800") == null) {
                    callArg = "";
                } else {
                    callArg = row.get("1800");
                }
            } else {
                // Here the fields are read by fixed array position, such as 8 for the code and 0
                // for the name. Each row array must therefore hold at least 12 entries.
                code = host.detailRows.get(host.cancelIndex)[8];
                name = host.detailRows.get(host.cancelIndex)[0];
                side = host.detailRows.get(host.cancelIndex)[7];
                orderId = host.detailRows.get(host.cancelIndex)[6];
                account = host.detailRows.get(host.cancelIndex)[9];
                marketCode = host.detailRows.get(host.cancelIndex)[10];
                callArg = host.detailRows.get(host.cancelIndex)[11];
            }
            // requestState is set to 1 before the request is built, so it is already set by the
            // time the request goes out.
            host.requestState = 1;
            RequestPacket request = TradeManager.newRequest("11114");
            request.params.put("1212", "1");
            request.params.put("1036", code);
            request.params.put("1037", name);
            request.params.put("1026", side);
            request.params.put("1042", orderId);
            request.params.put("1019", account);
            request.params.put("1003", marketCode);
            request.params.put("1800", callArg);
            // The request is serialized into a single DataPacket. The resulting ValidationRequest
            // is kept on the host as cancelRequest and registered with the host before sendRequest
            // is called.
            DataPacket[] packet = new DataPacket[]{new DataPacket(request.toBytes())};
            host.cancelRequest = new ValidationRequest(packet);
            host.registRequestListener(host.cancelRequest);
            host.sendRequest(host.cancelRequest, true);
        }
    }
}
