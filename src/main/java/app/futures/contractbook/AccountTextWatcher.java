/*
 * Watches a six-character code field on MarginEntrustPage. Whenever the text becomes exactly six
 * characters, it records the code and, if the trade link is ready, sends an 11102 query for it
 * through the page. Any other length clears the page's fields.
 */
package app.futures.contractbook;

import android.text.Editable;
import android.text.TextWatcher;

import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

public class AccountTextWatcher implements TextWatcher {
    public final MarginEntrustPage page;

    public AccountTextWatcher(MarginEntrustPage page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 6) {
            // Only a different code clears the fields; retyping the same six characters keeps
            // them.
            if (page.contractCode != null && !page.contractCode.equals(s.toString())) {
                MarginEntrustPage.clearFields(page);
            }
            page.contractCode = s.toString();
            if (TradeManager.isTradeReady() && page.contractCode != null && page.contractCode.length() >= 6) {
                RequestPacket dataPack = TradeManager.createRequest("11102");
                dataPack.params.put("1003", "0");
                dataPack.params.put("1036", page.contractCode);
                // The request is stored on the page and registered there, so the page's response
                // handler can match the reply by reference.
                page.ptAccountRequest = new ValidationRequest(new DataPacket[]{new DataPacket(dataPack.getData())});
                page.registRequestListener(page.ptAccountRequest);
                page.sendRequest(page.ptAccountRequest, true);
            }
        } else {
            MarginEntrustPage.clearFields(page);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
