/*
 * Watches the search fragment's code field. When the text is exactly six characters, it stores the
 * text as the fragment's searchCode, sends a validation request for it if a user is logged in, and
 * hides the soft keyboard. Any other length clears searchCode and blanks three display fields. The
 * request is registered on the fragment before it is sent, so the fragment's listener receives the
 * reply.
 */
package app.zenvevel.callback;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.net.protocol.ValidationRequest;

public class CodeTextWatcher implements TextWatcher {
    public final ZenveVelSearchFragment fragment;

    public CodeTextWatcher(ZenveVelSearchFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The length is checked on every change, so a request goes out each time the text reaches
        // six characters again. For example, deleting the sixth digit and retyping it sends a
        // second request.
        if (charSequence.length() == 6) {
            this.fragment.searchCode = charSequence.toString();
            // With no logged-in user, no request is built, but the keyboard is still hidden.
            if (!(this.fragment.searchCode == null) && !(TradeManager.user == null)) {
                // Request "11102" carries the code as parameter "1036". It is encoded into a
                // single DataPacket and stored on the fragment, so the fragment's response
                // handling can recognise this request.
                RequestPacket requestPacket = TradeManager.buildRequest("11102");
                requestPacket.params.put("1003", "0");
                requestPacket.params.put("1036", this.fragment.searchCode);
                requestPacket.params.put("2315", "");
                DataPacket dataPacket = new DataPacket(requestPacket.encode());
                this.fragment.request = new ValidationRequest(new DataPacket[]{dataPacket});
                this.fragment.registRequestListener(this.fragment.request);
                this.fragment.sendRequest(this.fragment.request, true);
            }
            ((InputMethodManager) this.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(this.fragment.codeEdit.getWindowToken(), 0);
        } else {
            // Every length other than six, including an empty field, resets the search state so no
            // stale name stays on screen.
            this.fragment.searchCode = null;
            this.fragment.nameText.setText("");
            this.fragment.szLayout.setText("");
            this.fragment.shText.setText("");
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
