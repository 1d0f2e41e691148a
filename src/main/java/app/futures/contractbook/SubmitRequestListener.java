/*
 * Confirm handler that sends the credit change. It puts the entered amount into one or more amount
 * fields of a 12420 request, chosen by type and broker id, and registers the fragment as listener.
 * It clears every box on the screen right after sending.
 */
package app.futures.contractbook;

import app.format.AppInfo;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.melnero.ui.widget.BaseDialog;

public class SubmitRequestListener implements BaseDialog.DialogListener {

    public final CreditChangeEntrustFragment fragment;

    public SubmitRequestListener(CreditChangeEntrustFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onListener() {
        String extraCode = this.fragment.extraCode;
        String firstAmount = "";
        String totalAmount = firstAmount;
        String secondAmount = firstAmount;
        int entrustType;
        // Type 0 sends entrust type 1 with the amount under 1475, also under 1876 for broker 8662,
        // and also under 1485 and 1876 for broker 8650. Type 1 sends 2 under 1485, type 3 sends 3
        // under 1876, and any other type sends 1 with every amount empty.
        if (this.fragment.type != 0) {
            if (this.fragment.type == 1) {
                secondAmount = this.fragment.edbgEdit.getText().toString();
                entrustType = 2;
            } else if (this.fragment.type == 3) {
                totalAmount = this.fragment.edbgEdit.getText().toString();
                entrustType = 3;
            } else {
                entrustType = 1;
            }
        } else {
            firstAmount = this.fragment.edbgEdit.getText().toString();
            if (AppInfo.getBrokerId() == 8662) {
                totalAmount = firstAmount;
            } else if (AppInfo.getBrokerId() == 8650) {
                secondAmount = firstAmount;
                totalAmount = firstAmount;
            }

            entrustType = 1;
        }

        RequestPacket packet = TradeManager.createRequest("12420");
        packet.params.put("1026", String.valueOf(entrustType));
        packet.params.put("1475", firstAmount);
        packet.params.put("1485", secondAmount);
        packet.params.put("1876", totalAmount);
        if (extraCode != null) {
            packet.params.put("6225", extraCode);
        }

        DataPacket[] packets = new DataPacket[]{new DataPacket(packet.toBytes())};
        // Stored on the fragment before sending so handleResponse can recognise the reply and then
        // refetch the cleared amounts.
        this.fragment.submitRequest = new ValidationRequest(packets);
        this.fragment.submitRequest.setListener(this.fragment);
        this.fragment.sendRequest(this.fragment.submitRequest, true);
        this.fragment.ptEdit.setText("");
        this.fragment.xyEdit.setText("");
        this.fragment.dqedEdit.setText("");
        this.fragment.yyedEdit.setText("");
        this.fragment.ksqedsxEdit.setText("");
        this.fragment.edbgEdit.setText("");
    }
}
