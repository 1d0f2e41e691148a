/*
 * Runs when the user confirms the vote dialog. It reads the vote and announcement codes, the
 * proposal number and the agree, disagree and abstain counts, and builds a "12674" request with
 * the selected account row. The owner then adds account parameters for voteType, and the request
 * is sent as a ValidationRequest stored in resultRequest. With no account rows it shows a toast
 * instead.
 */
package app.trade.ggt.declare;

import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.delegate.screen.ggtnew.VoteDeclareNew;
import com.android.melnero.ui.widget.BaseDialog;

public class VoteConfirmListener implements BaseDialog.DialogListener {
    public final VoteDeclareNew owner;

    public VoteConfirmListener(VoteDeclareNew owner) {
        this.owner = owner;
    }

    @Override
    public void onListener() {
        if (owner.accountRows != null && owner.accountRows.length != 0) {
            String voteCode = owner.voteCode;
            String announceCode = owner.announceCode;
            // Field values are read again when confirm is pressed, not taken from the dialog
            // table.
            String proposal = owner.proposalEdit.getText().toString();
            String agreeNum = owner.agreeNum.getText().toString();
            String disagreeNum = owner.disagreeNum.getText().toString();
            String giveupNum = owner.giveupNum.getText().toString();
            RequestPacket entrust = TradeManager.createPacket("12674");
            entrust.params.put("1021", owner.accountRows[owner.accountDropDown.getSelectedItemPosition()][0]);
            entrust.params.put("1019", owner.accountRows[owner.accountDropDown.getSelectedItemPosition()][1]);
            entrust.params.put("1036", voteCode);
            entrust.params.put("6021", announceCode);
            entrust.params.put("6020", proposal);
            entrust.params.put("6017", agreeNum);
            entrust.params.put("6018", disagreeNum);
            entrust.params.put("6019", giveupNum);
            entrust.params.put("2315", "3");
            // Account parameters are added after the fixed keys and before toBytes serialises the
            // packet, so whatever the owner adds is included.
            owner.addAccountParams(owner.voteType, entrust);
            DataPacket[] packets = {new DataPacket(entrust.toBytes())};
            // Storing the request in resultRequest replaces any earlier one the owner held.
            owner.resultRequest = new ValidationRequest(packets);
            owner.registRequestListener(owner.resultRequest);
            owner.sendRequest(owner.resultRequest);
        } else {
            owner.showShortToast("没有股东账号，无法完成委托。");
        }
    }
}
