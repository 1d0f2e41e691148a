/*
 * Dialog callback that, when fired, sends the stored order parameters through
 * MarginRepayFragment2.sendOrderRequest with the flag false.
 */
package app.futures.contractbook;

import com.android.melnero.ui.widget.BaseDialog;

import java.util.Hashtable;

public class ConfirmDialogListener implements BaseDialog.DialogListener {

	public final MarginRepayFragment2 fragment;
	public final Hashtable params;

	public ConfirmDialogListener(MarginRepayFragment2 from, Hashtable hashtable) {
		fragment = from;
		params = hashtable;
	}

	@Override
	public void onListener() {
		MarginRepayFragment2.sendOrderRequest(fragment, params, false);

	}
}
