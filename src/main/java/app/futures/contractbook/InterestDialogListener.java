/*
 * Dialog callback that sends the repay request through MarginAlsoInterest.sendRepayRequest and
 * then calls resetForm on the same object, in that order.
 */
package app.futures.contractbook;

import com.android.dazhihui.ui.delegate.screen.margin.MarginAlsoInterest;
import com.android.melnero.ui.widget.BaseDialog;

public class InterestDialogListener implements BaseDialog.DialogListener {

	public final MarginAlsoInterest interest;

	public InterestDialogListener(MarginAlsoInterest from) {
		interest = from;
	}

	@Override
	public void onListener() {
		MarginAlsoInterest.sendRepayRequest(interest);
		interest.resetForm();
	}
}
