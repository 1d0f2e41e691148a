/*
 * Stores the code and name of the account picked in the tender-offer fragment's drop-down, taking
 * both from the chosen optionTable row. When the fragment's page type is 4099, it also sends a
 * 22032 trade request built from the account name and the subject code. The request is kept in
 * priceRequest, so TenderOfferEntrustFragment.handleResponse can match the reply by identity and
 * show its field 1061 in availableCountView.
 */
package app.pribera.trade;

import android.text.TextUtils;

import app.trade.packet.RequestPacket;
import app.trade.packet.DataPacket;
import app.trade.packet.TradeManager;
import app.net.protocol.ValidationRequest;

import com.android.dazhihui.ui.widget.DropDownEditTextView;

public class AccountSelectListener implements DropDownEditTextView.OnItemChangeListener {

    public final TenderOfferEntrustFragment fragment;

    public AccountSelectListener(TenderOfferEntrustFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemChange(String text, int position) {
        this.fragment.accountCode = this.fragment.optionTable[position][0];
        this.fragment.accountName = this.fragment.optionTable[position][1];
        if (this.fragment.pageType == 4099) {
            String code = this.fragment.subjectCode.getText().toString();
            String name = this.fragment.accountName;
            // Nothing is sent unless trade login is active and both the subject code, set by a
            // 3333 detail reply, and the account name are non-empty.
            if (!TradeManager.isTradeLoggedIn()) {
                return;
            }
            if (TextUtils.isEmpty(code)) {
                return;
            }
            if (TextUtils.isEmpty(name)) {
                return;
            }
            RequestPacket request = TradeManager.createRequestPacket("22032");
            request.params.put("1026", "1");
            request.params.put("1019", name);
            request.params.put("1036", code);
            request.params.put("1206", "0");
            request.params.put("1277", "1");
            request.params.put("1972", "");
            DataPacket[] packets = {
                    new DataPacket(request.toBytes())
            };
            this.fragment.priceRequest = new ValidationRequest(packets);
            this.fragment.priceRequest.extra = request;
            this.fragment.registRequestListener(this.fragment.priceRequest);
            this.fragment.sendRequest(this.fragment.priceRequest, true);
        }
    }
}
