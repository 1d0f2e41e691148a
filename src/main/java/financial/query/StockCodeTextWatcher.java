/*
 * Watches the product code field and reacts to each text change. At exactly six characters it
 * stores the text as productCode, sends a 12604 lookup request that it keeps as codeRequest, and
 * hides the keyboard. Any other length clears productCode and resets the product shown. In both
 * cases the suitability flow's saved state is cleared, so a flow started for an earlier code does
 * not carry over.
 */
package financial.query;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

import app.net.protocol.ValidationRequest;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

public class StockCodeTextWatcher implements TextWatcher {
    public final EntrustFragment fragment;

    public StockCodeTextWatcher(EntrustFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A six-character code is complete: send a request for it and hide the keyboard
        if (s.length() == 6) {
            fragment.productCode = s.toString();
            if (fragment.productCode != null) {
                RequestPacket requestPacket = TradeManager.createRequest("12604");
                requestPacket.params.put("6002", fragment.productCode);
                requestPacket.params.put("2315", "2");
                // tradeType 2 sends 1395 as "1" and tradeType 1 sends it as "2"; any other type
                // leaves 1395 out.
                if (fragment.tradeType == 2) {
                    requestPacket.params.put("1395", "1");
                } else if (fragment.tradeType == 1) {
                    requestPacket.params.put("1395", "2");
                }
                DataPacket[] dataPacketArr = new DataPacket[]{new DataPacket(requestPacket.build())};
                fragment.codeRequest = new ValidationRequest(dataPacketArr);
                fragment.registRequestListener(fragment.codeRequest);
                fragment.sendRequest(fragment.codeRequest, true);
            }
            InputMethodManager imm = (InputMethodManager) fragment.getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(fragment.codeInput.getWindowToken(), 0);
        } else {
            // Deleting to five characters or typing a seventh ends up here, so the submit check
            // later sees a null code.
            fragment.productCode = null;
            fragment.resetProduct();
        }
        SuitabilityFlow.getInstance().clearState();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
