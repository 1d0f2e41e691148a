/*
 * Watches the stock-code field of the apply fragment and updates the fragment's state on each
 * edit. When the text is exactly six characters long, the watcher stores the code and, if a trade
 * session is logged in, sends a validated detail query. The fragment owns that query through its
 * listener. Any other length clears the name, price, count and limit display and resets the
 * account fields.
 */
package app.trade.newstock;

import android.text.Editable;
import android.text.TextWatcher;

import app.trade.packet.RequestPacket;
import app.trade.packet.DataPacket;
import app.trade.packet.TradeManager;
import app.net.protocol.ValidationRequest;

import com.android.dazhihui.R;

public class CodeTextWatcher implements TextWatcher {
    public final NewStockApplyFragment owner;

    public CodeTextWatcher(NewStockApplyFragment n) {
        this.owner = n;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 6) {
            owner.stockCode = s.toString();
            // When the flag is set, it is cleared and no query is sent, so a single six-character
            // change skips the query exactly once.
            if (owner.hasSelectedRow) {
                owner.hasSelectedRow = false;
                return;
            }
            // Query the details of the fully entered stock code.
            if (TradeManager.isLoggedIn()) {
                String code = owner.stockCode;
                if (code != null && code.length() >= 6) {
                    // Trade mode 1 selects one function number and any other mode selects the
                    // other.
                    RequestPacket packet = TradeManager.createPacket(TradeManager.tradeMode == 1 ? "12938" : "12924");
                    packet.fields.put("1036", owner.stockCode);
                    packet.fields.put("1022", "");
                    packet.fields.put("1023", "");
                    packet.fields.put("1206", "0");
                    packet.fields.put("1277", "1");
                    packet.fields.put("2315", "4");
                    packet.fields.put("1972", "");
                    DataPacket[] packets = {new DataPacket(packet.build())};
                    // The request is stored in accountRequest and registered before it is sent, so
                    // the fragment's listener is in place when a reply comes.
                    owner.registRequestListener(owner.accountRequest = new ValidationRequest(packets));
                    owner.sendRequest(owner.accountRequest, true);
                }
            }
        } else {
            //重置状态
            owner.nameText.setText("");
            owner.priceEdit.setText("");
            owner.countEdit.setText("");
            owner.availableCountText.setText(
                    owner.getResources().getString(R.string.new_stock_apply_max_amount, "-"));
            // The account type goes back to "3", and the holder account, code and limit go back to
            // null. A later apply confirmation then sends nothing until a full code is entered
            // again.
            owner.accountType = "3";
            owner.shareholderAccount = null;
            owner.stockCode = null;
            owner.maxAmount = null;
            owner.hasSelectedRow = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
