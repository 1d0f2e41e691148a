/*
 * Dialog callback that submits a block-trade order from the entrust screen's fields when the user
 * confirms. It builds request "22152" from the screen's type, exchange, account and stock code
 * plus the typed price, quantity, contact and phone, then sends it as a validation request.
 */
package trade.blockentrust;

import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.delegate.screen.blockTrade.BlockTradeEntrust;
import com.android.melnero.ui.widget.BaseDialog;

public class BlockTradeSubmitListener implements BaseDialog.DialogListener {

    public final BlockTradeEntrust entrust;

    public BlockTradeSubmitListener(BlockTradeEntrust entrust) {
        this.entrust = entrust;
    }

    @Override
    public void onListener() {
        // When no trade session is logged in the confirmation does nothing.
        if (TradeManager.isLoggedIn()) {
            RequestPacket requestPacket = TradeManager.buildRequest("22152");
            requestPacket.params.put("1026", entrust.entrustType);
            requestPacket.params.put("1021", entrust.exchangeCode);
            requestPacket.params.put("1019", entrust.shareholderAccount);
            requestPacket.params.put("1036", entrust.stockCode);
            // Price and quantity are sent as the raw typed text, without parsing or checking.
            requestPacket.params.put("1041", entrust.priceEdit.getText().toString());
            requestPacket.params.put("1040", entrust.numEdit.getText().toString());
            // Modes 2, 3, 6 and 7 send the contact fields under other keys
            if (entrust.entrustMode == 2 || entrust.entrustMode == 3
                    || entrust.entrustMode == 6 || entrust.entrustMode == 7) {
                requestPacket.params.put("1059", entrust.contactEdit.getText().toString());
                // "2324" is sent with an empty value in these modes.
                requestPacket.params.put("2324", "");
                requestPacket.params.put("1347", entrust.phoneEdit.getText().toString());
            } else {
                requestPacket.params.put("2325", entrust.contactEdit.getText().toString());
                requestPacket.params.put("1024", entrust.phoneEdit.getText().toString());
            }

            // The request is kept on the entrust screen and registered with its listener before
            // sending, matching how the screen's other requests are handled.
            entrust.submitRequest = new ValidationRequest(new DataPacket[]{new DataPacket(requestPacket.getData())});
            entrust.registRequestListener(entrust.submitRequest);
            entrust.sendRequest(entrust.submitRequest, true);
        }
    }
}
