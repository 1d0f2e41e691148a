/*
 * Shows a paged list of fund account rows fetched through trade request "11926", loading more rows
 * when the user pulls at the bottom of the list. onCreateView wires the list, adapter and refresh
 * listener, loads column metadata, and then sends the first request. show() sends another request
 * with the reset flag set. requestList stores each outgoing request in a field. handleResponse
 * handles only the reply to that latest request: it parses the rows into CompanyItem objects and
 * either replaces or appends to the shared items list, which CompanyAdapter renders.
 */
package app.fund.company;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.melnero.ui.widget.refreshView.DzhRefreshListView;
import com.android.dazhihui.util.Functions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.login.listeners.BaseTradeFragment;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.format.PriceFormat;

import java.util.ArrayList;
import java.util.List;

public class FundCompanyFragment extends BaseTradeFragment {

	public View rootView;
	public DzhRefreshListView refreshListView;
	public ListView listView;
	public CompanyAdapter adapter;
	public LayoutInflater inflater;
	/**
	 * Backing list shared with CompanyAdapter; handleResponse clears it or appends to it, then
	 * notifies the adapter.
	 */
	public List<CompanyItem> items = new ArrayList<CompanyItem>();
	public int pageSize = 20;
	public int startIndex = 0;
	public boolean hasMore;
	/**
	 * Read from response field "1289"; hasMore is recomputed only while this stays -1.
	 */
	public int serverFlag = -1;
	public int requestCount = pageSize;
    public String[] columnNames;
    public String[] fieldCodes;
    /**
     * Only the most recent request is kept, so replies to earlier requests fail the identity check
     * in handleResponse and are ignored.
     */
    public ValidationRequest request;
    public ImageView noRecordView;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fund_company_layout, container, false);
        refreshListView = (DzhRefreshListView) rootView.findViewById(R.id.listView);
        noRecordView = (ImageView) rootView.findViewById(R.id.norecordIv);
		refreshListView.setScrollingWhileRefreshingEnabled(true);
		// Refresh is triggered only by pulling at the end of the list, not the top.
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		refreshListView.setOnRefreshListener(new FundRecordRefreshListener(this));
		listView = refreshListView.getRefreshableView();
        listView.setDividerHeight(20);
		listView.setOnItemClickListener(new NoOpItemClickListener(this));
		// Built from the hosting activity and used by CompanyAdapter.getView to inflate rows.
		this.inflater = LayoutInflater.from(getActivity());
		adapter = new CompanyAdapter();
		listView.setAdapter(adapter);
        // First row holds the column titles, second row the matching field codes
        String[][] columns = PriceFormat.getColumns("11927");
        columnNames = columns[0];
        fieldCodes = columns[1];
		// Initial load without reset; because items is still empty, an empty reply still shows the
		// no-record image.
		requestList(false);
		return rootView;
	}

	@Override
	public void show() {
		// Reset mode makes a non-empty reply replace the current rows and scroll back to the top.
		requestList(true);
	}

	public final void requestList(final boolean reset) {
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        RequestPacket packet = TradeManager.newRequest("11926");
        // Paging: start index and page size
        packet.params.put("1206", String.valueOf(startIndex));
        packet.params.put("1277", String.valueOf(pageSize));
        packet.params.put("1972","");

		DataPacket[] requests = new DataPacket[]{new DataPacket(packet.getPayload())};
		request = new ValidationRequest(requests);
		// The reset flag travels with the request and is read back in handleResponse through
		// getExtra().
		request.extra = reset;
		registRequestListener(request);
		sendRequest(request, true);
	}

	@Override
	public void handleResponse(Requestable requestable, Response response) {
		super.handleResponse(requestable, response);
		// The refresh indicator is stopped before the null check, so it stops on every reply,
		// including a null one.
		refreshListView.onRefreshComplete();
		if (response == null) {
			return;
		}
		if (requestable == request) {
			ResponsePacket resp = (ResponsePacket) response;
			DataPacket message = resp.message;
			// Rows are processed only when this check on the message passes.
			if (DataPacket.checkConnected(message, getActivity())) {
                RequestPacket result = RequestPacket.parse(message.payload);
                if (result.isSuccess()) {
                    int count = result.getCount();
                    serverFlag = RequestPacket.getIntParam(result.params, "1289");
                    if (serverFlag == -1) {
                        // With a pageSize of 20, a reply of 20 rows sets hasMore to true and a
                        // reply of 12 sets it to false.
                        hasMore = count == pageSize;
                    }
                    // An empty page returns before the reset branch. After a reset, or with nothing
                    // loaded yet, the no-record image hides the list; a load-more keeps it shown.
                    if (count == 0) {
                        if (items.isEmpty() || (Boolean) requestable.getExtra()) {
                            noRecordView.setVisibility(View.VISIBLE);
                            refreshListView.setVisibility(View.GONE);
                        }
                        return;
                    }
                    noRecordView.setVisibility(View.GONE);
                    refreshListView.setVisibility(View.VISIBLE);
                    List<CompanyItem> tempItems = new ArrayList<CompanyItem>();
                    for (int i = 0; i < count; i++) {
                        CompanyItem item = new CompanyItem();
                        // Field "1288" holds the open date and is passed through
                        // Functions.formatDate before display.
                        item.openDate = Functions.formatDate(result.getValue(i, "1288").trim());
                        String fundAccount = result.getValue(i, "1114").trim();
                        fundAccount = fundAccount==null ? "" : fundAccount;
                        if(fundAccount.equals("")){
                            // A blank account is shown as "--", while name, code and status are
                            // kept as returned.
                            fundAccount = "--";
                        }
                        item.fundAccount = fundAccount;

                        String name = result.getValue(i, "1089").trim();
                        name = name == null ? "" : name;
                        item.name = name;

                        String code = result.getValue(i, "1115").trim();
                        code = code == null ? "" : code;
                        item.code = code;
                        String status = result.getValue(i, "1043").trim();
                        status = status == null ? "" : status;
                        item.status = status;
                        // One entry per field code; each entry is its column title, five spaces,
                        // then the raw value, so title "X" and value "5" become "X     5".
                        item.columnValues = new String[fieldCodes.length];
                        for (int j = 0; j < fieldCodes.length; j++) {
                            item.columnValues[j] = columnNames[j] + "     " + result.getValue(i, fieldCodes[j]);
                        }
                        tempItems.add(item);
                    }

                    // A reset request replaces the list instead of appending to it
                    Boolean reset = (Boolean) requestable.getExtra();
                    if (reset) {
                        // On reset, the list scrolls to the top and the old rows are dropped
                        // before the new page is added.
                        listView.setSelection(0);
                        items.clear();
                    }
                    if (tempItems.size() > 0) {
                        items.addAll(tempItems);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // On failure, the server's error text is toasted and the list is hidden; the
                    // no-record image is left as it was.
                    showShortToast(result.getErrorMessage());
                    refreshListView.setVisibility(View.GONE);
                }
            }
		}
	}

	@Override
	public void handleTimeout(Requestable request) {
		super.handleTimeout(request);
		// A timeout also ends the pull-to-refresh animation, so the list does not stay stuck
		// refreshing.
		refreshListView.onRefreshComplete();
	}

	@Override
	public void netException(Requestable request, Exception e) {
		super.netException(request, e);
		// A network error ends the refresh animation in the same way as a timeout.
		refreshListView.onRefreshComplete();
	}

	@Override
	public void readArguments() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			bundle.getInt("category", 0);
			bundle.getBoolean("isNeedJump", false);
			bundle.getString("str6225", "");
		}
	}

	/**
	 * Inner class that reads the fragment's items and inflater directly, so row count and content
	 * always follow the current items list.
	 */
	public class CompanyAdapter extends BaseAdapter {

		@Override
		public Object getItem(int position){
			return items.get(position);
		}

		@Override
		public long getItemId(int position){
			return position;
		}

		@Override
		public int getCount(){
			return items.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
            View view = null;
			// A new row inflates its views once and caches them in a ViewHolder tag; a recycled
			// row reuses that holder.
			if (convertView == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.fund_account_item, null);
				holder.fundName = (TextView) view.findViewById(R.id.name);
				holder.fundCode = (TextView) view.findViewById(R.id.code);
                holder.openDate = (TextView) view.findViewById(R.id.open_date);
                holder.gotoDetail = (ImageView) view.findViewById(R.id.goto_detail);
                holder.fundAccount = (TextView) view.findViewById(R.id.fund_account);
                holder.status = (TextView) view.findViewById(R.id.tv_status);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			CompanyItem item = items.get(position);
			holder.fundName.setText(item.name);
			holder.fundCode.setText(item.code);
			holder.fundAccount.setText(item.fundAccount);
			holder.openDate.setText(item.openDate);
			holder.status.setText(item.status);
            // The detail arrow is hidden on every row, including recycled ones.
            holder.gotoDetail.setVisibility(View.GONE);
			return view;
		}
	}

	/**
	 * One parsed row; columnValues holds the preformatted title-plus-value strings built in
	 * handleResponse.
	 */
	public class CompanyItem{
		public String name;
		public String code;
        public String fundAccount;
		public String openDate;
        public String status;
		public String[] columnValues;
	}

	public class ViewHolder {
		public TextView fundName;
		public TextView fundCode;
        public TextView fundAccount;
        public TextView status;
        public ImageView gotoDetail;
		public TextView openDate;
	}

}
