/*
 * Sets the single commitment detail screen's agreementState to 1 when the dialog listener fires,
 * and does nothing else.
 */
package app.trade.cancel;

import com.android.dazhihui.ui.delegate.screen.trade.FundsSingleCommitmentDetail;
import com.android.melnero.ui.widget.BaseDialog;

public class SingleCommitmentFlagDialogListener implements BaseDialog.DialogListener
{
	public final FundsSingleCommitmentDetail commitmentDetail;

	public SingleCommitmentFlagDialogListener(FundsSingleCommitmentDetail commitmentDetail)
	{
		this.commitmentDetail=commitmentDetail;
	}

	@Override
	public void onListener()
	{
		commitmentDetail.agreementState=1;
	}
}
