/*
 * Confirm-dialog callback for the reservation screen that turns the pending idMark into one
 * outgoing request. For marks 12296, 12304, 12306 and 12312, it reads the selected row's fields
 * and the screen's inputs into a RequestPacket. It then wraps the built packet in a
 * ValidationRequest kept on the screen, registers it, sends it and resets the edit texts. Any
 * other mark sends nothing.
 */
package galvilia.listeners;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaHandlerReservation;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.format.AppConfig;

import java.util.Hashtable;

public class ReservationDialogConfirmListener implements BaseDialog.DialogListener {
    public final GalviLiaHandlerReservation reservation;

    public ReservationDialogConfirmListener(GalviLiaHandlerReservation reservation) {
        this.reservation = reservation;
    }

    // Builds and sends the request matching the pending operation code
    @Override
    public void onListener() {
        RequestPacket packet;
        DataPacket[] packets;
        int mark = reservation.idMark;
        // Each branch keeps its request in its own field: request5 here, then request6, request7
        // and request1 below.
        if (mark == 12296) {
            // getRowFields must return a table for selected, because get is called on the result
            // without a null check.
            String fundCode = Functions.nonNull(reservation.getRowFields(reservation.selected).get("1115"));
            String stockCode = reservation.et1.getText().toString();
            String requestCode = String.valueOf(12296);
            String amount = reservation.et3.getText().toString();
            RequestPacket packet3 = TradeManager.createPacket(requestCode);
            packet3.params.put("1115", fundCode);
            packet3.params.put("1090", stockCode);
            packet3.params.put("1026", "1");
            packet3.params.put("1737", amount);
            packets = new DataPacket[]{new DataPacket(packet3.build())};
            reservation.registRequestListener(reservation.request5 = new ValidationRequest(packets));
            reservation.sendRequest(reservation.request5, true);
            // The inputs are reset only after sendRequest. Each branch then returns or reaches the
            // end, so one confirm sends at most one request.
            reservation.resetEditText();
            return;
        }
        // Fallback for optional row fields that are missing in the branches below.
        String empty = "";
        if (mark == 12304) {
            Hashtable<String, String> data = reservation.getRowFields(reservation.selected);
            String rawCode = Functions.nonNull(data.get("1042"));
            String extra = data.get("1800");
            String extraValue = extra != null ? extra : empty;
            // The spinner position indexes xytcgfhArray, and column 1 of that entry supplies 1026,
            // so the array needs an entry for every spinner position.
            String stateCode = reservation.xytcgfhArray[reservation.spinner2.getSelectedItemPosition()][1];
            String stockCode = reservation.et1.getText().toString();
            packet = TradeManager.createPacket(String.valueOf(12304));
            packet.params.put("1042", rawCode);
            packet.params.put("1026", stateCode);
            packet.params.put("1800", extraValue);
            packet.params.put("1090", stockCode);
            // 1737 carries et3's text only when the market type is 8659; otherwise no 1737 is
            // added.
            if (AppConfig.getMarketType() == 8659) {
                String amount = reservation.et3.getText().toString();
                packet.params.put("1737", amount);
            }
            packets = new DataPacket[]{new DataPacket(packet.build())};
            reservation.registRequestListener(reservation.request6 = new ValidationRequest(packets));
            reservation.sendRequest(reservation.request6, true);
            reservation.resetEditText();
            return;
        }
        // Unlike the earlier branches, 12306 and 12312 do not return; they run to the end of the
        // method.
        if (mark == 12306) {
            Hashtable<String, String> data = reservation.getRowFields(reservation.selected);
            String requestCode = String.valueOf(12306);
            String stockCode = Functions.nonNull(data.get("1090"));
            String rawCode = data.get("1042");
            String code = rawCode != null ? rawCode : empty;
            RequestPacket packet4 = TradeManager.createPacket(requestCode);
            packet4.params.put("1042", code);
            packet4.params.put("1090", stockCode);
            packet4.params.put("1800", "1800");
            DataPacket[] packets2 = {new DataPacket(packet4.build())};
            reservation.registRequestListener(reservation.request7 = new ValidationRequest(packets2));
            reservation.sendRequest(reservation.request7, true);
            reservation.resetEditText();
        } else if (mark == 12312) {
            Hashtable<String, String> data = reservation.getRowFields(reservation.selected);
            String amount = reservation.et3.getText().toString();
            String stockCode = reservation.et1.getText().toString();
            // spinner1 must have a selected item, because toString is called on it directly. Its
            // text is sent as 1287.
            String date = reservation.spinner1.getSelectedItem().toString();
            String extraCode = Functions.nonNull(data.get("1800"));
            String rawExtra = data.get("1186");
            // A missing 1186 is sent as empty, 1800 goes through nonNull, and 1026 is always empty
            // for this mark.
            String extra1186 = rawExtra == null ? empty : rawExtra;
            packet = TradeManager.createPacket(String.valueOf(12312));
            packet.params.put("1192", amount);
            packet.params.put("1287", date);
            packet.params.put("1800", extraCode);
            packet.params.put("1090", stockCode);
            packet.params.put("1026", "");
            packet.params.put("1186", extra1186);
            packets = new DataPacket[]{new DataPacket(packet.build())};
            reservation.registRequestListener(reservation.request1 = new ValidationRequest(packets));
            reservation.sendRequest(reservation.request1, true);
            reservation.resetEditText();
        }
    }
}
