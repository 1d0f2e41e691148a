/*
 * Shares the page-at-a-time order list of the HK screens: loadMore builds a query from the
 * subclass's function() whose offset is the number of rows already held, and handleResponse
 * appends the reply's rows to the list OrderAdapter reads. Each loadMore replaces queryRequest, so
 * only the reply to the latest query is used. init must run first, since it creates the list, its
 * footer and the adapter binding.
 */
package com.android.dazhihui.ui.delegate.screen.hk;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.format.FormatUtils;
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
import java.util.Hashtable;

/**
 * What the HK order lists (HKCancel, HKQuery) share: a header, a list of orders that a query
 * function fills a page at a time (1206 from, 1277 how many; 1289 the whole count), and the footer
 * shown while a page loads.
 */
public abstract class HKListScreen extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    public static final int PAGE_SIZE = 20;
    public DzhHeader header;
    public ListView listView;
    /**
     * The adapter holds this same instance, so every change here is followed by
     * notifyDataSetChanged to show it.
     */
    public final ArrayList<Hashtable<String, String>> rows = new ArrayList<>();
    public final ListFooter footer = new ListFooter();
    public final OrderAdapter adapter = new OrderAdapter(rows);
    public ValidationRequest queryRequest;

    /** The query function number and the header's title. */
    abstract String function();

    abstract String title();

    @Override
    public boolean OnChildClick(View view) {
        // A tag of 0 closes the screen; the tag must be an Integer or the cast throws.
        if (((Integer) view.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.style = 16424;
        params.title = title();
        params.listener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.hk_list_layout);
        header = (DzhHeader) findViewById(R.id.addTitle);
        header.setup(this, this);
        listView = (ListView) findViewById(R.id.listview);
        // Inflated with the list as parent for its layout params but not attached; it is added as
        // a footer before setAdapter, as older Android versions require.
        footer.view = getLayoutInflater().inflate(R.layout.hk_list_footer, listView, false);
        listView.addFooterView(footer.view);
        listView.setAdapter(adapter);
    }

    /** The next page of orders; from the first page when refresh is set. */
    public void loadMore(boolean refresh) {
        if (refresh) {
            // Clearing first makes the offset below 0, so a refresh starts from the first page.
            rows.clear();
            adapter.notifyDataSetChanged();
        }
        RequestPacket packet = TradeManager.createRequest(function());
        // With 40 rows held, the query asks for 20 rows starting at 40.
        packet.params.put("1206", String.valueOf(rows.size()));
        packet.params.put("1277", String.valueOf(PAGE_SIZE));
        // Replacing the field makes a reply to an earlier query fail the check in handleResponse,
        // so that reply is dropped.
        queryRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
        registRequestListener(queryRequest);
        sendRequest(queryRequest, refresh);
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        if (request != queryRequest) {
            return;
        }
        RequestPacket reply = RequestPacket.parse(((ResponsePacket) response).message.payload);
        if (!reply.isSuccess()) {
            promptTrade(reply.getMessage());
            return;
        }
        // A failed reply returns above without touching rows or the footer; on success the page is
        // appended after the rows already held and the footer is hidden.
        footer.total = FormatUtils.parseIntSafe(reply.getValue("1289"));
        for (int i = 0; i < reply.rowCount(); i++) {
            rows.add(reply.rows[i]);
        }
        footer.view.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    /** One line an order: name and code, side, price and quantity, status. */
    public static class OrderAdapter extends BaseAdapter {
        final ArrayList<Hashtable<String, String>> rows;

        public OrderAdapter(ArrayList<Hashtable<String, String>> rows) {
            this.rows = rows;
        }

        static String describe(Hashtable<String, String> row) {
            // A missing key concatenates as the text "null" rather than throwing.
            return row.get("1037") + "(" + row.get("1036") + ") " + row.get("1027") + " "
                    + row.get("1041") + "×" + row.get("1040") + " " + row.get("1043");
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when it is a TextView; otherwise the platform's one-line
            // item, a TextView, is inflated.
            TextView text = convertView instanceof TextView ? (TextView) convertView
                    : (TextView) View.inflate(parent.getContext(), android.R.layout.simple_list_item_1, null);
            text.setText(describe(rows.get(position)));
            return text;
        }
    }
}
