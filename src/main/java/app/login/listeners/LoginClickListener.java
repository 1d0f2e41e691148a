/*
 * Sends the SMS-code request for phone login. After checking the phone number and the typed
 * picture code, it starts the countdown task and builds a request packet with the phone number and
 * client tag. It wraps the packet in a validation request, stores and registers that request on
 * the login screen, sends it and shows a loading dialog.
 */
package app.login.listeners;

import android.view.View;

import app.net.protocol.ValidationRequest;
import app.trade.args.CommonHelper;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.melnero.ui.delegate.screen.MobileLoginNew;

/**
 * 登录
 */
public class LoginClickListener implements View.OnClickListener {

    private final MobileLoginNew login;

    public LoginClickListener(MobileLoginNew login) {
        this.login = login;
    }

    @Override
    public void onClick(View view) {
        if (!MobileLoginNew.hasLoginSession(this.login))
            this.login.showShortToast("网络不给力请重试！");
        String phone = this.login.phoneNumberInput.getText().toString();

        // The number must have exactly 11 characters, and a picture code must be entered and pass
        // the screen's check; otherwise the click does nothing beyond the possible toast.
        if ((phone.length() != 0) && (phone.length() == 11)
                && (CommonHelper.editTextLength(this.login.randomCodeInput) != 0)
                && (this.login.checkRandomCode())) {
            // A zero delay runs the countdown task on the handler's next turn rather than inline.
            this.login.handler.postDelayed(this.login.countdownTask, 0L);
            String phoneNumber = this.login.phoneNumberInput.getText().toString();

            RequestPacket request = new RequestPacket("13028");
            request.params.put("2002", phoneNumber);
            request.params.put("1205", "13");
            String clientTag = TradeManager.getClientTag();
            request.params.put("1750", clientTag);


            DataPacket[] packets = new DataPacket[1];
            packets[0] = new DataPacket(15, request.encode());

            this.login.smsRequest = new ValidationRequest(packets);
            this.login.registRequestListener(this.login.smsRequest);
            this.login.sendRequest(this.login.smsRequest);
            this.login.getLoadingDialog().show();
        }
    }

}
