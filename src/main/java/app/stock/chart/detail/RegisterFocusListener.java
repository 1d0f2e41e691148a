/*
 * Focus listener for the registration account input. When the field loses focus, checking is
 * enabled and the input holds text, it builds a request packet with type 2972. It wraps the text
 * in that packet and sends it as the screen's checkRequest.
 */
package app.stock.chart.detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.net.protocol.PacketWriter;
import app.net.protocol.ScreenRequest;
import app.trade.args.CommonHelper;

import com.android.dazhihui.ui.screen.stock.NormalRegisterScreen;

public class RegisterFocusListener implements View.OnFocusChangeListener {
    public final NormalRegisterScreen screen;

    public RegisterFocusListener(NormalRegisterScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onFocusChange(View view, boolean focus) {
        // 失去焦点时用输入内容发送 2972 请求
        if (!focus) {
            // Gaining focus, disabled checking, a null input or empty text all send nothing.
            if (screen.checkEnabled) {
                EditText input = screen.accountInput;
                if (input != null) {
                    final String text = input.getText().toString();
                    if (!TextUtils.isEmpty(text)) {
                        // The text goes into a child packet of type 143, embedded in the outer
                        // packet. Each qualifying blur builds a new request and replaces
                        // checkRequest, then registers the screen's listener before sending.
                        PacketWriter packet = CommonHelper.createRWithValue(2972, 2);
                        PacketWriter child = new PacketWriter(143);
                        child.writeString(text);
                        packet.embedPacket(child);
                        screen.checkRequest = new ScreenRequest(packet);
                        screen.registRequestListener(screen.checkRequest);
                        screen.sendRequest(screen.checkRequest);
                    }
                }
            }
        }
    }
}
