/*
 * Confirm callback of the purchase dialog. For a logged-in user with a code of six or more
 * characters and a resolved market, it builds and sends the order, kept as submitRequest so
 * handleResponse can show the result. It then clears the code field whatever happened.
 */
package app.trade.newstock.menu;

import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.melnero.ui.widget.BaseDialog;

public class EntrustConfirmListener implements BaseDialog.DialogListener {

    public final NewStockFragment fragment;

    public EntrustConfirmListener(NewStockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onListener() {
        if (TradeManager.isLoggedIn()) {
            String code = fragment.stockCode;
            if (code != null && code.length() >= 6 && fragment.market != null) {
                RequestPacket request = TradeManager.createRequest(TradeManager.accountType == 1 ? "12512" : "12508");
                request.params.put("1021", fragment.entrustType);
                request.params.put("1019", fragment.market);
                request.params.put("1036", fragment.stockCode);
                // Price and count are read here, before the code field is cleared below, because
                // that clearing makes CodeTextWatcher empty both fields.
                request.params.put("1041", fragment.priceEdit.getText().toString());
                request.params.put("1040", fragment.countEdit.getText().toString());
                DataPacket[] packets = {new DataPacket(request.build())};
                fragment.registRequestListener(fragment.submitRequest = new ValidationRequest(packets));
                fragment.sendRequest(fragment.submitRequest, true);
            }
        }

        // 清空代码
        fragment.codeEdit.setText("");
    }
}
