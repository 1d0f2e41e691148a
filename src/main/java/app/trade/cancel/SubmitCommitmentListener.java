package app.trade.cancel;

import com.android.melnero.ui.widget.BaseDialog;

import java.util.Hashtable;

import app.format.AppConfig;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

/**
 * On confirm, sends request "11114" built from the row at host.cancelIndex.
 */
public class SubmitCommitmentListener implements BaseDialog.DialogListener {
    public final TradeCancelFragment host;

    public SubmitCommitmentListener(TradeCancelFragment host) {
        this.host = host;
    }

    @Override
    public void onListener() {
        // Needs a ready trade manager and a chosen cancelIndex. Trade mode 1 also needs loaded
        // detailRows.
        if (TradeManager.isReady()
                && (AppConfig.getTradeMode() != 1 ? true : host.detailRows != null)
                && host.cancelIndex != -1) {
            // In mode 0, selectedIndex must lie within the table's current row count.
            if (AppConfig.getTradeMode() == 0
                    && (host.selectedIndex < 0 || host.selectedIndex >= host.oldTable.getDataModel().size())) {
                return;
            }
            String str;
            String str2;
            String str3;
            String str4;
            String str5;
            String str6;
            String str7;
            if (AppConfig.getTradeMode() == 0) {
                // Mode 0 reads fields by key, and a missing key becomes "". This means all seven
                // params are always sent.
                Hashtable<String, String> row = host.getRowMap(host.cancelIndex);
                str = row.get("1036") == null ? "" : (String) row.get("1036");
                str2 = row.get("1037") == null ? "" : (String) row.get("1037");
                str3 = row.get("1026") == null ? "" : (String) row.get("1026");
                str4 = row.get("1042") == null ? "" : (String) row.get("1042");
                str5 = row.get("1019") == null ? "" : (String) row.get("1019");
                str6 = row.get("1003") == null ? "" : (String) row.get("1003");
                if (row.get("1800") == null) {
                    str7 = "";
                } else {
                    str7 = (String) row.get("1800");
                }
            } else {
                // Other modes read by column: 8, 0, 7, 6, 9, 10 and 11 map to keys 1036, 1037,
                // 1026, 1042, 1019, 1003 and 1800. Each row needs at least 12 columns.
                str = host.detailRows.get(host.cancelIndex)[8];
                str2 = host.detailRows.get(host.cancelIndex)[0];
                str3 = host.detailRows.get(host.cancelIndex)[7];
                str4 = host.detailRows.get(host.cancelIndex)[6];
                str5 = host.detailRows.get(host.cancelIndex)[9];
                str6 = host.detailRows.get(host.cancelIndex)[10];
                str7 = host.detailRows.get(host.cancelIndex)[11];
            }
            // requestState is set before the request is built and sent.
            host.requestState = 1;
            RequestPacket request = TradeManager.newRequest("11114");
            request.params.put("1212", "1");
            request.params.put("1036", str);
            request.params.put("1037", str2);
            request.params.put("1026", str3);
            request.params.put("1042", str4);
            request.params.put("1019", str5);
            request.params.put("1003", str6);
            request.params.put("1800", str7);
            DataPacket[] packet = new DataPacket[]{new DataPacket(request.toBytes())};
            host.cancelRequest = new ValidationRequest(packet);
            // The listener is registered before sending, so the reply has a handler when it
            // arrives.
            host.registRequestListener(host.cancelRequest);
            host.sendRequest(host.cancelRequest, true);
        }
    }
}
