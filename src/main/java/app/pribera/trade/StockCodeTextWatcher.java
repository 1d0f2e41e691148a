/*
 * Watches the stock code field of the new stock list fragment. When the text reaches six
 * characters, it sends one query request and hides the keyboard. Any other length clears the
 * previous result and enables search again. The request is sent only when searchEnabled is set and
 * a trade session is logged in, and it goes through the fragment's loader, which holds the
 * request, its adapter and the loading listener.
 */
package app.pribera.trade;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

public class StockCodeTextWatcher implements TextWatcher {
	private final NewStockListFragment fragment;

	public StockCodeTextWatcher(NewStockListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only an exact length of six triggers a query, so shorter or longer input falls to the
		// reset branch.
		if (s.length() == 6) {
			if (fragment.searchEnabled) {
				PribeRaStockLoader loader = fragment.loader;
				String code = s.toString();
				int tradeType = fragment.type;
				if (TradeManager.isLoggedIn()) {
					// build the 22076 request for the entered code and send it
					RequestPacket packet = TradeManager.createPacket("22076");
					// Both date fields are filled from getDateString(0), so the query covers a
					// range that starts and ends on the same day.
					packet.fields.put("1022", TradeManager.getDateString(0));
					packet.fields.put("1023", TradeManager.getDateString(0));
					packet.fields.put("1036", code);
					packet.fields.put("1206", "0");
					packet.fields.put("1277", "1");
					packet.fields.put("1972", "");
					// The value depends only on whether the fragment's type equals 4097.
					packet.fields.put("6292", tradeType == 4097 ? "2" : "1");
					DataPacket[] packets = { new DataPacket(packet.getData()) };
					// The request is kept in loader.queryRequest, and extra records the trade type
					// on it before it is sent.
					ValidationRequest request = loader.queryRequest = new ValidationRequest(packets);
					// The request is registered with the adapter before sendRequest is called.
					loader.adapter.registRequestListener(request);
					loader.queryRequest.extra = tradeType;
					loader.adapter.sendRequest(loader.queryRequest);
					PribeRaStockLoader.LoadingCallback listener = loader.listener;
					if (listener != null) {
						listener.showLoading();
					}
				}
			}
			// The keyboard is hidden once six characters are entered, even when no request was
			// sent.
			InputMethodManager imm = (InputMethodManager) fragment.getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(fragment.stockCodeEdit.getWindowToken(), 0);
		} else {
			// The reset clears lastStock and every result field and hides the result layout, so no
			// data from the previous code stays on screen.
			fragment.lastStock = null;
			fragment.stockNameText.setText("");
			fragment.resultLayout.setVisibility(View.GONE);
			fragment.priceText.setText("");
			fragment.volumeText.setText("");
			fragment.amountText.setText("");
			fragment.lowerLimitText.setText("");
			fragment.upperLimitText.setText("");
			fragment.statusText.setText("--");
			// Search is enabled again, so the next six-character code sends a new query.
			fragment.searchEnabled = true;
			// A pending delayed message 1 is cancelled so it cannot act on the code that was just
			// cleared.
			fragment.handler.removeMessages(1);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
