/*
 * Lists fund companies fetched from the trade server and hands the chosen one to the account form.
 * init reads the search code from the intent and wires the list and the header. It sends the 11924
 * query only when a trade session is logged in. handleResponse fills three parallel lists (names,
 * codes, types) from the reply rows and shows the names. onItemClick reads the same position from
 * all three lists into the bundle it passes to FundOpenForm.
 */
package com.android.dazhihui.ui.delegate.screen.fund;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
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
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

/**
 * The fund companies of the older fund screens (isFundOpenEnabled / useNewFundScreens off): the
 * companies of the 11924 query, a tap opens the account form FundOpenForm for that company
 * (cid, cname, ctype, and the tip's search code "str6225" when given).
 */
public class FundCompanyTable extends DelegateBaseActivity implements DzhHeader.HeaderListener,
        DzhHeader.HeaderClickListener, AdapterView.OnItemClickListener {

    public DzhHeader header;
    public ListView listView;
    /**
     * The search code arrives as the "str6225" extra and is forwarded to the form only when it is
     * non-empty.
     */
    public String promoCode;
    /**
     * names, codes and types are filled together, one entry per reply row, so an index means the
     * same company in each list.
     */
    public ArrayList<String> names = new ArrayList<String>();
    public ArrayList<String> codes = new ArrayList<String>();
    public ArrayList<String> types = new ArrayList<String>();
    /**
     * The 11924 query; handleResponse compares against it by identity so that replies to other
     * requests are ignored.
     */
    public ValidationRequest request;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.trade_otc_institution_list);
        promoCode = getIntent().getStringExtra("str6225");
        header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        header.setup(this, this);
        // Without a logged-in session no query goes out and the list stays empty.
        if (TradeManager.isLoggedIn()) {
            RequestPacket packet = TradeManager.createRequest("11924");
            packet.params.put("1011", "0");
            packet.params.put("1206", "0");
            packet.params.put("1277", "1000");
            request = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
            registRequestListener(request);
            sendRequest(request, true);
        }
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.type = 40;
        params.title = "基金开户";
        params.clickListener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
    }

    @Override
    public boolean OnChildClick(View v) {
        // Tag 0 is the header's back child; any other tag is ignored, and false is returned in
        // both cases.
        if ((Integer) v.getTag() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void handleResponse(Requestable requestable, Response response) {
        super.handleResponse(requestable, response);
        DataPacket data = ((ResponsePacket) response).message;
        // Replies to other requests, or a packet that fails the connection check, stop here before
        // any parsing.
        if (requestable != request || !DataPacket.checkConnected(data, this)) {
            return;
        }
        RequestPacket result = RequestPacket.parse(data.payload);
        if (!result.isSuccess()) {
            promptTrade(result.getMessage());
            return;
        }
        // Clearing first keeps a repeated reply from appending duplicate companies.
        names.clear();
        codes.clear();
        types.clear();
        // Row i goes to index i of each list, so a reply of three rows yields three entries in
        // each.
        for (int i = 0; i < result.getRowCount(); i++) {
            names.add(Functions.safeText(result.getString(i, "1089")));
            codes.add(Functions.safeText(result.getString(i, "1115")));
            types.add(Functions.safeText(result.getString(i, "1944")));
        }
        // A new adapter is built over names on each reply, and taps map back through the same
        // index.
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // position indexes the lists built in handleResponse, which share the order of the rows
        // shown.
        bundle.putString("cid", codes.get(position));
        bundle.putString("cname", names.get(position));
        bundle.putString("ctype", types.get(position));
        if (!TextUtils.isEmpty(promoCode)) {
            bundle.putString("str6225", promoCode);
        }
        // Opens the form for a result with request code 0.
        startActivityForResult(new Intent(this, FundOpenForm.class).putExtras(bundle), 0);
    }
}
