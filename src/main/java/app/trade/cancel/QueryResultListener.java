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
		// When the normalized "1036" value is empty, the code falls back to "1090" as it is,
		// without normalizing.
		owner.stockCode = Functions.normalize(param.get("1036"));
		if (TextUtils.isEmpty(owner.stockCode))
		{
			owner.stockCode = param.get("1090");
			if (owner.stockCode == null)
			{
				owner.stockCode = "";
			}
		}
		// Missing fields become "", so these owner fields are never null after this call.
		owner.price = param.get("1041");
		if (owner.price == null)
		{
			owner.price = "";
		}
		owner.marketType = param.get("1021");
		if (owner.marketType == null)
		{
			owner.marketType = "";
		}
		owner.account = param.get("1019");
		if (owner.account == null)
		{
			owner.account = "";
		}
		// Sends the whole response map with true, after the owner's fields are set.
		owner.sendCancelRequest(param, true);
	}
}
