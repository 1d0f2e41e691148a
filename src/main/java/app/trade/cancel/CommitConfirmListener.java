/*
 * Runs when a dialog's confirm button fires. It copies fields of the chosen TradeRecord onto the
 * CancelOrderFragment, then has that fragment send its cancel request with the record's full value
 * map.
 */
package app.trade.cancel;

import android.text.TextUtils;

import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;

import java.util.Hashtable;

import app.trade.TradeRecord;

public class CommitConfirmListener implements BaseDialog.DialogListener{
	public final TradeRecord result;
	
	public final CancelOrderFragment owner;
	
	public CommitConfirmListener(CancelOrderFragment owner, TradeRecord result) {
		super();
		this.owner = owner;
		this.result = result;
	}


	@Override
	public void onListener() {
		Hashtable<String, String> map = result.values;
		// 所需信息解析完成，接下来进行请求
		this.owner.stockcode = Functions.normalize(map.get("1036"));
		// When the normalized key 1036 value is null or empty, stockcode falls back to key 1090.
		// Like pPrice, marketType and accountType, it ends as an empty string, never null.
		if(TextUtils.isEmpty(this.owner.stockcode)) {
			this.owner.stockcode = map.get("1090");
			this.owner.stockcode = this.owner.stockcode == null ? "" : this.owner.stockcode;
		}
		this.owner.pPrice = map.get("1041");
		this.owner.pPrice = this.owner.pPrice == null ? "" : this.owner.pPrice;
		this.owner.marketType = map.get("1021");
		this.owner.marketType = this.owner.marketType == null ? "" : this.owner.marketType;
		this.owner.accountType = map.get("1019");
		this.owner.accountType = this.owner.accountType == null ? "" : this.owner.accountType;
		
		this.owner.sendCancelRequest(map, true);
	}

}
