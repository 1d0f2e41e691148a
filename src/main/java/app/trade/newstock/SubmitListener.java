/*
 * Confirm handler that sends request 18004 built from NewStockHostFragment's form fields, then
 * clears the code field.
 */
package app.trade.newstock;

import app.ads.AppSettings2;
import app.net.protocol.ValidationRequest;
import app.trade.args.CommonHelper;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.melnero.ui.widget.BaseDialog;

public class SubmitListener implements BaseDialog.DialogListener {

    public final NewStockHostFragment owner;

    public SubmitListener(NewStockHostFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onListener() {
        // Nothing is sent unless TradeManager.canSubmit() passes, the stock code has at least six
        // characters and a holder account is set; codeEdit is cleared either way.
        if (TradeManager.canSubmit()) {
            String code = owner.stockCode;
            if (code != null && code.length() >= 6 && owner.holderAccount != null) {
                // An empty price field is sent as "0".
                String priceText = CommonHelper.textEquals(owner.priceEdit, "") ? "0" : owner.priceEdit.getText().toString();
                RequestPacket request = TradeManager.newRequest("18004");
                request.params.put("1021", owner.marketType);
                request.params.put("1019", owner.holderAccount);
                request.params.put("9030", AppSettings2.getInstance().sessionParam);
                request.params.put("1036", owner.stockCode);
                request.params.put("1041", owner.buyCountEdit.getText().toString());
                request.params.put("1040", priceText);
                request.params.put("6106", owner.applyDateText.getText().toString());
                // The time text loses its colons and gets "00" appended, so "10:30" becomes
                // "103000".
                request.params.put("6107", owner.timeText.getText().toString().replace(":", "") + "00");
                DataPacket[] packets = { new DataPacket(request.build()) };
                // applyRequest is stored on the owner and registered there, so the reply can be
                // matched against it.
                owner.registRequestListener(owner.applyRequest = new ValidationRequest(packets));
                owner.sendRequest(owner.applyRequest, true);
            }
        }
        owner.codeEdit.setText("");
    }
}
