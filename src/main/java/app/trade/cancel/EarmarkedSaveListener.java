/*
 * Saves the reserved message typed on the EarmarkedEitor screen. It trims the input and rejects an
 * empty value, then builds a trade request carrying the text. The request is sent through the
 * screen and kept as its saveRequest.
 */
package app.trade.cancel;

import android.text.TextUtils;
import android.view.View;

import app.trade.args.CommonHelper;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.format.AppConfig;

import app.format.PriceFormat;

import com.android.dazhihui.ui.delegate.screen.trade.EarmarkedEitor;
import app.net.protocol.ValidationRequest;

public class EarmarkedSaveListener implements View.OnClickListener {

    public final EarmarkedEitor screen;

    public EarmarkedSaveListener(EarmarkedEitor screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        // The trimmed text is written back to screen.infoText before validation, so the screen
        // holds it even when the save is refused.
        this.screen.infoText = CommonHelper.editTextTrimmed(this.screen.inputEdit);
        if (TextUtils.isEmpty(this.screen.infoText)) {
            this.screen.promptTrade("预留信息不能为空");
            return;
        }
        EarmarkedEitor screen = this.screen;
        if (screen == null) {
            throw null;
        }
        RequestPacket request = TradeManager.createRequest("13036");
        request.params.put("9007", screen.infoText);
        // A second field is added only for one app type, and a null or empty lastInput is sent as
        // an empty string.
        if (AppConfig.getCurrentType() == 8623) {
            String capitalStr = TextUtils.isEmpty(EarmarkedEitor.lastInput) ? "" : EarmarkedEitor.lastInput;
            request.params.put("6251", capitalStr);
        }
        DataPacket[] os = {new DataPacket(request.build())};
        // The request is stored on screen.saveRequest, registered with the screen and then sent.
        screen.registRequestListener(screen.saveRequest = new ValidationRequest(os));
        screen.sendRequest(screen.saveRequest, true);
    }
}
