/*
 * Turns taps on a margin position row into actions on the owning PositionFragment: buy or sell
 * opens an order, the quote tap opens a quote view, and the detail tap shows the row. Values are
 * read from the row's field table by numeric keys, prices go through Functions.normalizeValue, and
 * missing text values become empty strings so the callees get no null for them.
 */
package app.futures.contractbook;

import android.view.View;

import app.trade.ActionHandler;
import app.trade.TradeRecord;

import com.android.dazhihui.R;
import com.android.dazhihui.util.Functions;

import java.util.Hashtable;

/**
 * 信用持仓 - 交易按钮点击处理器
 */
public class TradeButtonClickListener implements ActionHandler {

	public final PositionFragment parentPanel;

	public TradeButtonClickListener(PositionFragment parentPanel) {
		this.parentPanel = parentPanel;
	}

	@Override
	public void onAction(TradeRecord response, int viewId) {
		// viewId picks the action; a tap on any view other than the four handled ones does
		// nothing.
		if (viewId == R.id.tv_buy) {
			Hashtable<String, String> fields = response.fields;
			String price = Functions.normalizeValue(fields.get("1036"));
			String vol = fields.get("1037");
			if (vol == null)
				vol = "";
			String code = fields.get("1021");
			if (code == null)
				code = "";
			String name = fields.get("1019");
			if (name == null)
				name = "";
			// true marks a buy; the sell branch repeats the same field extraction and passes
			// false.
			PositionFragment.placeOrder(parentPanel, true, code, name, price, vol);
		} else if (viewId == R.id.tv_sell) {
			Hashtable<String, String> fields = response.fields;
			String price = Functions.normalizeValue(fields.get("1036"));
			String vol = fields.get("1037");
			if (vol == null)
				vol = "";
			String code = fields.get("1021");
			if (code == null)
				code = "";
			String name = fields.get("1019");
			if (name == null)
				name = "";
			PositionFragment.placeOrder(parentPanel, false, code, name, price, vol);
		} else if (viewId == R.id.tv_hq) {
			Hashtable<String, String> fields = response.fields;
			String price = Functions.normalizeValue(fields.get("1036"));
			String name = fields.get("1037");
			if (name == null)
				name = "";
			String code = fields.get("1021");
			if (code == null)
				code = "";
			PositionFragment.openQuote(parentPanel, code, price, name);
		} else if (viewId == R.id.tv_detail) {
			// The detail view receives the whole field table rather than picked values.
			PositionFragment.showDetail(parentPanel, response.fields);
		}
	}

	/**
	 * Does nothing. Taps are handled by onAction(TradeRecord, int).
	 */
	@Override
	public void onAction(View view, TradeRecord response) {
		// no-op
	}
}
