/*
 * Shows the account's stock holdings as a list, and each row has a button that opens a web
 * diagnosis page for that stock. onCreateView builds the adapter, starts a RefreshThread and sends
 * the first query through requestStocks. handleResponse then rebuilds the shared stocks list from
 * the reply and redraws it. The background thread and the UI share stocks and the volatile stopped
 * and hidden flags. The thread resends queries only while hidden is false, and onHiddenChanged
 * clears hidden only after some holdings have loaded; onDestroy sets stopped so the thread leaves
 * its loop.
 */
package app.diagnosis.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.diagnosis.model.StockRecord;
import app.format.StockNavigator;
import app.login.listeners.BaseTradeFragment;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.args.CommonHelper;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.NoScrollListView;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

public class StockDiagnosisFragment extends BaseTradeFragment {

	/**
	 * Rows from the latest successful reply, cleared and refilled in place so the adapter keeps
	 * reading the same list object.
	 */
	public ArrayList<StockRecord> stocks;
	public StockAdapter adapter;
	public NoScrollListView listView;
	public ImageView noRecordImage;

	public RefreshThread refreshThread;

	/**
	 * The most recent query; handleResponse ignores replies to any other request, so a reply to a
	 * superseded query is dropped.
	 */
	public ValidationRequest request;

	/**
	 * Starts true so onCreateView starts the thread; onDestroy sets it back, and the thread exits
	 * on its next pass.
	 */
	public volatile boolean stopped = true;
	/**
	 * Starts true, so periodic reloads stay off until onHiddenChanged(false) arrives with holdings
	 * already loaded.
	 */
	public volatile boolean hidden = true;

	public LayoutInflater inflater;

	public int upColor;
	public int downColor;
	public int flatColor;

	public View rootView;

	public class ViewHolder {
		public TextView nameText;
		public TextView codeText;
		public TextView positionText;
		public TextView profitText;
		public TextView costText;
		public TextView priceText;
		public Button alertButton;
	}

