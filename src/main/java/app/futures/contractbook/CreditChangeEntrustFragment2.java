/*
 * Credit-limit adjustment panel: lazy loading sends a query whose reply fills three figures, and
 * the confirm listener sends a separately tracked submit request. handleResponse routes each reply
 * by comparing its source with queryRequest or submitRequest, so those fields must hold the exact
 * objects that were sent. Every submit reply, success or error, is followed by a fresh query to
 * refresh the figures. Replies write into the EditTexts bound in onCreateView.
 */
package app.futures.contractbook;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import app.net.protocol.ValidationRequest;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.trade.history.query.LazyLoadFragment;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.R;

/**
 * 信用额度调整 - 委托面板
 */
public class CreditChangeEntrustFragment2 extends LazyLoadFragment {
	/**
	 * These three values are copied from the last query reply whose status field is "1"; any other
	 * reply leaves their earlier values in place.
	 */
	public String creditLimit;
	public String statusCode;
	public String availableAmount;
	public String maxAmount;
	public Button submitButton;
	public EditText shortQtyField;
	public EditText shortLimitField;
	public EditText maxLoanQtyField;
	public EditText maxLoanField;
	public EditText adjustQuotaField;
	public EditText quotaTypeField;
	public EditText dailyCapitalField;
	/**
	 * Each send replaces this reference, and replies are matched by identity, so a late reply to
	 * an older request matches neither branch and gets only the superclass handling.
	 */
	public ValidationRequest queryRequest = null;
	public ValidationRequest submitRequest = null;
	public String sessionKey;

	@Override
	public void lazyLoad() {
		queryCreditLimit();
	}

	/**
	 * 查询信用额度
	 */
	public void queryCreditLimit() {
		RequestPacket packet = TradeManager.createRequest("12352");
		DataPacket data = new DataPacket(packet.toBytes());
		queryRequest = new ValidationRequest(new DataPacket[] { data });
		queryRequest.setListener(this);
		sendRequest(queryRequest, true);
	}

	@Override
	public void handleResponse(Requestable source, Response response) {
		super.handleResponse(source, response);
		DataPacket data = ((ResponsePacket) response).message;
		// A reply without a message body is dropped after the superclass has seen it.
		if (data == null) {
			return;
		}
		RequestPacket result = RequestPacket.parse(data.payload);
		if (source == queryRequest) {
			if (!result.isSuccess()) {
				showError(result.getErrorMessage());
				return;
			}
			statusCode = result.getField(0, "1026", "");
			// Only status "1" fills the figures. Any other value, including the empty default when
			// the field is absent, shows an alert built from the reply's message field, with the
			// built-in fixed-quota notice as its default.
			if (statusCode.equals("1")) {
				creditLimit = result.getField(0, "2440", "");
				availableAmount = result.getField(0, "1475", "");
				maxAmount = result.getField(0, "1485", "");
				quotaTypeField.setText(creditLimit);
				maxLoanField.setText(availableAmount);
				maxLoanQtyField.setText(maxAmount);
			} else {
				String msg = result.getField(0, "1208",
						"您是固定额度客户，不能使用该功能，如需调增额度，请联系营业部。");
				showAlert(msg, true);
			}
		} else if (source == submitRequest) {
			if (!result.isSuccess()) {
				showError(result.getErrorMessage());
			} else {
				String msg = result.getValue(0, "1042");
				if (!TextUtils.isEmpty(msg)) {
					showAlert(msg, true);
				}
			}
			// Re-querying after every submit reply refreshes the figures that the confirm listener
			// cleared when it sent the request.
			queryCreditLimit();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.margin_credit_change_entrust_guoyuan, null);
		dailyCapitalField = (EditText) view.findViewById(R.id.et_drcrzj);
		adjustQuotaField = (EditText) view.findViewById(R.id.et_tzzed);
		quotaTypeField = (EditText) view.findViewById(R.id.et_edxs);
		maxLoanField = (EditText) view.findViewById(R.id.et_xrzed);
		maxLoanQtyField = (EditText) view.findViewById(R.id.et_xrqed);
		shortLimitField = (EditText) view.findViewById(R.id.et_xzrzed);
		shortQtyField = (EditText) view.findViewById(R.id.et_xzrqed);
		submitButton = (Button) view.findViewById(R.id.btn);
		Intent intent = getActivity().getIntent();
		Bundle extras = intent.getExtras();
		// The session key is optional; without extras it stays null, and the confirm listener then
		// leaves it out of the request.
		if (extras != null) {
			sessionKey = extras.getString("sdxjym");
		}
		dailyCapitalField.addTextChangedListener(new AmountTextWatcher(this));
		submitButton.setOnClickListener(new SubmitClickListener(this));
		super.markDataReady();
		return view;
	}
}
