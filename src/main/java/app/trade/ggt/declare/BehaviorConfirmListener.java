/*
 * Runs when the user confirms the behavior-declare dialog. It reads the owner screen's selected
 * account row, declare type, behavior code and declare quantity, and packs them into a "12772"
 * request packet. It wraps that packet in a ValidationRequest, stores it on the owner, then
 * registers and sends it through the owner. BehaviorSubmitClickListener validates the form and
 * installs this listener on the dialog it builds.
 */
package app.trade.ggt.declare;

import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.delegate.screen.ggtnew.BehaviorDeclareNew;
import com.android.melnero.ui.widget.BaseDialog;

public class BehaviorConfirmListener implements BaseDialog.DialogListener {
    public final BehaviorDeclareNew owner;

    public BehaviorConfirmListener(BehaviorDeclareNew owner) {
        this.owner = owner;
    }

    @Override
    public void onListener() {
        // With a null or empty account list nothing is sent and no message is shown.
        if (owner.accountRows != null && owner.accountRows.length != 0) {
            // Type code "2" sends an empty quantity. This matches the spinner listener, which
            // hides the quantity row for that code, and the submit check, which skips it.
            String declareNum = owner.typeCodes[owner.typeDropDown.getSelectedItemPosition()].equals("2")
                    ? "" : owner.declareNumEdit.getText().toString();
            String code = owner.code;
            RequestPacket entrust = TradeManager.createPacket("12772");
            // Columns 0 and 1 of the selected account row go under separate keys. The confirmation
            // dialog shows column 1.
            entrust.params.put("1021", owner.accountRows[owner.accountDropDown.getSelectedItemPosition()][0]);
            entrust.params.put("1019", owner.accountRows[owner.accountDropDown.getSelectedItemPosition()][1]);
            entrust.params.put("1036", code);
            entrust.params.put("6034", owner.behaviorCodeEdit.getText().toString());
            entrust.params.put("1738", owner.bussType);
            entrust.params.put("6035", owner.typeCodes[owner.typeDropDown.getSelectedItemPosition()]);
            entrust.params.put("6036", declareNum);
            entrust.params.put("2315", "3");
            entrust.params.put("1800", "");
            entrust.params.put("6738", String.valueOf(owner.declareType));
            DataPacket[] packets = {new DataPacket(entrust.toBytes())};
            // Storing the request in confirmRequest replaces any earlier confirm request the owner
            // held.
            owner.confirmRequest = new ValidationRequest(packets);
            owner.registRequestListener(owner.confirmRequest);
            owner.sendRequest(owner.confirmRequest);
        }
    }
}
