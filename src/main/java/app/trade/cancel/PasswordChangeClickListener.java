/*
 * Validates the three password fields of the trade password screen, then submits a change request.
 * The checks run in order, and the first failure shows a toast and stops. Each field must be
 * non-empty, new and confirm must match, and the new password must differ from the old one. On
 * success, the request carries the old and new values and is stored on the screen as
 * pendingResponse, with the screen as its listener.
 */
package app.trade.cancel;

import android.view.View;

import app.net.protocol.ValidationRequest;
import app.trade.args.CommonHelper;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import com.android.melnero.ui.delegate.screen.trade.AuthenticationPass;

/**
 * 交易密码修改按钮点击监听
 */
public class PasswordChangeClickListener implements View.OnClickListener {
    public final AuthenticationPass pass;

    public PasswordChangeClickListener(AuthenticationPass pass) {
        this.pass = pass;
    }

    @Override
    public void onClick(View v) {
        if (CommonHelper.editTextLength(this.pass.oldPwdInput) == 0) {
            this.pass.showToast("  没有填写“旧的密码”！");
            return;
        }
        if (CommonHelper.editTextLength(this.pass.newPwdInput) == 0) {
            this.pass.showToast("  没有填写“新的密码”！");
            return;
        }
        if (CommonHelper.editTextLength(this.pass.confirmInput) == 0) {
            this.pass.showToast("  没有填写“确认密码”！");
            return;
        }
        if (!this.pass.newPwdInput.getText().toString().equals(this.pass.confirmInput.getText().toString())) {
            this.pass.showToast("  “确认密码”与“新的密码”填写不一致！");
            return;
        }
        // This runs after the confirm check, so new and confirm are already equal and one
        // comparison against the old password covers both.
        if (this.pass.newPwdInput.getText().toString().equals(this.pass.oldPwdInput.getText().toString())) {
            this.pass.showToast("  “旧的密码”与“新的密码”一致！");
            return;
        }
        // The progress toast is shown before the request is built and sent, not when the response
        // arrives.
        this.pass.showToast("　　委托请求提交中，请稍候……");
        AuthenticationPass pass = this.pass;
        String newPassword = pass.newPwdInput.getText().toString();
        String oldPassword = pass.oldPwdInput.getText().toString();
        RequestPacket requestPacket = TradeManager.newRequest("13070");
        requestPacket.params.put("1324", oldPassword);
        requestPacket.params.put("1208", newPassword);
        DataPacket[] dataPackets = {new DataPacket(requestPacket.toBytes())};
        pass.pendingResponse = new ValidationRequest(dataPackets);
        // The listener is set before sendRequest, so the screen receives the reply to this
        // request.
        pass.pendingResponse.setListener(pass);
        pass.sendRequest(pass.pendingResponse, true);
    }
}
