/*
 * Shows capital account detail records as a card stack and loads them in pages. init sets up the
 * adapter's column titles and keys and requests the first page. Each reply is merged into
 * adapter.items at the current offset, copied into displayItems and announced to observers. offset
 * then moves forward, and the next page is requested until the server total is reached or a short
 * page arrives.
 */
package com.android.dazhihui.ui.delegate.screen.bank;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import app.format.PriceFormat;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.cardstack.view.CardStackAdapter;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.cardstack.CardStackView;

import java.util.ArrayList;
import java.util.Hashtable;

public class CapitalAccountDetail extends DelegateBaseActivity
        implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    public DzhHeader header;
    public CardStackView cardStackView;

    public CardStackAdapter adapter;

    /**
     * Rows asked for per request, and the size compared with each reply to detect the last page
     * when no total is given; loadPage can raise it to 10000.
     */
    public int pageSize = 20;
    /**
     * Index of the next row to fetch, and where the next reply's rows are written in
     * adapter.items; it grows by each reply's row count.
     */
    public int offset = 0;

    public ValidationRequest accountRequest;

    @Override
    public boolean OnChildClick(View view) {
        int tag = ((Integer) view.getTag()).intValue();
        if (tag == 0) {
            finish();
            return false;
        }
        return false;
    }

    public void loadPage(boolean force) {
        // No request is made without a trade login, so paging simply stops.
        if (!TradeManager.isLoggedIn()) {
            return;
        }

        RequestPacket requestPacket = TradeManager.createRequest("");
        // Offset and page size are written as strings into the request parameters.
        requestPacket.params.put("", String.valueOf(offset));
        requestPacket.params.put("", String.valueOf(pageSize));
        requestPacket.params.put("", "");

        String mode = "";
        if (requestPacket.params != null) {
            mode = RequestPacket.getValue(requestPacket.params, "");
        }
        // When the mode read back from the parameters is empty, pageSize becomes 10000. This
        // affects later requests and the full-page check in handleResponse, but not the size
        // already written into this request.
        if (TextUtils.isEmpty(mode)) {
            pageSize = 10000;
        }

        DataPacket dataPacket = new DataPacket(requestPacket.build());
        accountRequest = new ValidationRequest(new DataPacket[] {dataPacket});
        registRequestListener(accountRequest);
        // The same field is replaced on every page, so handleResponse only accepts replies to the
        // latest request.
        sendRequest(accountRequest, force);
    }

    @Override
    public void changeLookFace(LookFace look) {
        super.changeLookFace(look);
        header.refreshLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleConfig config) {
        String title = getResources().getString(R.string.HZ_ZJZHMX);
        config.style = 40;
        config.title = title;
        config.callback = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    @Override
    public void handleResponse(Requestable requestable, Response response) {
        super.handleResponse(requestable, response);
        DataPacket dataPacket = ((ResponsePacket) response).getMessage();
        // A reply with no data shows a short toast in the center of the screen and stops paging.
        if (dataPacket == null) {
            Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        if (DataPacket.checkConnected(dataPacket, this)) {
            if (requestable == accountRequest) {
                RequestPacket requestPacket = RequestPacket.parse(dataPacket.data);
                // The total comes from the response parameters; -1 means no total was given, and
                // then paging relies on full pages.
                int total = RequestPacket.getIntValue(requestPacket.params, "");
                int count = requestPacket.getRowCount();
                // An empty page ends loading without touching the adapter or offset.
                if (count == 0) {
                    return;
                }
                // Merge the received rows into the adapter starting at the current offset
                if (adapter.items.size() >= offset) {
                    String[] keys = requestPacket.getKeys(0);
                    for (int row = 0; row < count; row++) {
                        CardStackAdapter.CardItem item = adapter.new CardItem();
                        Hashtable<String, String> values = new Hashtable<>();
                        for (int k = 0; k < keys.length; k++) {
                            String value = requestPacket.getStringOrDefault(row, keys[k], "").trim();
                            values.put(keys[k], value);
                        }
                        item.fields = values;
                        int position = offset + row;
                        if (position < adapter.items.size()) {
                            adapter.items.set(position, item);
                        } else {
                            adapter.items.add(item);
                        }
                    }
                }
                ArrayList<CardStackAdapter.CardItem> items = adapter.items;
                // displayItems is rebuilt as a full copy of items before observers are notified,
                // so the view sees the merged list.
                adapter.displayItems.clear();
                if (items != null) {
                    adapter.displayItems.addAll(items);
                }
                adapter.observable.notifyChanged();

                // Decides whether to fetch again. For example, with pageSize 20 and total 45,
                // replies of 20, 20 and 5 rows move offset to 20, 40 and 45, and loading stops at
                // 45. With total -1, replies of 20 and 7 rows stop after the 7-row page.
                offset += count;
                if (total == -1) {
                    if (count == pageSize) {
                        loadPage(false);
                    }
                } else if (offset < total) {
                    loadPage(false);
                }
            }
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.capital_account_detail);
        header = (DzhHeader) findViewById(R.id.header);
        header.setup(this, this);
        cardStackView = (CardStackView) findViewById(R.id.stackview_main);
        // getColumns returns two parallel arrays: index 0 holds the column titles and index 1 the
        // field keys used to read each card's values.
        String[][] columns = PriceFormat.getColumns("");
        adapter = new CardStackAdapter(this);
        adapter.titles = columns[0];
        adapter.keys = columns[1];
        cardStackView.setAdapter(adapter);
        // The first page is sent with force set to true, and later pages with false.
        loadPage(true);
    }
}
