/*
 * Sends the new-stock apply request when its dialog is confirmed, then clears the code field.
 */
package app.trade.newstock;

import app.trade.packet.RequestPacket;
import app.trade.packet.DataPacket;
import app.trade.packet.TradeManager;
import app.net.protocol.ValidationRequest;

import com.android.melnero.ui.widget.BaseDialog;

public class QueryDialogListener implements BaseDialog.DialogListener {
    public final NewStockApplyFragment owner;

    public QueryDialogListener(NewStockApplyFragment n) {
        this.owner = n;
    }

    @Override
    public void onListener() {
        // Send the apply request for the entered code, price and count.
        if (TradeManager.isLoggedIn()) {
            String code = owner.stockCode;
            // Nothing is sent unless a session is logged in, the code has at least six characters
            // and a shareholder account has been set.
            if (code != null && code.length() >= 6 && owner.shareholderAccount != null) {
                // Trade mode 1 selects one function number and any other mode the other; price and
                // count are sent as the raw text of their fields.
                RequestPacket packet = TradeManager.createPacket(TradeManager.tradeMode == 1 ? "12512" : "12508");
                packet.fields.put("1021", owner.accountType);
                packet.fields.put("1019", owner.shareholderAccount);
                packet.fields.put("1036", owner.stockCode);
                packet.fields.put("1041", owner.priceEdit.getText().toString());
                packet.fields.put("1040", owner.countEdit.getText().toString());
                DataPacket[] packets = {new DataPacket(packet.build())};
                owner.registRequestListener(owner.submitRequest = new ValidationRequest(packets));
                owner.sendRequest(owner.submitRequest, true);
            }
        }
        // This runs whether or not a request was sent. Emptying the field fires CodeTextWatcher,
        // whose non-six-length branch resets the name, price, count and account state.
        owner.codeEdit.setText("");
    }
}
