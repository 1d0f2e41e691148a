/*
 * Watches the warrant screen's code input. When the text reaches eight characters, it stores the
 * text as the stock code and hides the keyboard. If account info is loaded, it also sends a 12566
 * validation request for that code. At any other length it clears the stored code, sets
 * countQuerying back to true and empties the name, price, available and count fields, so partial
 * codes never leave stale data. Only onTextChanged does work.
 */
package app.zenvevel.callback;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

import com.android.dazhihui.ui.delegate.screen.zenvevel.ZenveVelWarrant;
import app.trade.packet.RequestPacket;
import app.trade.packet.DataPacket;
import app.trade.packet.TradeManager;
import app.net.protocol.ValidationRequest;

public class CodeInputWatcher implements TextWatcher {

	public final ZenveVelWarrant warrant;

	public CodeInputWatcher(ZenveVelWarrant warrant) {
		this.warrant = warrant;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The length is checked on every change, so deleting one character from a full code,
		// leaving seven, resets the form at once.
		if (s.length() == 8) {
			warrant.stockCode = s.toString();
			// stockCode was just set from a non-null string, so only a null accountInfo skips the
			// request; the keyboard is hidden either way.
			if (warrant.stockCode != null && TradeManager.accountInfo != null) {
				RequestPacket requestPacket = TradeManager.newRequest("12566");
				requestPacket.params.put("2285", warrant.stockCode);
				// The first value of the first accountInfo row goes under key 1021.
				requestPacket.params.put("1021", TradeManager.accountInfo[0][0]);
				
				DataPacket[] packet = { new DataPacket(requestPacket.build()) };
				// The request is kept in warrant.infoRequest and registered with the screen before
				// sendRequest dispatches it.
				warrant.infoRequest = new ValidationRequest(packet);
				warrant.registRequestListener(warrant.infoRequest);
				warrant.sendRequest(warrant.infoRequest, true);
			}
			// 隐藏键盘
			InputMethodManager imm = (InputMethodManager) warrant
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(warrant.codeEdit.getWindowToken(), 0);
		} else {
			// countQuerying is the flag WarrantQueryWatcher checks before sending its count
			// request, so the next full code starts with a count query.
			warrant.stockCode = null;
			warrant.countQuerying = true;
			warrant.nameEdit.setText("");
			warrant.priceEdit.setText("");
			warrant.availableText.setText("");
			warrant.countEdit.setText("");
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

}
