/*
 * Confirm handler built from one TradeRecord. It copies the record's 1036, 1041, 1021 and 1019
 * entries into the host's scode, scodeValue, exchangeType and saccount, turning missing entries
 * into empty strings. It then sends the whole record data as order parameters with the flag true.
 */
package app.futures.contractbook;

import app.trade.TradeRecord;

import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;

import java.util.Hashtable;

public class QueryResultListener implements BaseDialog.DialogListener {

	public final MarginRepayFragment2 host;
	public final TradeRecord response;

	public QueryResultListener(MarginRepayFragment2 host, TradeRecord response) {
		this.host = host;
		this.response = response;
	}

	@Override
	public void onListener() {
		Hashtable values = this.response.data;
		this.host.scode = Functions.formatValue((String) values.get("1036"));
		MarginRepayFragment2 target = this.host;
		String value = (String) values.get("1041");
		if (value == null) {
			value = "";
		}

		target.scodeValue = value;
		target = this.host;
		value = (String) values.get("1021");
		if (value == null) {
			value = "";
		}

		target.exchangeType = value;
		value = (String) values.get("1019");
		host.saccount = value != null ? value : "";
		MarginRepayFragment2.sendOrderRequest(this.host, values, true);
	}
}
