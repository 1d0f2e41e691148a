/*
 * Runs when the confirm dialog is accepted. If trading is closed, the session is invalid or
 * tradeMode is not 0, it calls showConfirm(null) and stops. Otherwise, given a selected code, an
 * input code and a login, it builds a single order packet, keeps it as the screen's orderRequest,
 * registers it and sends it.
 */
package c.a.b.w.b.f.structuredfund;

import com.android.melnero.ui.widget.BaseDialog;

import app.format.AppConfig;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

// 对话框确认后的处理
public class ConfirmDialogListener implements BaseDialog.DialogListener {
    public final FundTradeScreen screen;

    public ConfirmDialogListener(FundTradeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onListener() {
        if (!AppConfig.isTradeOpen() || !AppConfig.isSessionValid() || screen.tradeMode != 0) {
            screen.showConfirm(null);
            return;
        }
        // A missing selection, a missing input code or no login returns quietly, with no dialog
        // and no request.
        if (screen.selectedCode == null || screen.inputCode == null || !TradeManager.isLoggedIn()) {
            return;
        }
        RequestPacket packet = TradeManager.newPacket("22028");
        packet.fields.put("1021", screen.selectedCode);
        packet.fields.put("1036", screen.inputCode);
        packet.fields.put("1026", "1");
        packet.fields.put("2315", "");
        DataPacket[] packets = new DataPacket[]{new DataPacket(packet.toBytes())};
        screen.orderRequest = new ValidationRequest(packets);
        screen.registRequestListener(screen.orderRequest);
        screen.sendRequest(screen.orderRequest, false);
    }
}
