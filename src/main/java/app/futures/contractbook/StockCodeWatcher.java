/*
 * Watches the contract book screen's stock code field. Once the text is exactly six characters
 * long, it stores the code and, if logged in, sends request "11102" for that code and keeps it as
 * nameRequest. Text of any other length resets the view.
 */
package app.futures.contractbook;

import android.text.Editable;
import android.text.TextWatcher;

import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

public class StockCodeWatcher implements TextWatcher {
    public final ContractBookFragment screen;

    public StockCodeWatcher(ContractBookFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Only length six triggers a lookup, e.g. "60000" resets the view while "600000" sends a
        // query; a seventh character or a deletion resets again.
        if (charSequence.toString().length() == 6) {
            this.screen.scode = charSequence.toString();
            String code = this.screen.scode;
            // When not logged in, nothing is sent and the view is not reset either.
            if (!(code == null || !TradeManager.isLoggedIn())) {
                RequestPacket requestPacket = TradeManager.newRequest("11102");
                requestPacket.params.put("1003", "0");
                requestPacket.params.put("1036", code);
                // The request is encoded into one data packet, and the fragment registers it as a
                // listened request before sending so that it receives the response.
                DataPacket[] dataPacketArr = new DataPacket[]{new DataPacket(requestPacket.encode())};
                ContractBookFragment fragment = this.screen;
                fragment.nameRequest = new ValidationRequest(dataPacketArr);
                fragment.registRequestListener(fragment.nameRequest);
                fragment.sendRequest(fragment.nameRequest, true);
                return;
            }
            return;
        }
        ContractBookFragment.resetView(this.screen);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
