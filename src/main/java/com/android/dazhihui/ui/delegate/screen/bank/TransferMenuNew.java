package com.android.dazhihui.ui.delegate.screen.bank;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.cancel.CancelOrderFragment;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.ui.theme.BaseStockPage;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

/**
 * Bank and securities transfer: the transfer records (11124) under a choice of the customer's
 * banks. The banks come from 11104 (1186 the bank, 1028 its currency); the records page sends the
 * chosen one with its query.
 */
public class TransferMenuNew extends TradeBaseFragmentActivity {
    public DropDownEditTextView bankSpinner;
    public String[] bankNames;
    public int[] bankIds;
    public ValidationRequest bankRequest;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        if (title == null || title.length() == 0) {
            title = "银证转账";
            header.setTitle(title);
        }
        bankSpinner = new DropDownEditTextView(this);
        bankSpinner.setEditable(false);
        bankSpinner.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
            @Override
            public void onItemChange(String text, int position) {
                if (currentPage != null) {
                    currentPage.show();
                }
            }
        });
        ((ViewGroup) container.getParent()).addView(bankSpinner, 1, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        requestBanks();
    }

    @Override
    public BaseStockPage createPage(int index) {
        CancelOrderFragment page = new CancelOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("category", 11124);
        page.setArguments(bundle);
        return page;
    }

    public void requestBanks() {
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        RequestPacket packet = TradeManager.createRequest("11104");
        packet.params.put("1028", "0");
        packet.params.put("1026", "1");
        packet.params.put("1234", "1");
        bankRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
        registRequestListener(bankRequest);
        sendRequest(bankRequest, true);
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        if (request != bankRequest || !(response instanceof ResponsePacket) || ((ResponsePacket) response).message == null) {
            return;
        }
        RequestPacket result = RequestPacket.parse(((ResponsePacket) response).message.data);
        if (!result.isSuccess()) {
            promptTrade(result.getErrorMessage());
            return;
        }
        int count = result.getRowCount();
        bankNames = new String[count];
        bankIds = new int[count];
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            bankNames[i] = Functions.nonNull(result.getString(i, "1186"));
            bankIds[i] = Functions.parseInt(result.getString(i, "1028"));
            names.add(bankNames[i]);
        }
        bankSpinner.setDataList(names, 0, true);
    }
}
