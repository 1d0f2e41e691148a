package app.trade.cancel;

import com.android.melnero.ui.widget.BaseDialog;

import java.util.Hashtable;

import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

/**
 * Confirm of the cancel dialog: sends the cancel (11114) of the order in row cancelIndex, with the
 * fields of the order as the query returned them.
 */
public class DialogClickLisener implements BaseDialog.DialogListener {
    public final TradeCancelFragment fragment;

    public DialogClickLisener(TradeCancelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onListener() {
        if (!TradeManager.isLoggedIn() || fragment.cancelIndex < 0) {
            return;
        }
        Hashtable<String, String> row = fragment.getRowMap(fragment.cancelIndex);
        if (row == null) {
            return;
        }
        RequestPacket packet = TradeManager.createRequest("11114");
        packet.params.put("1212", "1");
        for (String key : new String[]{"1036", "1037", "1026", "1042", "1019", "1003", "1800"}) {
            String value = row.get(key);
            packet.params.put(key, value == null ? "" : value.trim());
        }
        fragment.cancelRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.toBytes())});
        fragment.registRequestListener(fragment.cancelRequest);
        fragment.requestState = 1;
        fragment.sendRequest(fragment.cancelRequest, true);
    }
}
