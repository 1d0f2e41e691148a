/*
 * Watches the stock code field. When the text is exactly five characters, it stores the code,
 * hides the soft keyboard and, if logged in, sends a "12670" stock info request; it first requests
 * the account menu when priceLevels is still null. Any other length clears stockCode, resets the
 * form and cancels message 0 on refreshHandler.
 */
package app.trade.ggt.declare;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

public class StockCodeWatcher implements TextWatcher {
    public final GgtEntrustFragment owner;

    public StockCodeWatcher(GgtEntrustFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This runs on every keystroke. For example, "00700" sends a request, and deleting one
        // character to get "0070" drops into the reset branch.
        if (s.length() == 5) {
            owner.stockCode = s.toString();
            InputMethodManager imm = (InputMethodManager) owner.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(owner.codeEdit.getWindowToken(), 0);
            // Without a login the keyboard is still hidden, but no request is made.
            if (owner.stockCode == null || !TradeManager.isLoggedIn()) {
                return;
            }
            if (owner.priceLevels == null) {
                owner.requestAccountMenu(owner.marketType);
            }
            // marketType 1 uses "21"; every other value uses "17".
            String type = owner.marketType == 1 ? "21" : "17";
            RequestPacket entrust = TradeManager.createPacket("12670");
            entrust.params.put("1036", owner.stockCode);
            entrust.params.put("1021", type);
            entrust.params.put("2315", "3");
            entrust.params.put("6738", String.valueOf(owner.marketType));
            DataPacket[] packets = {new DataPacket(entrust.toBytes())};
            // Storing the request in stockInfoRequest replaces any earlier request held there.
            owner.stockInfoRequest = new ValidationRequest(packets);
            owner.registRequestListener(owner.stockInfoRequest);
            owner.sendRequest(owner.stockInfoRequest);
        } else {
            owner.stockCode = null;
            owner.resetForm();
            owner.refreshHandler.removeMessages(0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
