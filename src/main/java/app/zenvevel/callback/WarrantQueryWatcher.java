/*
 * Text watcher that ignores the changed text itself and instead inspects the warrant screen's
 * price and code inputs. An empty price stops the screen's poll thread. With an eight-character
 * code it does one of two things. If countQuerying is true, it sends a 12570 count request built
 * from the account info, the stored stock code and the current price. Otherwise it restarts
 * polling.
 */
package app.zenvevel.callback;

import android.text.Editable;
import android.text.TextWatcher;

import com.android.dazhihui.ui.delegate.screen.zenvevel.ZenveVelWarrant;
import app.trade.args.CommonHelper;
import app.trade.packet.RequestPacket;
import app.trade.packet.DataPacket;
import app.trade.packet.TradeManager;
import app.net.protocol.ValidationRequest;

/**
 * 权证查询文本输入监听器
 * 
 */
public class WarrantQueryWatcher implements TextWatcher {

	public final ZenveVelWarrant warrant;

	public WarrantQueryWatcher(ZenveVelWarrant warrant) {
		this.warrant = warrant;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The code branch below runs afterwards, so with an eight-character code and countQuerying
		// false polling is switched back on even when the price is empty.
		if (CommonHelper.editTextLength(warrant.priceEdit) == 0) {
			warrant.pollThread.running = false;
			warrant.pollThread.tickCount = 0;
		}
		if (CommonHelper.editTextLength(warrant.codeEdit) == 8) {
			if (warrant.countQuerying) {
				if (CommonHelper.editTextLength(warrant.codeEdit) == 8) {
					RequestPacket requestPacket = TradeManager
							.newRequest("12570");
					requestPacket.params.put("1026", "7");
					requestPacket.params.put(
							"1021",
							TradeManager.accountInfo[0][0]);
					requestPacket.params.put("1019",
							TradeManager.accountInfo[0][1]);
					requestPacket.params.put("2285", warrant.stockCode);
					// The price goes out exactly as typed, which may be an empty string.
					requestPacket.params.put("1041", warrant.priceEdit.getText()
							.toString());
					// Keys 1213 and 2287 are always sent, with empty values.
					requestPacket.params.put("1213", "");
					requestPacket.params.put("2287","");
					DataPacket[] packet = { new DataPacket(requestPacket
							.build()) };
					// Stored in warrant.countRequest and registered with the screen before
					// sendRequest dispatches it.
					warrant.countRequest = new ValidationRequest(
							packet);
					warrant.registRequestListener(warrant.countRequest);
					warrant.sendRequest(warrant.countRequest, true);
				}
			} else {
				// Setting running and zeroing tickCount restarts the poll thread's count from the
				// beginning.
				warrant.pollThread.running = true;
				warrant.pollThread.tickCount = 0;
			}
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
