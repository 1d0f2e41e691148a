/*
 * Lists extra menu entries for the current trade mode and turns a tapped entry into either an
 * activity launch or a confirmed server request. Query entries start NewStockFragmentActivity with
 * a bundle whose id_Mark and mark_type depend on the entry and the mode. Two entries start
 * ReSaleActivity with type 0 or 1, and the ZJJD entry asks for confirmation in a dialog before
 * sending request 22164. currentRequest lets handleResponse pick out the reply to that request,
 * and outcomes are reported through showUnlockResult.
 */
package app.trade.newstock.menu;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.adapter.SimpleChildAdapter;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.login.listeners.BaseTradeFragment;

import com.android.dazhihui.R;
import com.android.melnero.ui.delegate.screen.newstock.NewStockFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.newstock.convertiblebond.ReSaleActivity;
import com.android.melnero.ui.widget.BaseDialog;

public class ConvertibleBondOtherMenuFragment extends BaseTradeFragment{
	public View rootView;
	public ListView listView;
	public String[] otherMenuItems;
	/**
	 * Set in onAttach; the click handler, the dialogs and the response handler read strings
	 * through it.
	 */
	public Context context;
	public SimpleChildAdapter adapter;
	// 资金解冻
	public String tradeType = "0";
	/**
	 * Holds the latest unlock request so handleResponse can tell its reply apart from replies to
	 * other requests.
	 */
	public ValidationRequest currentRequest;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.trade_query_menu_layout, container, false);
		listView = (ListView)rootView.findViewById(R.id.lv);
		FragmentActivity activity = getActivity();
		// Items set before the view is created are kept, and in that case tradeType keeps its
		// default "0"; otherwise both come from the trade mode.
		if (otherMenuItems == null) {
			if (TradeManager.tradeMode == 0) {
				otherMenuItems = getResources().getStringArray(R.array.ConvertibleBondOtherMenu);
				tradeType = "0";
			} else {
				otherMenuItems = getResources().getStringArray(R.array.MarginConvertibleBondOtherMenu);
				 tradeType = "1";
			}
		}
		adapter = new SimpleChildAdapter(activity, otherMenuItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener());
		return rootView;
	}

	public class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Entries are matched by their displayed text, so each branch depends on the label
			// equalling its resource string; a label that matches none of them does nothing.
			TextView childText = (TextView) view
					.findViewById(R.id.child_tv);
			String menuName = childText.getText().toString();
			Bundle bundle = new Bundle();
			Resources res = getResources();
			// Every branch receives type 8192, except the two ReSaleActivity branches, which
			// overwrite it with 0 or 1.
			bundle.putInt("type", 8192);
			if (menuName.equals(res.getString(R.string.ConvertibleBondMenu_RGXX))) {
				if (TradeManager.tradeMode == 0) {
					bundle.putInt("id_Mark", 12926);
				} else {
					bundle.putInt("id_Mark", 12940);
				}
				bundle.putInt("mark_type", 1);
				bundle.putString("name_Mark", menuName);
				startActivity(NewStockFragmentActivity.class, bundle);
			} else if (menuName.equals(res.getString(R.string.ConvertibleBondMenu_ZQCX))) {
				// This branch sets no id_Mark and uses mark_type 4662 in both trade modes.
				bundle.putInt("mark_type", 4662);
				bundle.putString("name_Mark", menuName);
				startActivity(NewStockFragmentActivity.class, bundle);
			} else if (menuName.equals(res.getString(R.string.ConvertibleBondMenu_YXJ))) {
				if (TradeManager.tradeMode == 0) {
					bundle.putInt("id_Mark", 18406);
				} else {
					bundle.putInt("id_Mark", 18408);
				}
				bundle.putInt("mark_type", 2);
				bundle.putString("name_Mark", menuName);
				startActivity(NewStockFragmentActivity.class, bundle);
			} else if (menuName.equals(res.getString(R.string.ConvertibleBondMenu_PHCX))) {
				if (TradeManager.tradeMode == 0) {
					bundle.putInt("id_Mark", 11148);
				} else {
					bundle.putInt("id_Mark", 12510);
				}
				bundle.putInt("mark_type", 1);
				bundle.putString("name_Mark", menuName);
				startActivity(NewStockFragmentActivity.class, bundle);
			} else if (menuName.equals(res.getString(R.string.ConvertibleBondMenu_PSQYCX))) {
				if (TradeManager.tradeMode == 0) {
					bundle.putInt("id_Mark", 12556);
				} else {
					bundle.putInt("id_Mark", 12558);
				}
				bundle.putInt("mark_type", 1);
				bundle.putString("name_Mark", menuName);
				startActivity(NewStockFragmentActivity.class, bundle);
			} else if (menuName.equals(res.getString(R.string.ConvertibleBondMenu_ZG))) {
				bundle.putInt("type", 0);
				startActivity(ReSaleActivity.class, bundle);
			} else if (menuName.equals(res.getString(R.string.ConvertibleBondMenu_HS))) {
				bundle.putInt("type", 1);
				startActivity(ReSaleActivity.class, bundle);
			} else if (context.getString(R.string.ConvertibleBondMenu_ZJJD).equals(menuName)) {
				requestUnlock();
			}
		}

	}
	
	/*
	 * 资金解冻
	 */
	private void requestUnlock() {
		// Only the positive button sends the request, through requestUnlock(BaseDialog); the
		// negative button and cancelling send nothing.
		final BaseDialog dialog = new BaseDialog();
		dialog.title = "确认是否进行全部解冻?";
		dialog.showTitle = true;
		
		dialog.content =  context.getString(R.string.zjjd_confirm_tips);
		dialog.negativeText = "取消";
		dialog.showNegative = true;

		BaseDialog.DialogListener listener = () -> requestUnlock(dialog);

		dialog.negativeListener  = null;
		dialog.positiveText = "确定";

		dialog.showPositive  = true;
		dialog.positiveListener  =listener;
		dialog.setCancelable(true);
		dialog.showSafely(getActivity());
	}

	/**
	 * Dismisses the dialog first, then builds request 22164 with field 1026 set to "2" and field
	 * 1552 set to tradeType, and passes it to registRequestListener before sending it.
	 */
	public void requestUnlock(BaseDialog d) {
		d.dismiss();
		RequestPacket request = TradeManager.createRequest("22164");
		request.params.put("1026", String.valueOf(2));
		request.params.put("1552", tradeType);

		DataPacket[] params = { new DataPacket(request.build()) };
		// Stored before sending, so the reply can be matched against this exact object.
		currentRequest = new ValidationRequest(params);
		registRequestListener(currentRequest);
		sendRequest(currentRequest, true);
	}
	
	public final void showUnlockResult(String msg,boolean success){
		final BaseDialog dialog = new BaseDialog();
		
		// Only success sets showSuccess; in both cases the dialog has a single button.
		if(success){
			dialog.title = "资金解冻成功";
			dialog.showTitle = true;
			dialog.showSuccess = true;
		}else{
			dialog.title = "资金解冻失败";
			dialog.showTitle = true;
		}

		dialog.content =  msg;
		dialog.negativeText = "好的";
		dialog.showNegative = true;

		dialog.negativeListener  = null;
		dialog.setCancelable(true);
		dialog.showSafely(getActivity());
	
	}
	
	@Override
	public void handleResponse(Requestable request, Response response) {
		super.handleResponse(request, response);
		// A null response is ignored once the base class has handled it.
		if (response == null) {
			return;
		}
		// The reply is parsed before the request check, so replies to other requests are parsed
		// too, but they are then ignored.
		RequestPacket rp = RequestPacket.parse(((ResponsePacket) response).message.data);
		// Identity comparison: only a reply to the most recent unlock request produces a dialog.
		if (request == currentRequest) {
			if (rp.isSuccess()) {
				showUnlockResult(context.getString(R.string.zjjd_success_message), true);
			} else {
				showUnlockResult(rp.getMessage(), false);
			}
		}
	}

	@Override
	public void handleTimeout(Requestable request) {
		super.handleTimeout(request);
		// Unlike handleResponse, this shows the failure dialog for any request that times out, not
		// only currentRequest.
		showUnlockResult("请求超时,稍后再试", false);
	}

	@Override
	public void netException(Requestable request, Exception e) {
		super.netException(request, e);
		// Like handleTimeout, this reports a failure for any request that raises a network
		// exception.
		showUnlockResult("网络异常,稍后再试", false);
	}

	
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		this.context = activity;
	}


}
