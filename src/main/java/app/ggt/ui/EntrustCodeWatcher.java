/*
 * Turns a complete entrust code into a query: at exactly five characters the text becomes the
 * stock code, the keyboard is hidden and, if logged in, a "12670" packet with the code, a
 * direction-based category and account info is wrapped in a ValidationRequest, registered and sent
 * by the entrust screen. Any other length clears the code, the shown info and queued queryHandler
 * messages.
 */
package app.ggt.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.delegate.screen.ggt.GgtEntrust;

/**
 * 委托代码文本监听器
 */
public class EntrustCodeWatcher implements TextWatcher {
    public final GgtEntrust entrust;

    public EntrustCodeWatcher(GgtEntrust entrust) {
        this.entrust = entrust;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Typing "0070" then "00700" sends one query; a sixth character or a backspace lands in
        // the else branch.
        if (s.length() == 5) {
            entrust.stockCode = s.toString();
            InputMethodManager manager = (InputMethodManager) entrust.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(entrust.codeEdit.getWindowToken(), 0);
            // 按输入的代码发送查询请求
            if (entrust.stockCode != null && TradeManager.isLoggedIn()) {
                // Account data is requested first when missing, before addAccountInfo runs for the
                // same direction.
                if (entrust.accountData == null) {
                    entrust.loadAccountData(entrust.direction);
                }
                // Direction 1 gives "21"; any other direction gives "17".
                String category = entrust.direction == 1 ? "21" : "17";
                RequestPacket packet = TradeManager.createPacket("12670");
                packet.fields.put("1036", entrust.stockCode);
                packet.fields.put("1021", category);
                packet.fields.put("2315", "3");
                entrust.addAccountInfo(entrust.direction, packet);
                DataPacket[] packets = {new DataPacket(packet.build())};
                entrust.codeQueryRequest = new ValidationRequest(packets);
                entrust.registRequestListener(entrust.codeQueryRequest);
                entrust.sendRequest(entrust.codeQueryRequest);
            }
        } else {
            entrust.stockCode = null;
            entrust.clearInfo();
            entrust.queryHandler.removeMessages(0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
