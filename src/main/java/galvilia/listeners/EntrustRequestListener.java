/*
 * Builds and sends an entrust request once its dialog is accepted, choosing the request by the
 * screen's mode. Both branches first read the selected table row, then fill a packet from it and
 * from the screen's fields. Mode 12308 stores its request as confirmRequest and clears the amount
 * field. Mode 12304 adds an option flag and, if shown, a date, and stores its request as
 * revokeRequest. Any other mode sends nothing.
 */
package galvilia.listeners;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaEntrust;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import java.util.Hashtable;

/** 委托处理 */
public class EntrustRequestListener implements BaseDialog.DialogListener {
    public final GalviLiaEntrust entrust;

    public EntrustRequestListener(GalviLiaEntrust entrust) {
        this.entrust = entrust;
    }

    @Override
    public void onListener() {
        // The mode number is also the id passed to createRequest, so this branch builds a 12308
        // packet.
        if (entrust.mode == 12308) {
            String currencyType;
            String previousNetValue;
            {
                // Values of the selected row are copied out inside this block. A missing 1800
                // value becomes an empty string before it goes into the packet.
                Hashtable<String, String> h = entrust.getTableItem(entrust.selectedRow);
                currencyType = Functions.nonNull(h.get("1042"));
                previousNetValue = h.get("1800");
                if (previousNetValue == null) previousNetValue = "";
            }
            String stockCode = entrust.stockCodeEdit.getText().toString();
            String amount = entrust.amountEdit.getText().toString();
            String reserveDate = entrust.dateEdit.getText().toString();
            RequestPacket packet = TradeManager.createRequest(String.valueOf(12308));
            packet.fields.put("1042", currencyType);
            packet.fields.put("1598", reserveDate);
            packet.fields.put("1737", amount);
            packet.fields.put("1800", previousNetValue);
            packet.fields.put("1090", stockCode);
            // The built packet becomes the single DataPacket of a ValidationRequest. It is
            // registered with registRequestListener before sendRequest is called.
            DataPacket[] packets = { new DataPacket(packet.build()) };
            entrust.confirmRequest = new ValidationRequest(packets);
            entrust.registRequestListener(entrust.confirmRequest);
            entrust.sendRequest(entrust.confirmRequest, true);
            // The amount field is cleared only after sending, because its text has already been
            // copied into the packet.
            if (entrust.amountEdit != null) {
                entrust.amountEdit.setText("");
            }
        } else if (entrust.mode == 12304) {
            String currencyType;
            String previousNetValue;
            {
                Hashtable<String, String> h = entrust.getTableItem(entrust.selectedRow);
                currencyType = Functions.nonNull(h.get("1042"));
                previousNetValue = h.get("1800");
                if (previousNetValue == null) previousNetValue = "";
            }
            // stateOptions is indexed by the spinner's current position, and column 1 holds the
            // flag sent under 1026; for example, position 2 sends stateOptions[2][1].
            String optionFlag = entrust.stateOptions[entrust.stateSpinner.getSelectedItemPosition()][1];
            String stockCode = entrust.stockCodeEdit.getText().toString();
            RequestPacket packet = TradeManager.createRequest(String.valueOf(12304));
            packet.fields.put("1042", currencyType);
            packet.fields.put("1026", optionFlag);
            packet.fields.put("1800", previousNetValue);
            packet.fields.put("1090", stockCode);
            // The date goes in under 1023 only while its row is visible; a hidden date row leaves
            // that key out. The 12308 branch uses 1598 for its date instead.
            if (entrust.dateRow.getVisibility() == View.VISIBLE) {
                String reserveDate = entrust.dateEdit.getText().toString();
                packet.fields.put("1023", reserveDate);
            }
            DataPacket[] packets = { new DataPacket(packet.build()) };
            entrust.revokeRequest = new ValidationRequest(packets);
            entrust.registRequestListener(entrust.revokeRequest);
            entrust.sendRequest(entrust.revokeRequest, true);
        }
    }
}