	public class StockAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return stocks.size();
		}

		@Override
		public Object getItem(int position) {
			return stocks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder;
			RobotClickListener clickListener;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.stock_holding_item_layout, null);
				viewHolder = new ViewHolder();
				viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_stock_name);
				viewHolder.codeText = (TextView) convertView.findViewById(R.id.tv_stock_code);
				viewHolder.positionText = (TextView) convertView.findViewById(R.id.tv_cc);
				viewHolder.profitText = (TextView) convertView.findViewById(R.id.tv_yk);
				viewHolder.costText = (TextView) convertView.findViewById(R.id.tv_cb);
				viewHolder.priceText = (TextView) convertView.findViewById(R.id.tv_xj);
				viewHolder.alertButton = (Button) convertView.findViewById(R.id.btn_ggzd);

				clickListener = new RobotClickListener();
				viewHolder.alertButton.setOnClickListener(clickListener);

				convertView.setTag(viewHolder);
				// The listener is kept under the button's resource id, a valid setTag(int, Object)
				// key, so a recycled row can fetch it back.
				convertView.setTag(viewHolder.alertButton.getId(), clickListener);
			} else {
				viewHolder = (ViewHolder)convertView.getTag();
				clickListener = (RobotClickListener)convertView.getTag(viewHolder.alertButton.getId());
			}

			// Rebinding the shared listener on every bind stops a recycled row from opening the
			// stock it showed before.
			clickListener.position = position;

			viewHolder.nameText.setText(stocks.get(position).name);
			viewHolder.codeText.setText(stocks.get(position).code);

			String profit = stocks.get(position).profit;
			// The sign of profit picks one color for four fields: "-12.50" gives downColor, "0.00"
			// gives flatColor and "3.1" gives upColor.
			float value = Functions.parseFloatOrDefault(profit, "0").floatValue();
			int color;
			if (value > 0) {
				color = upColor;
			} else if (value == 0) {
				color = flatColor;
			} else {
				color = downColor;
			}

			viewHolder.profitText.setTextColor(color);
			viewHolder.profitText.setText(profit);
			viewHolder.costText.setTextColor(color);
			viewHolder.costText.setText(stocks.get(position).cost);
			viewHolder.priceText.setTextColor(color);
			viewHolder.priceText.setText(stocks.get(position).price);
			viewHolder.positionText.setTextColor(color);
			viewHolder.positionText.setText(stocks.get(position).position);

			return convertView;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		rootView = inflater.inflate(R.layout.stock_diagosis_fragment, container, false);

		listView = (NoScrollListView) rootView.findViewById(R.id.listview);
		noRecordImage = (ImageView) rootView.findViewById(R.id.img_norecord);

		upColor = getResources().getColor(R.color.single_stock_diagosis_red);
		downColor = getResources().getColor(R.color.single_stock_diagosis_blue);
		flatColor = getResources().getColor(R.color.captial_stock_gray);

		this.inflater = LayoutInflater.from(getActivity());

		stocks = new ArrayList<StockRecord>();

		listView.setDivider(null);
		adapter = new StockAdapter();
		listView.setAdapter(adapter);

		// Prevents a second thread from starting when the view is recreated while the first one
		// still runs.
		if (stopped) {
			refreshThread = new RefreshThread();
			refreshThread.start();
			stopped = false;
		}

		// Passes true for this first load; the thread's reloads pass false.
		requestStocks(true);

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopped = true;
		refreshThread = null;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			this.hidden = true;
		} else {
			// The fragment stays hidden while nothing has loaded, so the thread never polls an
			// empty list; resetting idleCount delays the first reload by a full cycle.
			if (stocks != null && stocks.size() > 0) {
				this.hidden = false;
				refreshThread.idleCount = 0;
			}

		}
	}

	// Ticks every 500 ms; while visible, reloads the list once 30 ticks have passed.
	public class RefreshThread extends Thread {

		public int idleCount = 0;

		@Override
		public void run() {
			Thread.currentThread().setName("PriceheartThread");
			while (true) {
				if (stopped) {
					break;
				}

				if (!hidden) {
					// Thirty 500 ms ticks come to about 15 s. After a reload, idleCount goes to 0
					// and then to 1 in the same pass, so the next reload fires 29 ticks (about
					// 14.5 s) later.
					if (idleCount >= 30) {
						if (stocks != null && stocks.size() > 0) {
							requestStocks(false);
							idleCount = 0;
						}
					}
					idleCount++;
				}
				try {
					sleep(500);
				} catch (InterruptedException e) {
				}
			}

		}
	}

	public final void requestStocks(boolean clicktoRefresh) {
		// The function code is "12130" when TradeManager.accountType is 1 and "11146" otherwise;
		// all four fields are sent empty.
		RequestPacket requestPacket = TradeManager.createRequest(TradeManager.accountType == 1 ? "12130" : "11146");
		requestPacket.params.put("1019", "");
		requestPacket.params.put("1036", "");
		requestPacket.params.put("1206", "");
		requestPacket.params.put("1277", "");

		DataPacket[] packages = new DataPacket[] {
				new DataPacket(requestPacket.toBytes()),
		};
		request = new ValidationRequest(packages);
		registRequestListener(request);
		sendRequest(request, clicktoRefresh);
	}

	@Override
	public void handleResponse(Requestable r, Response response) {
		// Drops replies that arrive after the fragment has left its activity, because the code
		// below uses getActivity() and the views.
		if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
			super.handleResponse(r, response);
			if ((r == request)) {
				DataPacket message = ((ResponsePacket) response).message;
				if (!DataPacket.checkConnected(message, getActivity())) {
					return;
				}

				RequestPacket responsePacket = RequestPacket.fromPayload(message.payload);
				if (responsePacket.isSuccess()) {
					// Only a successful reply clears the old rows; a failed one keeps them and
					// shows a toast.
					stocks.clear();
					int count = responsePacket.getCount();
					if (count != 0) {
						for (int i = 0; i < count; i++) {
							String code = Functions.trimStockCode(responsePacket.getValue(i, "1036"));
							// Keeps six-digit codes that start with 0, 3 or 6: "600000" stays,
							// while "900901" and "12345" are skipped.
							if (code.length() != 6 || (!code.startsWith("0") && !code.startsWith("3") && !code.startsWith("6"))) continue;

							String name = responsePacket.getValue(i, "1037");
							// Absent fields become empty strings, so no StockRecord field is null.
							if (name == null) {
								name = "";
							}
							String market = responsePacket.getValue(i, "1021");
							if (market == null) {
								market = "";
							}
							String position = responsePacket.getValue(i, "1060");
							if (position == null) {
								position = "";
							}
							String profit = responsePacket.getValue(i, "1064");
							if (profit == null) {
								profit = "";
							}
							String price = responsePacket.getValue(i, "1181");
							if (price == null) {
								price = "";
							}
							String cost = responsePacket.getValue(i, "1062");
							if (cost == null) {
								cost = "";
							}

							StockRecord record = new StockRecord(name, code, market, position, profit, price, cost);
							stocks.add(record);
						}
					}

					// An empty result, including one where every code was filtered out, replaces
					// the list with the no-record image.
					if (stocks.size() == 0) {
						listView.setVisibility(View.GONE);
						noRecordImage.setVisibility(View.VISIBLE);
					} else {
						listView.setVisibility(View.VISIBLE);
						noRecordImage.setVisibility(View.GONE);
					}
					adapter.notifyDataSetChanged();
				} else {
					CommonHelper.showToastAt(responsePacket, getActivity(), Gravity.NO_GRAVITY, Gravity.CENTER, 0, 0);
				}
			}
		}
	}

	public class RobotClickListener implements View.OnClickListener {
		public int position;
		@Override
		public void onClick(View view) {

			// Ignores a click on a row whose index no longer exists after a reply shrank the list.
			if (position >= stocks.size()) {
				return;
			}

			StringBuilder buffer = CommonHelper.newBuilder("http://diagnosis.example/index.php?c=robot&DZHSPECIAL=36&a=index&stock=");
			buffer.append(Functions.buildStockParam(stocks.get(position).code, stocks.get(position).market));

			StockNavigator.openUrl(buffer.toString(), getActivity(), null, null);
		}
	}

}
