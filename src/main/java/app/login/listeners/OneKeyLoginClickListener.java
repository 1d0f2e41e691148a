/*
 * Starts the one-key mobile login when its view is clicked. It shows the screen's loading dialog,
 * builds a request of type 13048 that carries the stored mobile number under field 1750, wraps it
 * as a single packet of type 15 in a ValidationRequest, and has the screen register and send that
 * request.
 */
package app.login.listeners;

import android.view.View;

import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.delegate.screen.OneKeyMobileLogin;

public class OneKeyLoginClickListener implements View.OnClickListener
{
    public final OneKeyMobileLogin loginScreen;

    public OneKeyLoginClickListener(OneKeyMobileLogin loginScreen)
    {
        this.loginScreen = loginScreen;
    }

    @Override
    public void onClick(View v)
    {
        // Nothing in this listener dismisses the dialog once it is shown.
        loginScreen.getLoadingDialog().show();
        OneKeyMobileLogin screen = loginScreen;
        RequestPacket packet = new RequestPacket("13048");
        String mobile = TradeManager.getMobileNumber();
        packet.fields.put("1750", mobile);
        DataPacket[] packets = {new DataPacket(15, packet.build())};
        // The request is stored in requestOpretor first, so the registered and the sent
        // request are the same object.
        screen.registRequestListener(screen.requestOpretor = new ValidationRequest(packets));
        screen.sendRequest(screen.requestOpretor);
    }
}
