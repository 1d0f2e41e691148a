/*
 * Sends one list request at start, and only when logged in, then fills a plain ListView with the
 * name column (1089) of each reply row. The screen never queries again, so the list reflects the
 * moment the screen opened. Replies to any other request are ignored.
 */
package com.android.dazhihui.ui.delegate.screen.otc;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.util.ArrayList;

/**
 * The registration institutions where the account is open (12902, 1011 = 1), as the financial
 * menus' 理财风险测评 lists them.
 */
public class OtcInstitutionList extends DelegateBaseActivity implements DzhHeader.HeaderListener,
        DzhHeader.HeaderClickListener {

    public DzhHeader header;
    public ListView listView;
    /**
     * Backing list of the adapter, rebuilt in full on each reply.
     */
    public ArrayList<String> institutionNames = new ArrayList<String>();
    public ValidationRequest listRequest;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.trade_otc_institution_list);
        header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        listView = (ListView) findViewById(R.id.listView);
        header.setup(this, this);
        // When logged out no request goes out and the list stays empty.
        if (TradeManager.isLoggedIn()) {
            RequestPacket packet = TradeManager.createRequest("12902");
            // 1011 = 1 selects the opened institutions, where OtcInstitutionGuoSheng asks with 2
            // for those not yet opened.
            packet.params.put("1011", "1");
            packet.params.put("1206", "0");
            packet.params.put("1277", "1000");
            packet.params.put("2315", "2");
            listRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
            registRequestListener(listRequest);
            sendTradeRequest(listRequest, true);
        }
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.type = 40;
        params.title = "登记机构";
        params.clickListener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
    }

    @Override
    public boolean OnChildClick(View v) {
        // The header item tagged 0 closes the screen; false is returned in every case.
        if ((Integer) v.getTag() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        DataPacket data = ((ResponsePacket) response).message;
        // Any reply other than listRequest's is dropped before it is parsed.
        if (request != listRequest || !DataPacket.checkConnected(data, this)) {
            return;
        }
        RequestPacket packet = RequestPacket.parse(data.payload);
        if (!packet.isSuccess()) {
            promptTrade(packet.getMessage());
            return;
        }
        // Cleared before filling, so a second reply replaces the names instead of appending
        // duplicates.
        institutionNames.clear();
        for (int i = 0; i < packet.getRowCount(); i++) {
            String name = packet.getString(i, "1089");
            // A null name is kept as an empty row, so list positions still match the reply's rows.
            institutionNames.add(name == null ? "" : name);
        }
        // A new adapter is set each time; with zero rows the list simply shows nothing.
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, institutionNames));
    }
}
