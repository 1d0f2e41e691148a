/*
 * Reacts to each edit of the stock code. A six-character code is stored on the fragment and sent
 * as a stock-info request; then the soft keyboard is hidden and the financing amount and
 * collateral quantity fields are emptied. Any other length clears the fragment's inputs.
 */
package app.trade.credit;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

public class CodeInputWatcher implements TextWatcher
{
    public final MarginFinancingFragment fragment;
    
    public CodeInputWatcher(MarginFinancingFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void afterTextChanged(Editable s)
    {
        // Nothing
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        // Nothing
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Any length other than six, including empty or partly typed text, clears the inputs and
        // returns early. No request is sent and the keyboard stays open while the user is still
        // typing.
        if (s.length() != 6)
        {
            fragment.clearInputs();
            return;
        }
        
        fragment.stockCode = s.toString();
        if (fragment.stockCode != null && fragment.stockCode.length() == 6)
        {
            RequestPacket request = TradeManager.createRequest("11102");
            request.params.put("1003", "0");
            request.params.put("1036", fragment.stockCode);
            
            // The serialized request goes in a single DataPacket. The wrapping ValidationRequest
            // is kept on the fragment so the fragment can recognise the response to this exact
            // request.
            fragment.stockInfoRequest = new ValidationRequest(new DataPacket[] { new DataPacket(request.toBytes()) });
            // The listener is registered before the request is sent.
            fragment.registRequestListener(fragment.stockInfoRequest);
            fragment.sendRequest(fragment.stockInfoRequest, false);
        }
        
        InputMethodManager manager = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(fragment.codeInput.getWindowToken(), 0); // 隐藏软键盘
        
        // Amounts typed for the previous code are discarded whenever a new six-character code is
        // entered.
        fragment.financingAmountInput.setText("");
        fragment.collateralQtyInput.setText("");
    }
}
