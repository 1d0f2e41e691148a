/*
 * Watches the fund code input. When the text is exactly six characters it sends a code lookup,
 * whose reply FundEntrustFragment.handleResponse recognises through codeRequest. Any other length
 * resets the fields that depend on the code and releases the suitability flow.
 */
package app.trade.tianfufund;

import android.text.Editable;
import android.text.TextWatcher;

import app.net.protocol.ValidationRequest;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

public class FundCodeWatcher implements TextWatcher {

    private final FundEntrustFragment fragment;

    public FundCodeWatcher(FundEntrustFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only a length of exactly six triggers the lookup. Typing a seventh character or deleting
        // one falls through to the reset below.
        if (s.length() == 6) {
            String code = fragment.codeInput.getText().toString();
            RequestPacket requestPacket = TradeManager.buildRequest("11102");
            requestPacket.fields.put("1003", "0");
            requestPacket.fields.put("1036", code);
            DataPacket[] packets = {new DataPacket(requestPacket.encode())};
            // The request is stored on the fragment before it is sent, because handleResponse
            // matches replies by reference.
            fragment.codeRequest = new ValidationRequest(packets);
            fragment.registRequestListener(fragment.codeRequest);
            fragment.sendRequest(fragment.codeRequest, true);
            return;
        }
        // Any other length releases the SuitabilityFlow singleton and blanks the name, available
        // amount and count.
        SuitabilityFlow.getInstance().release();
        fragment.nameView.setText("\t\t\t\t");
        fragment.avaCountInput.setText("");
        fragment.countInput.setText("");
        // canView is kept in modes 0 and 2, where initRequest fills it at creation rather than a
        // code lookup.
        if (fragment.mode != 0 && fragment.mode != 2) {
            fragment.canView.setText("");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
