/*
 * Watches the fund code field: once the text is exactly six characters long it stores it as the
 * screen's input code and, if the user is logged in, builds a one-packet query request, keeps it
 * in queryRequest, registers it on the screen and sends it. Any other length clears the shown
 * result instead, so deleting a digit resets the screen.
 */
package c.a.b.w.b.f.structuredfund;

import android.text.Editable;
import android.text.TextWatcher;

import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

// 输入基金代码后发查询
public class CodeInputWatcher implements TextWatcher {
    public final FundTradeScreen screen;

    public CodeInputWatcher(FundTradeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only a length of exactly six sends a query; a seventh character falls into the else
        // branch and clears the result.
        if (s.toString().length() == 6) {
            screen.inputCode = s.toString();
            if (screen.inputCode != null && TradeManager.isLoggedIn()) {
                RequestPacket packet = TradeManager.newPacket("11102");
                packet.fields.put("1003", "0");
                packet.fields.put("1036", screen.inputCode);
                DataPacket[] packets = new DataPacket[]{new DataPacket(packet.toBytes())};
                screen.queryRequest = new ValidationRequest(packets);
                screen.registRequestListener(screen.queryRequest);
                screen.sendRequest(screen.queryRequest, true);
            }
        } else {
            screen.clearResult();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
