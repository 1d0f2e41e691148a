package app.client.main.ui.trade.screen.margin;

import android.text.Editable;
import android.text.TextWatcher;

import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

/**
 * The return page's code input: a full code (6 digits) is looked up (11102), whose reply gives the
 * name, market and variety that the balance query needs; another code clears what the last one
 * filled.
 */
public class CodeTextWatcher implements TextWatcher {
    public final FundBuyPanel panel;

    public CodeTextWatcher(FundBuyPanel panel) {
        this.panel = panel;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() != 6) {
            panel.entrustCode = null;
            panel.nameLabel.setText("");
            panel.availableBackInput.setText("");
            return;
        }
        panel.entrustCode = s.toString();
        if (TradeManager.isLoggedIn()) {
            RequestPacket packet = TradeManager.createPacket("11102");
            packet.fields.put("1003", "0");
            packet.fields.put("1036", panel.entrustCode);
            panel.contractQueryRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
            panel.registRequestListener(panel.contractQueryRequest);
            panel.sendRequest(panel.contractQueryRequest, true);
        }
    }
}
