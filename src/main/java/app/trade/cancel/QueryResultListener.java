/*
 * Dialog callback that copies stockcode, pPrice, marketType and accountType from a queried trade
 * record into the cancel fragment. It then sends the cancel request with the record's values and
 * true.
 */
package app.trade.cancel;

import android.text.TextUtils;

import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;

import app.trade.TradeRecord;

import java.util.Hashtable;

public class QueryResultListener implements BaseDialog.DialogListener
{
	public final CancelOrderFragment owner;

	public final TradeRecord result;

	public QueryResultListener(CancelOrderFragment owner,TradeRecord result)
	{
		this.owner=owner;
		this.result=result;
	}

	@Override
	public void onListener()
	{
		Hashtable<String, String> param = result.values;
		// The normalized "1036" value is used first. If that is empty, the raw "1090" value is the
		// fallback, and null ends as "".
		owner.stockcode = Functions.normalize(param.get("1036"));
		if (TextUtils.isEmpty(owner.stockcode))
		{
			owner.stockcode = param.get("1090");
			if (owner.stockcode == null)
			{
				owner.stockcode = "";
			}
		}
		// Each missing field becomes "" rather than null before the request is sent.
		owner.pPrice = param.get("1041");
		if (owner.pPrice == null)
		{
			owner.pPrice = "";
		}
		owner.marketType = param.get("1021");
		if (owner.marketType == null)
		{
			owner.marketType = "";
		}
		owner.accountType = param.get("1019");
		if (owner.accountType == null)
		{
			owner.accountType = "";
		}
		owner.sendCancelRequest(param, true);
	}
}
