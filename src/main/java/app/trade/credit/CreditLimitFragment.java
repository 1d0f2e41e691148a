/*
 * Requests the credit account's financing limit and fills a list once the reply arrives.
 * onCreateView loads the column definitions, sizes values to match, and sends the first request.
 * show sends the request again only after the view exists. handleResponse acts only on the reply
 * to the current creditRequest. It copies record 0 into values and attaches a fresh CreditAdapter,
 * which reads the fragment's titles, values and inflater. readArguments supplies the category used
 * to build the request.
 */
package app.trade.credit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import app.login.listeners.BaseTradeFragment;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import app.format.PriceFormat;

import com.android.dazhihui.R;

/**
 * 融资额度查询Fragment
 */
public class CreditLimitFragment extends BaseTradeFragment {

	/**
	 * Shows the first returned record as a title and value list. Titles and field codes are the
	 * parallel first two arrays from PriceFormat.getColumns("12729").
	 */
	public View rootView;
	/**
	 * Used as the request's function code. It stays 0 when there are no arguments or no "category"
	 * key.
	 */
	public int category;
	/**
	 * Holds the latest request. handleResponse compares by identity, so a reply to an earlier
	 * request arriving after a newer one has been sent is ignored.
	 */
	public ValidationRequest creditRequest;
	public String[] titles = null;
	public String[] fieldCodes = null;
	public ListView listView = null;
	/**
	 * Sized to fieldCodes in onCreateView; its length sets the adapter's row count.
	 */
	public String[] values = null;
	public CreditAdapter adapter = null;
	/**
	 * Taken from the activity in onCreateView and used by the adapter to inflate rows.
	 */
	public LayoutInflater inflater = null;

	@Override
	public void beforeHidden() {
		super.beforeHidden();
	}

	@Override
	public void handleResponse(Requestable request, Response response) {
		super.handleResponse(request, response);
		if (response == null) {
			return;
		}
		ResponsePacket packet = (ResponsePacket) response;
		// The payload is parsed before the request is checked, so every non-null response is
		// parsed.
		RequestPacket queryList = RequestPacket.parse(packet.message.payload);
		if (request == creditRequest) {
			if (queryList.isSuccess()) {
				int count = queryList.getCount();
				// A count of 0 only shows a toast, and a negative count does nothing, leaving any
				// earlier list in place.
				if (count >= 0) {
					if (count == 0) {
						showShortToast("无记录");
					}
					else {
						// Only record 0 is read. Index i of values matches index i of titles
						// because both arrays come from the same column definition.
						for (int i = 0; i < fieldCodes.length; i++) {
							values[i] = queryList.getValue(0, fieldCodes[i]);
						}
						if (values != null) {
							if (titles != null) {
								// Each successful reply replaces the previous adapter with a new
								// one.
								adapter = new CreditAdapter();
								listView.setAdapter(adapter);
							}
						}
					}
				}
			}
			else {
				// On failure the server's error message is shown and values stay as they were.
				showError(queryList.getErrorMessage());
			}
		}

	}

	@Override
	public void handleTimeout(Requestable request) {
		super.handleTimeout(request);
	}

	@Override
	public void netException(Requestable request, Exception e) {
		super.netException(request, e);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.trade_xwr_inquiry, container, false);
		listView = (ListView) rootView.findViewById(R.id.lv_credit_limit);
		// Column definitions must be loaded before requestCreditLimit runs, because handleResponse
		// iterates fieldCodes and writes into values.
		String[][] items = PriceFormat.getColumns("12729");
		titles = items[0];
		fieldCodes = items[1];
		values = new String[fieldCodes.length];
		this.inflater = LayoutInflater.from(getActivity());
		requestCreditLimit();
		return rootView;
	}

	/** 请求信用账户融资额度数据 */
	public final void requestCreditLimit() {
		RequestPacket packet = TradeManager.createRequest(category + "");
		packet.params.put("2315", "0");
		DataPacket[] packets = { new DataPacket(packet.build()) };
		creditRequest = new ValidationRequest(packets);
		// The listener is registered before sending so the fragment receives this request's reply.
		registRequestListener(creditRequest);
		sendRequest(creditRequest, true);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void show() {
		super.show();
		// rootView is null until onCreateView runs, which sends its own request. This skips a
		// duplicate request before the view exists.
		if (rootView != null) {
			requestCreditLimit();
		}
	}

	@Override
	public void readArguments() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			category = bundle.getInt("category", 0);
		}
	}

	/** listView适配器 */
	public class CreditAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Rows follow values.length, so titles must have at least as many entries as values,
			// or getView indexes past its end.
			return values.length;
		}

		@Override
		public Object getItem(int position) {
			return values[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder;
			// Recycled rows reuse their cached holder; only new rows are inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.credit_adapter_layout, null);
				holder = new ItemHolder(convertView);
				convertView.setTag(holder);
			}
			else {
				holder = (ItemHolder) convertView.getTag();
			}
			String title = titles[position];
			holder.nameView.setText(title);
			try {
				// Any exception here is swallowed, leaving the title at its current text size.
				TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(holder.nameView, 1, 16, 1, 2);
			}
			catch (Exception e) {
			}
			String value = values[position];
			holder.dataView.setText(value);
			return convertView;
		}

	}

	/**
	 * Caches the two text views of a row so recycled rows skip findViewById.
	 */
	public class ItemHolder {
		public TextView nameView = null;
		public TextView dataView = null;

		public ItemHolder(View v) {
			nameView = (TextView) v.findViewById(R.id.tv_name);
			dataView = (TextView) v.findViewById(R.id.tv_data);
		}
	}
}
