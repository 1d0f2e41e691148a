/*
 * Dialog callback that copies a parameter table into MarginRepayFragment2's fields and then sends
 * the order with the flag true.
 */
package app.futures.contractbook;

import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;

import java.util.Hashtable;

public class QuoteDialogListener2 implements BaseDialog.DialogListener {

	public final MarginRepayFragment2 fragment;
	public final Hashtable params;

	public QuoteDialogListener2(MarginRepayFragment2 from, Hashtable hashtable) {
		fragment = from;
		params = hashtable;
	}

	@Override
	public void onListener() {
		// Missing values for the other three keys become empty strings, while scode goes through
		// safeTrim; all fields are set before sendOrderRequest runs.
		fragment.scode = Functions.safeTrim((String) params.get("1036"));
		String ctemp = ((String) params.get("1041"));
		fragment.scodeValue = ctemp == null ? "" : ctemp;
		String etemp = ((String) params.get("1021"));
		fragment.exchangeType = etemp == null ? "" : etemp;
		String atemp = ((String) params.get("1019"));
		fragment.saccount = atemp == null ? "" : atemp;
		MarginRepayFragment2.sendOrderRequest(this.fragment, params, true);

	}
}
