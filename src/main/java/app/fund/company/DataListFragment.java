/*
 * A pull from the end of the list goes to LoadMoreListener, and all asking goes through
 * requestList. requestList builds an 11924 packet with the start index in 1206 and the page size
 * in 1277, sends it and keeps it in request. handleResponse uses that field to ignore replies to
 * anything else. A reply adds one "name  code" string per row to rows, which the ArrayAdapter
 * shows. A reset reply clears rows first. Timeouts and network errors only end the pull.
 */
package app.fund.company;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import app.login.listeners.BaseTradeFragment;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.R;
import com.android.melnero.ui.widget.refreshView.DzhRefreshListView;

import java.util.ArrayList;

/**
 * The fund companies tab of the fund account opening screen: the companies of the 11924 query
 * (name and code), a page of pageSize at a time; pulling the list up loads the next page.
 */
public class DataListFragment extends BaseTradeFragment {
    public View rootView;
    public DzhRefreshListView refreshListView;
    public ListView listView;
    public ImageView noRecordView;
    public ArrayAdapter<String> adapter;
    public ArrayList<String> rows = new ArrayList<>();
    public int pageSize = 20;
    public int startIndex = 0;
    /** Rows asked for so far and the reply's total (1289); pulling up asks for more while fewer are loaded. */
    public int loadedCount, totalCount;
    public DzhRefreshListView loader;
    public ValidationRequest request;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fund_company_layout, container, false);
        refreshListView = rootView.findViewById(R.id.listView);
        noRecordView = rootView.findViewById(R.id.norecordIv);
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshListView.setOnRefreshListener(new LoadMoreListener(this));
        // loader is the same view as refreshListView.
        loader = refreshListView;
        listView = refreshListView.getRefreshableView();
        // The adapter is built over rows itself, so handleResponse changes rows in place and only
        // has to call notifyDataSetChanged.
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        // The first page is asked for as soon as the view is made, as a reset.
        requestList(true);
        return rootView;
    }

    /**
     * refresh and requestData both pass their flag straight to requestList.
     */
    public void refresh(boolean reset) {
        requestList(reset);
    }

    public void requestData(boolean reset) {
        requestList(reset);
    }

    /** Asks for a page from startIndex; a reset starts again from the first company. */
    public void requestList(boolean reset) {
        // Without a trade login nothing is sent and the list stays as it is.
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        if (reset) {
            // A reset starts from index 0 and counts one page, pageSize, as asked for.
            startIndex = 0;
            loadedCount = pageSize;
        }
        RequestPacket packet = TradeManager.newRequest("11924");
        packet.params.put("1011", "0");
        packet.params.put("1206", String.valueOf(startIndex));
        packet.params.put("1277", String.valueOf(pageSize));
        request = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
        // The reset flag rides on the request as its extra, so the reply knows whether to replace
        // rows or add to them.
        request.extra = reset;
        registRequestListener(request);
        sendRequest(request, true);
    }

    @Override
    public void handleResponse(Requestable requestable, Response response) {
        super.handleResponse(requestable, response);
        refreshListView.onRefreshComplete();
        // Replies to another or older request, or with no message, are dropped, but only after the
        // pull has been ended above.
        if (requestable != request || !(response instanceof ResponsePacket) || ((ResponsePacket) response).message == null) {
            return;
        }
        RequestPacket result = RequestPacket.parse(((ResponsePacket) response).message.data);
        if (!result.isSuccess()) {
            promptMessage(result.getErrorMessage());
            return;
        }
        int count = result.getRowCount();
        totalCount = RequestPacket.getIntField(result.fields, "1289");
        // The cast holds because only the request built in requestList gets past the check above,
        // and its extra is always a Boolean.
        if ((Boolean) requestable.getExtra()) {
            rows.clear();
        }
        for (int i = 0; i < count; i++) {
            // Example: a row with 1089 "A" and 1115 "B" shows as "A  B", with two spaces between.
            rows.add(result.getString(i, "1089") + "  " + result.getString(i, "1115"));
        }
        adapter.notifyDataSetChanged();
        // Example: a reset reply with zero rows clears rows, so the no-record image shows and the
        // list is hidden.
        noRecordView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        refreshListView.setVisibility(rows.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void handleTimeout(Requestable requestable) {
        super.handleTimeout(requestable);
        // Ending the pull here lets the list be pulled again after a failed page.
        refreshListView.onRefreshComplete();
    }

    @Override
    public void netException(Requestable requestable, Exception exception) {
        super.netException(requestable, exception);
        refreshListView.onRefreshComplete();
    }
}
