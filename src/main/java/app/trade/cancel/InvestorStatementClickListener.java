/*
 * Handles a click on the investor statement screen: it forwards the intent's serialized data to a
 * commitment detail screen, and then always closes the statement. When items exist, it also
 * forwards the key of the item the pager shows. An agreement count of 1 opens the single-document
 * detail. Any other count opens the multi-document detail with the title and type.
 */
package app.trade.cancel;

import android.os.Bundle;
import android.view.View;

import com.android.melnero.ui.delegate.domain.FundCommitmentData;
import com.android.dazhihui.ui.delegate.screen.trade.FundsCommitmentDetail;
import com.android.dazhihui.ui.delegate.screen.trade.FundsSingleCommitmentDetail;
import com.android.dazhihui.ui.delegate.screen.trade.InvestorStatement;
import com.android.dazhihui.util.Functions;

public class InvestorStatementClickListener implements View.OnClickListener
{
	public final InvestorStatement statement;

	public InvestorStatementClickListener(InvestorStatement statement)
	{
		this.statement=statement;
	}

	@Override
	public void onClick(View v)
	{
		if (statement.getIntent().getExtras() != null)
		{
			Bundle bundle = statement.getIntent().getExtras();
			FundCommitmentData data = (FundCommitmentData) bundle.getSerializable("data");
			int type = bundle.getInt("type");
			Bundle mBundle = new Bundle();
			if (statement.items != null && !statement.items.isEmpty())
			{
				// getRealPosition picks the item currently displayed by the pager.
				mBundle.putString("key_marks", statement.items.get(statement.pager.getRealPosition()).key);
			}
			mBundle.putSerializable("data", data);
			if (Functions.toInt(data.getAgreementNum()) == 1)//原数据是单文档
			{
				// Only type 2 adds isneedsign false; other types leave the extra unset.
				if(type == 2)
				{
					mBundle.putBoolean("isneedsign",false);
				}
				statement.startActivity(FundsSingleCommitmentDetail.class, mBundle);
			}
			else//原数据是多文档
			{
				mBundle.putString("title", bundle.getString("title"));
				mBundle.putInt("type", type);
				statement.startActivity(FundsCommitmentDetail.class, mBundle);
			}
		}
		// Runs even when the intent has no extras, so no detail screen opens but the statement
		// still closes.
		statement.finish();
	}
}
