/*
 * Builds and sends the credit-limit adjustment request when the user confirms the dialog, copying
 * three inputs from the owning entrust fragment into the packet and then clearing its fields. The
 * request is stored in the fragment's submitRequest, so the fragment's handleResponse can tell
 * this reply apart from its query reply and re-query afterwards.
 */
package app.futures.contractbook;

import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.melnero.ui.widget.BaseDialog;

/**
 * 信用额度调整 - 提交确认回调
 */
public class CreditChangeConfirmListener implements BaseDialog.DialogListener {

	public final CreditChangeEntrustFragment2 fragment;

	public CreditChangeConfirmListener(CreditChangeEntrustFragment2 f) {
		this.fragment = f;
	}

	@Override
	public void onListener() {
		CreditChangeEntrustFragment2 f = fragment;
		String mark = f.sessionKey;
		String xzrzed = f.shortLimitField.getText().toString();
		String xzrqed = f.shortQtyField.getText().toString();
		String tzzed = f.adjustQuotaField.getText().toString();
		RequestPacket packet = TradeManager.createRequest("12420");
		packet.params.put("1026", "");
		packet.params.put("1475", xzrzed);
		packet.params.put("1485", xzrqed);
		packet.params.put("1876", tzzed);
		// The session key is added only when the fragment read one from the activity extras;
		// otherwise the parameter is left out of the request.
		if (mark != null)
			packet.params.put("6225", mark);
		DataPacket data = new DataPacket(packet.toBytes());
		f.submitRequest = new ValidationRequest(new DataPacket[] { data });
		f.submitRequest.setListener(f);
		f.sendRequest(f.submitRequest, true);
		// Clearing is safe right after sending because the inputs are already copied into the
		// packet; the re-query that follows the reply refills three of these fields.
		f.dailyCapitalField.setText("");
		f.adjustQuotaField.setText("");
		f.quotaTypeField.setText("");
		f.maxLoanField.setText("");
		f.maxLoanQtyField.setText("");
		f.shortLimitField.setText("");
		f.shortQtyField.setText("");
	}
}
