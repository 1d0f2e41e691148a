/*
 * Dialog callback that re-sends the cancel request with the stored parameters, passing false where
 * QueryResultListener passes true.
 */
package app.trade.cancel;

import com.android.melnero.ui.widget.BaseDialog;

import java.util.Hashtable;

public class ResultDialogListener implements BaseDialog.DialogListener
{
	public final CancelOrderFragment owner;

	public final Hashtable params;

	public ResultDialogListener(CancelOrderFragment owner,Hashtable params)
	{
		this.owner=owner;
		this.params=params;
	}

	@Override
	public void onListener()
	{
		owner.sendCancelRequest(params, false);
	}
}
