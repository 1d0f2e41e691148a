/*
 * On confirming a structured-fund subscription, builds and sends a 22028 trade request when
 * trading is enabled and fundType is "shengou"; in every other case it calls resetRequest on the
 * page. The request is sent only when shareholder accounts exist and the trade login is active;
 * otherwise the confirmation has no effect.
 */
package c.a.b.w.b.f.structuredfund;

import app.format.AppConfig;
import app.net.protocol.ValidationRequest;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.packet.DataPacket;

import com.android.dazhihui.ui.delegate.screen.structuredfund.StructuredFundShengouOrShuhui;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;

public class ShengouConfirmListener implements BaseDialog.DialogListener {
    public final StructuredFundShengouOrShuhui page;

    public ShengouConfirmListener(StructuredFundShengouOrShuhui page0) {
        this.page = page0;
    }

    @Override // com.android.melnero.ui.widget.BaseDialog.DialogListener
    public void onListener() {
        if (AppConfig.isTradeEnabled() && this.page.fundType.equals("shengou")) {
            String[][] accounts = TradeManager.shareholderAccounts;
            if (accounts != null && accounts.length != 0 && TradeManager.isTradeLoggedIn()) {
                RequestPacket packet = TradeManager.createPacket("22028");
                // The account is column 0 of the row at accountIndex, passed through
                // Functions.normalize, and the count is the raw text of countEdit.
                packet.fields.put("1021", Functions.normalize(TradeManager.shareholderAccounts[this.page.accountIndex][0]));
                packet.fields.put("1036", this.page.countEdit.getText().toString());
                packet.fields.put("1026", "1");
                packet.fields.put("2315", "");
                DataPacket[] packets = {new DataPacket(packet.build())};
                // The new request is stored on the page as tradeRequest and registered before it
                // is sent with false as the second argument.
                this.page.registRequestListener(this.page.tradeRequest = new ValidationRequest(packets));
                this.page.sendRequest(this.page.tradeRequest, false);
            }
        } else {
            StructuredFundShengouOrShuhui.resetRequest(this.page, null);
        }
    }
}
