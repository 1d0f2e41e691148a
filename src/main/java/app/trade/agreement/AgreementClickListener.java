/*
 * Click handler that builds a request packet through ParamBuilder and wraps it as a single type-12
 * Packet in a ProtocolRequest. It then registers and sends that request on the agreement screen.
 */
package app.trade.agreement;

import android.view.View;

import app.net.protocol.ProtocolRequest;
import app.trade.packet2.Packet;
import app.trade.packet2.ParamBuilder;
import app.trade.packet.RequestPacket;

import com.android.dazhihui.ui.delegate.newtrade.screen.AgreementScreen;

public class AgreementClickListener implements View.OnClickListener {
    public final AgreementScreen screen;

    public AgreementClickListener(AgreementScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        RequestPacket packet = ParamBuilder.buildParams("");
        packet.params.put("", "");
        Packet[] packets = {new Packet(12, packet.build())};
        // The request is kept in screen.prq and registered before sendRequest, so the screen is
        // listening when the reply comes.
        screen.registRequestListener(screen.prq = new ProtocolRequest(packets));
        screen.sendRequest(screen.prq, true);
    }
}
