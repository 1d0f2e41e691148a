/*
 * When the confirm dialog fires and a trade session is logged in, builds a request of type 11116
 * from the lending screen's account type, account number, stock code, price text and amount text.
 * It then sends the request through that screen, which keeps it so its reply can be matched later.
 * If no one is logged in, nothing is sent.
 */
package c.a.b.w.b.f.nationaldebt;

import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.delegate.screen.nationaldebt.TransactionLending;
import com.android.melnero.ui.widget.BaseDialog;

public class ConfirmListener implements BaseDialog.DialogListener {
    public final TransactionLending lending;

    public ConfirmListener(TransactionLending transactionLending) {
        this.lending = transactionLending;
    }

    @Override
    public void onListener() {
        TransactionLending lending = this.lending;
        if (TradeManager.isLoggedIn()) {
            RequestPacket request = TradeManager.createRequest("11116");
            request.params.put("1026", "1");
            request.params.put("1021", lending.accountType);
            request.params.put("1019", lending.accountNumber);
            String accountType = lending.accountType;
            // Unlike key 1021 above, this key falls back to "0" when accountType is null.
            request.params.put("1003", accountType == null ? "0" : accountType);
            request.params.put("1036", lending.stockCode);
            request.params.put("1041", lending.priceInput.getText().toString());
            request.params.put("1029", "1");
            request.params.put("1040", lending.amountInput.getText().toString());
            DataPacket[] items = new DataPacket[]{new DataPacket(request.build())};
            ValidationRequest validationRequest = new ValidationRequest(items);
            // Stored on the screen before it is registered and sent, so the screen's reply
            // handling can compare against lendingRequest. extra keeps the unbuilt request packet
            // attached to it.
            lending.lendingRequest = validationRequest;
            validationRequest.extra = request;
            lending.registRequestListener(validationRequest);
            lending.sendRequest(lending.lendingRequest, true);
        }
    }
}
