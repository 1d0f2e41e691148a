/*
 * Runs when the declare confirmation is accepted. It reads the BehaviorDeclare form and packs it
 * into request "12772" under numbered parameter keys. The built bytes are wrapped in a
 * ValidationRequest, stored on the screen as submitRequest, registered with the screen's listener
 * and sent. The form is cleared afterwards.
 */
package app.ggt.ui;

import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.delegate.screen.ggt.BehaviorDeclare;
import com.android.melnero.ui.widget.BaseDialog;

public class SubmitOrderListener implements BaseDialog.DialogListener {

    public final BehaviorDeclare declare;

    public SubmitOrderListener(BehaviorDeclare behaviorDeclare) {
        this.declare = behaviorDeclare;
    }

    @Override
    public void onListener() {
        // The request goes out only when account rows exist. clearCode below runs either way.
        if (this.declare.accountRows != null && this.declare.accountRows.length != 0) {
            // Type "2" sends an empty quantity, matching the form where that field is hidden.
            String declareNum = !this.declare.declareTypeCodes[this.declare.declareTypeSpinner.getSelectedItemPosition()].equals("2") ? this.declare.declareNumInput.getText().toString() : "";
            String code = this.declare.codeInput.getText().toString();
            RequestPacket packet = TradeManager.createRequest("12772");
            // The account spinner position picks the row: column 0 goes under "1021" and column 1
            // under "1019".
            packet.params.put("1021", this.declare.accountRows[this.declare.accountSpinner.getSelectedItemPosition()][0]);
            packet.params.put("1019", this.declare.accountRows[this.declare.accountSpinner.getSelectedItemPosition()][1]);
            packet.params.put("1036", code);
            packet.params.put("6034", this.declare.behaviorCodeInput.getText().toString());
            packet.params.put("1738", this.declare.bussinessCodes[this.declare.bussinessTypeSpinner.getSelectedItemPosition()]);
            packet.params.put("6035", this.declare.declareTypeCodes[this.declare.declareTypeSpinner.getSelectedItemPosition()]);
            packet.params.put("6036", declareNum);
            packet.params.put("2315", "3");
            // The market type is sent as its decimal string; for example, 1 becomes "1".
            packet.params.put("6738", String.valueOf(this.declare.marketType));
            DataPacket[] packets = new DataPacket[1];
            packets[0] = new DataPacket(packet.buildBytes());
            // Replaces any earlier submitRequest before it is registered and sent.
            this.declare.submitRequest = new ValidationRequest(packets);
            this.declare.registRequestListener(this.declare.submitRequest);
            this.declare.sendRequest(this.declare.submitRequest);
        }
        BehaviorDeclare.clearCode(this.declare);
    }
}
