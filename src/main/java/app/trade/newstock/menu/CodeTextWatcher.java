/*
 * Watches the code field. Once it holds exactly six characters, the code is stored and, for a
 * logged-in user, a validation query for it is sent and kept as checkRequest so handleResponse can
 * fill the form. Any other length wipes the form and the fragment's order state.
 */
package app.trade.newstock.menu;

import android.text.Editable;
import android.text.TextWatcher;

import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

public class CodeTextWatcher implements TextWatcher {

    public final NewStockFragment fragment;

    public CodeTextWatcher(NewStockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 6) {
            fragment.stockCode = s.toString();
            // fillRow sets this flag before writing a code it has already filled the form for, so
            // the query is skipped once and the flag cleared.
            if (fragment.skipNextWatch) {
                fragment.skipNextWatch = false;
                return;
            }
            // 代码输满 6 位时查询该代码的申购信息
            if (TradeManager.isLoggedIn()) {
                String code = fragment.stockCode;
                if (code != null && code.length() >= 6) {
                    RequestPacket request = TradeManager.createRequest(TradeManager.accountType == 1 ? "12938" : "12924");
                    request.params.put("1036", fragment.stockCode);
                    request.params.put("1022", "");
                    request.params.put("1023", "");
                    request.params.put("1206", "0");
                    request.params.put("1277", "1");
                    request.params.put("2315", "4");
                    request.params.put("1972", "");
                    request.params.put("1026", "2");
                    DataPacket[] packets = {new DataPacket(request.build())};
                    fragment.registRequestListener(fragment.checkRequest = new ValidationRequest(packets));
                    fragment.sendRequest(fragment.checkRequest, true);
                }
            }
        } else {
            // Reached on every edit that leaves a length other than six, including the empty text
            // set after a submit, so market, lastPrice and entrustType never outlive the code they
            // belong to.
            fragment.nameView.setText("");
            fragment.priceEdit.setText("");
            fragment.countEdit.setText("");
            fragment.entrustType = "3";
            fragment.market = null;
            fragment.stockCode = null;
            fragment.lastPrice = null;
            fragment.skipNextWatch = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
