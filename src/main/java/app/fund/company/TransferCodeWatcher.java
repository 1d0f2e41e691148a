/*
 * The work happens in onTextChanged, on every change. Any length but six clears the four info
 * texts and hides the transfer-out row and its divider. Exactly six sets accountNo and
 * secondAccountNo to the code and sends a one-row lookup (start 0, count 1). The request is kept
 * in the fragment so its reply handler can match it, and pendingRequestId records which query went
 * out.
 */
package app.fund.company;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.format.AppConfig;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

/**
 * Watches the fund code of the transfer form. A full six-character code becomes the order's fund
 * and is looked up: 12692 (the account query) where orders go as 12866, else 11916 (the fund
 * info, handled both as the transfer-out row and as the available amount). A shorter code clears
 * what the last lookup filled in.
 */
public class TransferCodeWatcher implements TextWatcher {
    public final FundTransferFragment fragment;

    public TransferCodeWatcher(FundTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: typing the sixth digit of "123456" sends a lookup, and deleting back to "12345"
        // clears the views; a seven-character paste clears them too.
        if (s.length() != 6) {
            fragment.primaryInfoView.setText("");
            fragment.secondaryInfoView.setText("");
            fragment.availableView.setText("");
            fragment.balanceView.setText("");
            fragment.transferOutRow.setVisibility(View.GONE);
            fragment.dividerLine.setVisibility(View.GONE);
            return;
        }
        // Without a ready trade session a six-character code stays in the field, but no lookup is
        // sent and accountNo keeps its old value.
        if (!TradeManager.isTradeReady()) {
            return;
        }
        String code = s.toString();
        fragment.accountNo = code;
        fragment.secondAccountNo = code;
        RequestPacket packet;
        // The branch is chosen by AppConfig.useEntrustRequest; 12692 asks by field 6002 with 2315
        // set to "2", while 11916 asks by 1090.
        if (AppConfig.useEntrustRequest()) {
            fragment.pendingRequestId = 12692;
            packet = TradeManager.createRequest(String.valueOf(12692));
            packet.params.put("6002", code);
            packet.params.put("1206", "0");
            packet.params.put("1277", "1");
            packet.params.put("2315", "2");
            fragment.accountQueryRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
            fragment.registRequestListener(fragment.accountQueryRequest);
            fragment.sendRequest(fragment.accountQueryRequest, true);
        } else {
            fragment.pendingRequestId = 11916;
            packet = TradeManager.createRequest(String.valueOf(11916));
            packet.params.put("1090", code);
            packet.params.put("1206", "0");
            packet.params.put("1277", "1");
            fragment.infoRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
            // infoRequest and fundInfoRequest point to the same request, so a reply matched
            // against either field is handled.
            fragment.fundInfoRequest = fragment.infoRequest;
            fragment.registRequestListener(fragment.infoRequest);
            fragment.sendRequest(fragment.infoRequest, true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
