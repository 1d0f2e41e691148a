/*
 * Handles the verify-and-log-in button for phone login. It hides the keyboard, then checks the
 * phone number, password and picture code, showing a toast for each failure. It then resets the
 * trade session and sends a binary login packet. The packet holds the client version and phone
 * number as fixed 20-byte fields, a zero int, 16 fresh random seed bytes that are also kept on the
 * screen, and a random 4-byte key.
 */
package app.login.listeners;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.format.AppConfig;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataBuffer;
import app.trade.packet.DataPacket;
import app.trade.packet.TradeManager;

import com.android.melnero.ui.delegate.screen.MobileLoginNew;

/**
 * 登录校验
 */
public class LoginVerifyClickListener implements View.OnClickListener {

    private final MobileLoginNew login;

    public LoginVerifyClickListener(MobileLoginNew login) {
        this.login = login;
    }

    @Override
    public void onClick(View view) {
        InputMethodManager symbols = (InputMethodManager) login.getSystemService("input_method");
        symbols.hideSoftInputFromWindow(this.login.passwordInput.getWindowToken(), 0);
        if (!MobileLoginNew.hasLoginSession(this.login))
            this.login.showShortToast("网络不给力请重试！");
        String phone = this.login.phoneNumberInput.getText().toString();
        String password = this.login.passwordInput.getText().toString();

        if ((phone.length() == 0) || (password.length() == 0)) {
            this.login.showShortToast("　　手机号码、通信密码都必须填写。");
            return;
        }
        if (phone.length() != 11) {
            this.login.showShortToast("　　手机号码须为 11 位。");
            return;
        }

        // A wrong picture code redraws the code image, so the user must read a new one.
        if (!this.login.checkRandomCode()) {
            this.login.showShortToast("　　图形验证码填写不正确。");
            this.login.randomCodeView.codeImage.setImageBitmap(this.login.randomCodeView.createCodeBitmap());
        } else {
            this.login.showShortToast("　　正在验证，请稍候……");
            TradeManager.resetSession();
            this.login.seedBytes = DataPacket.randomBytes(16);
            DataBuffer buffer = new DataBuffer();
            buffer.writeBytes(DataPacket.toFixedBytes(AppConfig.getClientVersion(), 20));
            buffer.writeInt(0);
            buffer.writeBytes(DataPacket.toFixedBytes(login.phoneNumberInput.getText().toString(), 20));
            buffer.writeBytes(this.login.seedBytes);


            int key1 = DataPacket.randomId();
            // Fallback value that is written if building the random key throws.
            int key = 2139062143;

            try {
                byte[] bytes = new byte[4];

                // The random int is split into bytes, least significant first; with the loop
                // below, an id of 0x00AB0000 becomes bytes 1, 1, 0xAB, 1.
                bytes[0] = ((byte) (key1 & 0xFF));
                bytes[1] = ((byte) ((key1 & 0xFF00) >> 8));
                bytes[2] = ((byte) ((0xFF0000 & key1) >> 16));
                bytes[3] = ((byte) ((key1 & 0xFF000000) >> 24));

                // 每个字节都不能为 0
                for (int i = 0; i < 4; i++)
                    if (bytes[i] == 0) {
                        bytes[i] = 1;
                    }

                // The masks drop the sign extension of bytes above 0x7F when reassembling, so that
                // example yields key 0x01AB0101.
                key = 0xFF000000 & bytes[3] << 24 | 0xFF0000 & bytes[2] << 16 | 0xFF00 & bytes[1] << 8 | 0xFF & bytes[0];
            } catch (Exception e) {
            }
            buffer.writeInt(key);

            DataPacket[] packets = new DataPacket[1];
            packets[0] = new DataPacket(13, buffer.toByteArray());

            this.login.loginRequest = new ValidationRequest(packets);
            this.login.registRequestListener(this.login.loginRequest);
            this.login.sendRequest(this.login.loginRequest);
            this.login.getLoadingDialog().show();
        }
    }

}
