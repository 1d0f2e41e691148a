/*
 * Copies one checkbox's state into the statement's checkedFlags at the index fixed at
 * construction, then asks the statement to recompute its selection.
 */
package app.trade.cancel;

import android.widget.CompoundButton;

import com.android.dazhihui.ui.delegate.screen.trade.InvestorStatement;

public class InvestorStatementCheckListener implements CompoundButton.OnCheckedChangeListener
{
	public final InvestorStatement statement;

	public final int position;

	public InvestorStatementCheckListener(InvestorStatement statement,int position)
	{
		this.statement=statement;
		this.position=position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// position must be a valid index into checkedFlags, or the array store throws.
		statement.checkedFlags[position] = isChecked;
		statement.updateSelection();
	}
}
