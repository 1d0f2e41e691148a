/*
 * Submits the warrant order after the user confirms the dialog, choosing the request by the
 * screen's entrustType. Type 0 sends request 12020, records that id as pendingRequestId, and keeps
 * the request as submitRequest. Type 2 sends request 22002 and keeps it as confirmRequest; any
 * other type sends nothing. Both paths read the selected account, code, price and count from the
 * screen and register the request with the screen before sending.
 */
package app.trade.cancel;

import android.text.TextUtils;

import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import com.android.dazhihui.ui.delegate.screen.trade.Warrant;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * 认购认沽确认对话框监听
 */
public class WarrantConfirmListener implements BaseDialog.DialogListener {
    public final Warrant warrant;

    public WarrantConfirmListener(Warrant warrant) {
        this.warrant = warrant;
    }

    @Override
    public void onListener() {
        Warrant warrant = this.warrant;
        int entrustType = warrant.entrustType;
        if (entrustType == 0) {
            warrant.pendingRequestId = 12020;
            String[] selectedAccount = warrant.getSelectedAccount();
            // The selected account is also saved on the screen and must hold at least two entries:
            // index 0 goes into 1021 and index 1 into 1019.
            warrant.selectedAccount = selectedAccount;
            String code = warrant.codeEdit.getText().toString();
            String price = warrant.priceEdit.getText().toString();
            String count = warrant.countEdit.getText().toString();
            String accountType = selectedAccount[0];
            String accountNo = selectedAccount[1];

            RequestPacket requestPacket = TradeManager.newRequest("12020");
            requestPacket.params.put("1021", accountType);
            requestPacket.params.put("1019", accountNo);
            String clientId = warrant.clientId;
            // Only null becomes "0" on this path, so an empty clientId is sent as is. The type 2
            // path also maps an empty value to "0".
            if (clientId == null) {
                clientId = "0";
            }
            requestPacket.params.put("1003", clientId);
            requestPacket.params.put("1036", code);
            requestPacket.params.put("1041", price);
            requestPacket.params.put("1040", count);

            DataPacket[] dataPackets = new DataPacket[]{new DataPacket(requestPacket.toBytes())};
            warrant.submitRequest = new ValidationRequest(dataPackets);
            warrant.registRequestListener(warrant.submitRequest);
            warrant.sendRequest(warrant.submitRequest, true);

        } else if (entrustType == 2) {
            // Unlike type 0, this path leaves pendingRequestId unchanged.
            String[] selectedAccount = warrant.getSelectedAccount();
            warrant.selectedAccount = selectedAccount;
            String code = warrant.codeEdit.getText().toString();
            String count = warrant.countEdit.getText().toString();
            String price = warrant.priceEdit.getText().toString();
            String accountType = selectedAccount[0];
            String accountNo = selectedAccount[1];

            RequestPacket requestPacket = TradeManager.newRequest("22002");
            requestPacket.params.put("1021", accountType);
            requestPacket.params.put("1019", accountNo);
            requestPacket.params.put("1036", code);
            requestPacket.params.put("1040", count);
            requestPacket.params.put("1041", price);
            // Two parameters are sent as empty strings and 2315 as "0"; the type 0 request carries
            // none of these.
            requestPacket.params.put("1552", "");
            requestPacket.params.put("9006", "");
            String clientId = TextUtils.isEmpty(warrant.clientId) ? "0" : warrant.clientId;
            requestPacket.params.put("1003", clientId);
            requestPacket.params.put("2315", String.valueOf(0));

            DataPacket[] dataPackets = new DataPacket[]{new DataPacket(requestPacket.toBytes())};
            warrant.confirmRequest = new ValidationRequest(dataPackets);
            warrant.registRequestListener(warrant.confirmRequest);
            warrant.sendRequest(warrant.confirmRequest, true);
        }
    }
}
