package app.trade.cancel;

import android.text.TextUtils;

import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;

import java.util.Hashtable;

import app.main.core.ui.delegate.packet.ResultPacket;

public class CommitConfirmListener implements BaseDialog.DialogListener{
	public final ResultPacket result;
	
	public final CancelOrderFragment owner;
	
	public CommitConfirmListener(CancelOrderFragment owner, ResultPacket result) {
		super();
		this.owner = owner;
		this.result = result;
	}


	@Override
	public void onListener() {
		// Copies the selected order's fields into owner before sending the cancel. Each field ends
		// non-null, "" when missing.
		Hashtable<String, String> map = result.map;
		// 所需信息解析完成，接下来进行请求
		this.owner.stockCode = Functions.normalize(map.get("1036"));
		// Falls back to 1090 when the normalized 1036 is null or empty.
		if(TextUtils.isEmpty(this.owner.stockCode)) {
			this.owner.stockCode = map.get("1090");
			this.owner.stockCode = this.owner.stockCode == null ? "" : this.owner.stockCode;
		}
		this.owner.price = map.get("1041");
		this.owner.price = this.owner.price == null ? "" : this.owner.price;
		this.owner.marketType = map.get("1021");
		this.owner.marketType = this.owner.marketType == null ? "" : this.owner.marketType;
		this.owner.account = map.get("1019");
		this.owner.account = this.owner.account == null ? "" : this.owner.account;
		
		this.owner.sendCancelRequest(map, true);
	}

}
