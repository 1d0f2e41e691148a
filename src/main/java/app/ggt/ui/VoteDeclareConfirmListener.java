/*
 * Runs when the vote confirmation dialog is confirmed. It builds a 12674 request from the
 * VoteDeclare text fields and the shareholder account chosen in accountSpinner, then wraps it in a
 * ValidationRequest, registers it and sends it. Without account rows it only shows a toast, and
 * clearCode runs afterwards in both cases.
 */
package app.ggt.ui;

import com.android.dazhihui.ui.delegate.screen.ggt.VoteDeclare;
import com.android.melnero.ui.widget.BaseDialog;

import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

public class VoteDeclareConfirmListener implements BaseDialog.DialogListener {
    public final VoteDeclare voteDeclare;

    public VoteDeclareConfirmListener(VoteDeclare voteDeclare) {
        this.voteDeclare = voteDeclare;
    }

    @Override
    public void onListener() {
        // The spinner position indexes accountRows directly, so it has to stay within the array;
        // null or empty rows take the toast branch instead.
        if (voteDeclare.accountRows != null
                && voteDeclare.accountRows.length != 0)
        {
            String code = voteDeclare.codeEdit.getText().toString();
            String announceCode = voteDeclare.announceCodeEdit.getText()
                    .toString();
            String proposalCode = voteDeclare.proposalCodeEdit.getText()
                    .toString();
            String prosNum = voteDeclare.prosNumEdit.getText().toString();
            String conNum = voteDeclare.conNumEdit.getText().toString();
            String abstentNum = voteDeclare.abstentNumEdit.getText().toString();

            // 处理数据，发送网络请求
            RequestPacket requestPacket = TradeManager
                    .createRequest("12674");
            // 股东账号类型
            String accountType = voteDeclare.accountRows[voteDeclare.accountSpinner
                    .getSelectedItemPosition()][0];
            requestPacket.params.put("1021", accountType);

            // 股东账号
            String accountCode = voteDeclare.accountRows[voteDeclare.accountSpinner
                    .getSelectedItemPosition()][1];
            requestPacket.params.put("1019", accountCode);

            // 证券代码
            requestPacket.params.put("1036", code);
            // 公告编号
            requestPacket.params.put("6021", announceCode);

            // 议案编号
            requestPacket.params.put("6020", proposalCode);
            // 赞成数量
            requestPacket.params.put("6017", prosNum);
            // 反对数量
            requestPacket.params.put("6018", conNum);
            // 弃权数量
            requestPacket.params.put("6019", abstentNum);
            // 2315 is fixed at "3", and 6738 carries marketType converted to a decimal string.
            requestPacket.params.put("2315", "3");

            requestPacket.params.put("6738", String.valueOf(voteDeclare.marketType));
            DataPacket[] requestData = new DataPacket[]{new
                    DataPacket(requestPacket.build())};
            // The request is registered before it is sent, so the listener is in place before the
            // request goes out.
            voteDeclare.submitRequest = new ValidationRequest(requestData);
            voteDeclare.registRequestListener(voteDeclare.submitRequest);
            voteDeclare.sendRequest(voteDeclare.submitRequest);
        } else {
            voteDeclare.showShortToast("没有股东账号，无法完成委托。");
        }
        // clearCode runs on both branches, right after sendRequest returns rather than when a
        // response arrives.
        voteDeclare.clearCode();
    }
}
