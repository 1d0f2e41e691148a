/*
 * Watches the entrust screen's stock code field. A six-character entry is stored as stock_code and
 * hides the keyboard. If an account table is loaded, it also sends stock-info request 11102, kept
 * as fetchStockInfoRequest. Any other length clears the code and empties the name, available and
 * count fields.
 */
package app.zenvevel.callback;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

import com.android.melnero.ui.delegate.screen.zenvevel.ZenveVelWithStocksEntrust;

import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

public class StockCodeWatcher implements TextWatcher {
    public final ZenveVelWithStocksEntrust entrustScreen;

    public StockCodeWatcher(ZenveVelWithStocksEntrust entrustScreen) {
        this.entrustScreen = entrustScreen;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 6) {
            entrustScreen.stock_code = s.toString();
            // Without a loaded account table, no lookup is sent, but the keyboard is still hidden.
            if (entrustScreen.stock_code != null && TradeManager.accountTable != null) {
                RequestPacket request = TradeManager.createRequest("11102");
                request.params.put("1003", "0");
                request.params.put("1036", entrustScreen.stock_code);
                request.params.put("2315", "");
                DataPacket[] packets = {new DataPacket(request.build())};
                // The request is kept on the screen so that the screen's response handling can
                // tell which request a reply belongs to.
                entrustScreen.fetchStockInfoRequest = new ValidationRequest(packets);
                entrustScreen.registRequestListener(entrustScreen.fetchStockInfoRequest);
                entrustScreen.sendRequest(entrustScreen.fetchStockInfoRequest, true);
            }
            ((InputMethodManager) entrustScreen.getSystemService("input_method")).hideSoftInputFromWindow(entrustScreen.et_code.getWindowToken(), 0);
            return;
        }
        // Any other length, including deleting one character from a full code, drops the code and
        // the fields that depended on it.
        entrustScreen.stock_code = null;
        entrustScreen.et_name.setText("");
        entrustScreen.et_ava_num.setText("");
        entrustScreen.et_count.setText("");
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
