/*
 * Watches the stock code field of a MarginEntrustPage and sends a query once the text is exactly
 * six characters long. Any other length clears the page's dependent fields, so deleting one
 * character from a full code resets the form.
 */
package app.futures.contractbook;

import android.text.Editable;
import android.text.TextWatcher;

import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.net.protocol.ValidationRequest;

/**
 * 代码输入监听器
 */
public class CodeTextWatcher implements TextWatcher {

    public final MarginEntrustPage screen;

    public CodeTextWatcher(MarginEntrustPage screen) {
        this.screen = screen;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 6) {
            // A six-character code that differs from the stored one clears the fields left from
            // the previous code before it is replaced; retyping the same code keeps them.
            if (screen.stockCode != null && !screen.stockCode.equals(s.toString())) {
                MarginEntrustPage.clearFields(screen);
            }
            screen.stockCode = s.toString();
            // 代码满6位后发送11102请求
            if (TradeManager.isLoggedIn()) {
                if (screen.stockCode != null && screen.stockCode.length() >= 6) {
                    // The request is only built while logged in; it is stored in queryRequest and
                    // registered with the page before it is sent.
                    RequestPacket packet = TradeManager.createPacket("11102");
                    packet.fields.put("1003", "0");
                    packet.fields.put("1036", screen.stockCode);
                    DataPacket[] packets = {new DataPacket(packet.build())};
                    screen.registRequestListener(screen.queryRequest = new ValidationRequest(packets));
                    screen.sendRequest(screen.queryRequest, true);
                }
            }
        } else {
            // Example: typing 600519 sends a query at the sixth digit, while 60051 or a seventh
            // digit clears the fields and leaves stockCode as it was.
            MarginEntrustPage.clearFields(screen);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
