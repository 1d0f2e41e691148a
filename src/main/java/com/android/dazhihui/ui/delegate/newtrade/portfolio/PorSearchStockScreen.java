/*
 * Lets the user look up a stock by code and hands the tapped match back to the caller. Listeners
 * set up in init drive the typing, the result list and the clear button. Replies reach
 * handleResponse off the UI thread and are passed to showReply on the UI thread. A 2939 reply
 * fills the one-row list. A 2940 reply to a request marked "zxj" returns selectedItem with the
 * formatted latest price and closes the screen.
 */
package com.android.dazhihui.ui.delegate.newtrade.portfolio;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.format.PriceFormat;
import app.trade.portfolio.listener.ClearSearchListener;
import app.trade.portfolio.listener.SearchResultClickListener;
import app.trade.portfolio.listener.SearchTextWatcher;
import app.trade.portfolio.listener.SearchTouchConsumeListener;
import app.trade.portfolio.listener.SearchTouchListener;
import app.trade.portfolio.listener.model.PositionItem;
import app.ui.listeners.StockKeyboardHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;

/**
 * The stock search of a portfolio: the code typed is asked of the quote server (2939), the match
 * listed; the one tapped is asked with its quote (2939, 2940) and handed back as the result
 * ("item": its name and code, no holding yet; "price": its latest price).
 */
public class PorSearchStockScreen extends BaseActivity {
    public EditText searchInput;
    public ListView resultView;
    public StockKeyboardHelper keyboard;
    public CharSequence searchText = "";
    public String searchKey;
    public boolean inputDone;
    /**
     * stockNames and stockCodes run in parallel: row i of the list is stockNames[i] with
     * stockCodes[i]. Both start empty and are replaced together by each 2939 reply.
     */
    public String[] stockNames = new String[0];
    public String[] stockCodes = new String[0];
    /**
     * Final, so this same object goes back as "item"; whatever sets its name and code must change
     * it in place before the price reply arrives.
     */
    public final PositionItem selectedItem = new PositionItem();

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.por_search_stock_screen);
        searchInput = (EditText) findViewById(R.id.et_search);
        resultView = (ListView) findViewById(R.id.lv_result);
        keyboard = new StockKeyboardHelper(this, this, searchInput);
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchInput.setOnTouchListener(new SearchTouchListener(this));
        resultView.setOnTouchListener(new SearchTouchConsumeListener(this));
        resultView.setOnItemClickListener(new SearchResultClickListener(this));
        findViewById(R.id.iv_clear).setOnClickListener(new ClearSearchListener(this));
    }

    @Override
    public void handleResponse(final Requestable request, final Response response) {
        // A response that is not a Packet, or has no payload, is dropped before any UI work.
        if (!(response instanceof Packet) || ((Packet) response).payload == null) {
            return;
        }
        final Packet.Payload payload = ((Packet) response).payload;
        // showReply changes the list adapter and may finish the activity, so it runs on the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showReply(request, payload);
            }
        });
    }

    public void showReply(Requestable request, Packet.Payload payload) {
        // An empty body is ignored, so a PacketReader is never built over no data.
        if (payload.data == null || payload.data.length == 0) {
            return;
        }
        PacketReader reader = new PacketReader(payload.data);
        // The "zxj" extra marks the price request. For it, only a 2940 reply is read; any other
        // code returns without touching the list.
        if ("zxj".equals(request.getExtra())) {
            if (payload.code == 2940) {
                // The leading signed byte is read and discarded; the int after it is the price.
                reader.readSignedByte();
                int latest = reader.readInt();
                reader.close();
                // setResult before finish, so the caller receives both extras when this screen
                // closes.
                setResult(RESULT_OK, new Intent().putExtra("item", selectedItem)
                        .putExtra("price", PriceFormat.format(latest, 2)));
                finish();
            }
            return;
        }
        // Only one code and one name are read, so the list always shows exactly one match. Index 0
        // of both arrays lines up with that row.
        if (payload.code == 2939) {
            String code = reader.readString();
            String name = reader.readString();
            reader.close();
            stockCodes = new String[]{code};
            stockNames = new String[]{name};
            // The row text is the name, a space, then the code.
            resultView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                    new String[]{name + " " + code}));
        }
    }
}
