/*
 * Shows the list of auto-investment plans that are currently running and keeps it refreshed. Each
 * onResume sends a list request (type 12086), held in request. handleResponse tells responses
 * apart by comparing the Requestable against request and modifyAutoRequest. For list responses it
 * fills the adapter or shows the empty-state image. A successful modifyAutoRequest response shows
 * any message in field 1208 and triggers a fresh list request. The adapter's row callback opens
 * the close-plan dialog through CloseInvestmentCallback.
 */
package app.fund.autoinvest.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.login.listeners.BaseTradeFragment;
import app.net.protocol.ResponsePacket;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ValidationRequest;
import app.trade.adapter.InfoQueryAdapter;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import app.format.PriceFormat;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;

/**
 *
 * 基金定投
 *
 */
public class FundAutoInvestFragment extends BaseTradeFragment {
	/**
	 * These are filled in onCreateView from strs[0] and strs[1] of the 12087 headers. They are
	 * passed to the adapter as labels and keys, in that order.
	 */
	public String[] names, codes;
	public InfoQueryAdapter adapter;
	public View rootView;
	public ImageView tipView;
	public ValidationRequest request;
	public LinearLayout bottomLayout;
	public ValidationRequest modifyAutoRequest;
    public ListView mListView;

	/**请求定投中的信息列表数据*/
	public final void requestStartListData() {
		RequestPacket data = TradeManager.createRequest("12086");
		data.fields.put("1022", "19800101");
		data.fields.put("1023", "20991230");
		data.fields.put("1010", "1");
		DataPacket[] packets = new DataPacket[1];
		packets[0] = new DataPacket(data.build());
		// Replacing request means a response to an older list request no longer matches, so
		// handleResponse ignores it.
		request = new ValidationRequest(packets);
		registRequestListener(request);
		sendRequest(request, true);
	}

	@Override
	public void handleResponse(Requestable requestable, Response response) {
		super.handleResponse(requestable, response);
		DataPacket res = ((ResponsePacket) response).message;

		// Nothing is handled unless checkConnected accepts the packet.
		if (DataPacket.checkConnected(res, getActivity())){
			RequestPacket resPacket = RequestPacket.parse(res.data);
			if (requestable == request) {
				if (resPacket.isSuccess()) {
					int length = resPacket.getRowCount();
					if (length > 0) {
						tipView.setVisibility(View.GONE);
						// The adapter is cleared before filling so rows from an earlier load are
						// not kept. Filling starts at row 0.
						adapter.clearItems();
						adapter.fillItems(resPacket, 0);
					}else{
						tipView.setVisibility(View.VISIBLE);
						adapter.clearItems();
					}
				} else {
					showMessage(resPacket.getMessage());
				}
			}else if (requestable == modifyAutoRequest) {
				if (resPacket.isSuccess()) {
					// On success, the message in field 1208 is shown if it is non-empty. The list
					// is then requested again so the change appears.
					String inf=resPacket.getValue(0, "1208");
					if(!TextUtils.isEmpty(inf)){
						showMessage(inf);
					}
					// 重新刷新数据
					requestStartListData();
				} else {
					// 请求失败
					showMessage(resPacket.getMessage());
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fund_auto_investment_fragment, container, false);
		mListView = ((ListView) rootView.findViewById(R.id.listView));
		tipView = ((ImageView) rootView.findViewById(R.id.norecord));
		bottomLayout = (LinearLayout) rootView.findViewById(R.id.linear_bottom);
		bottomLayout.setOnClickListener(new BottomBarClickListener(this));

		String[][] strs = PriceFormat.getTableHeaders("12087");
		codes = strs[0];
		names = strs[1];
		adapter = new InfoQueryAdapter((BaseActivity) getActivity());
		adapter.setLabelsAndKeys(codes, names);
		adapter.queryType = 4;
		adapter.iconRes = R.drawable.btn_selector_closeinvestment;
		adapter.clickCallback = new CloseInvestmentCallback(this);

		mListView.setAdapter(adapter);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is requested on every resume, not only on creation, so it reloads each time the
		// fragment returns to the foreground.
		requestStartListData();
	}

}
