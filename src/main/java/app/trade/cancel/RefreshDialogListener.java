/*
 * Dialog listener that, when fired, increments the detail screen's requestCount before resending
 * its commit through FundsSingleCommitmentDetail.sendCommit.
 */
package app.trade.cancel;

import com.android.dazhihui.ui.delegate.screen.trade.FundsSingleCommitmentDetail;
import com.android.melnero.ui.widget.BaseDialog;

public class RefreshDialogListener implements BaseDialog.DialogListener {
	/** 发起者 */
	public final FundsSingleCommitmentDetail detail;

	public RefreshDialogListener(FundsSingleCommitmentDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onListener() {
		this.detail.requestCount++;
		FundsSingleCommitmentDetail.sendCommit(this.detail);
	}
}
