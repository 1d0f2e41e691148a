package app.pribera.trade;

import android.text.TextUtils;

import app.trade.packet.RequestPacket;
import app.trade.packet.DataPacket;
import app.trade.packet.TradeManager;
import app.net.protocol.ValidationRequest;

import com.android.dazhihui.ui.widget.DropDownEditTextView;

public class AccountSelectListener implements DropDownEditTextView.OnItemChangeListener {

    public final TenderOfferEntrustFragment fragment;

    public AccountSelectListener(TenderOfferEntrustFragment paramFragment) {
        this.fragment = paramFragment;
    }

    @Override
    public void onItemChange(String paramString, int paramInt) {
        this.fragment.accountCode = this.fragment.optionTable[paramInt][0];
        this.fragment.accountName = this.fragment.optionTable[paramInt][1];
        if (this.fragment.pageType == 4099) {
            String code = this.fragment.subjectCode.getText().toString();
            String name = this.fragment.accountName;
            if (!TradeManager.isTradeLoggedIn()) {
                return;
            }
            if (TextUtils.isEmpty(code)) {
                return;
            }
            if (TextUtils.isEmpty(name)) {
                return;
            }
            RequestPacket localRequestPacket = TradeManager.createRequestPacket("22032");
            localRequestPacket.params.put("1026", "1");
            localRequestPacket.params.put("1019", name);
            localRequestPacket.params.put("1036", code);
            localRequestPacket.params.put("1206", "0");
            localRequestPacket.params.put("1277", "1");
            localRequestPacket.params.put("1972", "");
            DataPacket[] arrayOfDataPacket = {
                    new DataPacket(localRequestPacket.toBytes())
            };
            this.fragment.priceRequest = new ValidationRequest(arrayOfDataPacket);
            this.fragment.priceRequest.extra = localRequestPacket;
            this.fragment.registRequestListener(this.fragment.priceRequest);
            this.fragment.sendRequest(this.fragment.priceRequest, true);
        }
    }
}
