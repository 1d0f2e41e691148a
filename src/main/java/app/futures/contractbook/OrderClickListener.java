/*
 * Click listener bound to one TradeRecord that passes the record and the clicked view's id to the
 * adapter's fragment's itemListener.
 */
package app.futures.contractbook;

import android.view.View;

import app.trade.ActionHandler;
import app.trade.TradeRecord;

public class OrderClickListener implements android.view.View.OnClickListener {

	public final TradeRecord info;
	public final ContractExtensionFragment.DetailAdapter adapter;

	public OrderClickListener(ContractExtensionFragment.DetailAdapter from, TradeRecord requestinfo) {
		adapter = from;
		info = requestinfo;
	}

	@Override
	public void onClick(View v) {

		ActionHandler itemListener = adapter.fragment.itemListener;
		// Clicks are ignored while the fragment has no itemListener.
		if (itemListener != null) {
			itemListener.onAction(info, v.getId());
		}

	}
}
