/*
 * Watches the apply date field of ShareTransferFragment. After each non-empty change it compares
 * the apply date with the transfer date to set the category text. Then, when a transfer date is
 * present, it sends a query that carries the apply date and apply type. The reply is matched in
 * the fragment's handleResponse, which writes the returned value into the amount field.
 */
package app.trade.credit;

import android.text.Editable;
import android.text.TextWatcher;

import app.net.protocol.ValidationRequest;
import app.trade.args.CommonHelper;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.util.Functions;

public class TransferAmountWatcher implements TextWatcher
{
    public final ShareTransferFragment fragment;
    
    public TransferAmountWatcher(ShareTransferFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void afterTextChanged(Editable editable)
    {
        // Empty text, as left by clearFields, skips both the category update and the query.
        if (editable.toString().length() != 0)
        {
            // Both dates are parsed as numbers, so eight-digit year-month-day strings compare in
            // date order. A positive difference means the apply date is later than the transfer
            // date.
            if (Functions.parseDouble(editable.toString()) - Functions.parseDouble(fragment.transferDateEdit.getText().toString()) > 0D)
                fragment.categoryEdit.setText("");
            else
                fragment.categoryEdit.setText("");
            // The query is sent only when a row has supplied a transfer date.
            if (CommonHelper.editTextLength(fragment.transferDateEdit) != 0)
            {
                RequestPacket request = TradeManager.createRequest("12750");
                request.params.put("1026", String.valueOf(4));
                request.params.put("1021", "");
                request.params.put("1036", "");
                request.params.put("1878", "");
                request.params.put("1730", "");
                request.params.put("1887", fragment.applyDateEdit.getText().toString());
                request.params.put("2427", "");
                // A null apply type is sent as an empty string, as in the submit request.
                String extInfo = fragment.applyType;
                if (extInfo == null)
                    extInfo = "";
                request.params.put("1800", extInfo);
                request.params.put("1552", String.valueOf(0));
                request.params.put("2315", "0");
                
                // Stored on the fragment so handleResponse recognises this reply. A later edit
                // replaces the stored request.
                fragment.queryRequest = new ValidationRequest(new DataPacket[] { new DataPacket(request.toBytes()) });
                fragment.registRequestListener(fragment.queryRequest);
                fragment.sendRequest(fragment.queryRequest, false);
            }
        }
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        // Nothing
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Nothing
    }
}
