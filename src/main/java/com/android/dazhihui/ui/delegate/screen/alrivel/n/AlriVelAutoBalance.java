/*
 * Shows the products available for automatic balance investment and submits an amount for the
 * selected account. init fills the drop-down and accountCodes via PriceFormat.loadAccounts, makes
 * the notice text clickable, and when logged in sends function 22074. handleResponse renders one
 * row per returned record with its name (1037) and a percent value (1695), separated by thin
 * dividers. The confirm button sends function 22070 with the typed amount and the chosen account;
 * the jump-over layout just closes the screen.
 */
package com.android.dazhihui.ui.delegate.screen.alrivel.n;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.PriceFormat;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.alrivel.listeners.AgreementLinkSpan;
import app.format.FormatUtils;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

/**
 * 余额自动委托
 */
public class AlriVelAutoBalance extends DelegateBaseActivity implements
		DzhHeader.HeaderListener, DzhHeader.HeaderClickListener,View.OnClickListener {

	public EditText amountInput;
	public TextView noticeText;
	public LinearLayout productContainer;
	public Button confirmButton;
	public LinearLayout jumpOverLayout;
	public DzhHeader header;
	public DropDownEditTextView accountSpinner;
	/**
	 * Each element is a code pair whose [0] goes out as field 1021 and [1] as field 1019, at the
	 * same position as the drop-down entry.
	 */
	public ArrayList<String[]> accountCodes;
	/**查询**/
	public ValidationRequest queryRequest = null;
	/**提交**/
	public Requestable submitRequest;

	@Override
	public boolean OnChildClick(View view) {
		// Header child tag 0 closes the screen; every other tag is ignored and false is returned.
		int clickIndex = (Integer) view.getTag();
		switch (clickIndex) {
			case 0:
				finish();
				break;
			default:
				break;
		}
		return false;
	}

	@Override
	public void changeLookFace(LookFace newFace) {
		super.changeLookFace(newFace);
		header.refreshLook();
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.HeaderParams headParams) {
		headParams.title = "余额自动委托";
		headParams.height = 40;
		headParams.listener = this;
	}

	@Override
	public void getTitle(DzhHeader head) {
		header = head;
	}

	@Override
	public void handleResponse(Requestable request, Response response) {
		super.handleResponse(request, response);
		super.handleResponse(request, response);
		DataPacket message = ((ResponsePacket) response).message;
		if (DataPacket.checkConnected(message, this)) {
			RequestPacket rp = RequestPacket.fromPayload(message.payload);
			if (request == queryRequest) {
				if (rp.isSuccess()) {
					LayoutInflater layoutInflater = LayoutInflater.from(this);
					// Old rows are removed first, so a repeated reply rebuilds the list instead of
					// appending to it.
					productContainer.removeAllViews();
					int count = rp.getCount();
					// The container is made visible only when rows exist; nothing here hides it
					// again.
					if (count > 0) {
						productContainer.setVisibility(View.VISIBLE);
					}
					for (int i = 0; i < count; i++) {
						View view = layoutInflater.inflate(R.layout.alrivel_auto_balance_item_layout, null);
						TextView tvProductName = (TextView)view.findViewById(R.id.tvProductName);
						tvProductName.setText(Functions.toDisplayText(rp.getValue(i, "1037")));
						TextView tvIncome = (TextView)view.findViewById(R.id.tvIncome);
						tvIncome.setText(FormatUtils.emptyToDash(
								FormatUtils.formatPercent(rp.getValue(i, "1695"))));
						productContainer.addView(view);
						// Dividers go only between rows, so 3 rows get 2 dividers; width -1 is
						// MATCH_PARENT and height is the dipHalf dimension.
						if (i < count-1) {
							View divider = new View(this);
							divider.setLayoutParams(new LinearLayout.LayoutParams(-1, this.getResources().getDimensionPixelOffset(R.dimen.dipHalf)));
							divider.setBackgroundResource(R.color.background_gray_light);
							productContainer.addView(divider);
						}
					}
				} else {
					promptTrade(rp.getErrorMessage());
				}
			} else if (request == submitRequest) {
				// A failed submit goes through promptTrade; a successful one shows the field 1208
				// text.
				if (!rp.isSuccess()) {
					promptTrade(rp.getErrorMessage());
				} else {
					String msg = Functions.toDisplayText(rp.getValue(0, "1208"));
					showMessage(msg, true);
				}
			}
		}
	}

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setContentView(R.layout.alrivel_auto_balabce_layout);
		header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		header.setup(this, this);

		amountInput = (EditText) findViewById(R.id.etBalance);
		noticeText = (TextView) findViewById(R.id.tvNotice);
		productContainer = (LinearLayout) findViewById(R.id.llProduct);
		jumpOverLayout = (LinearLayout) findViewById(R.id.llJumpOver);
		confirmButton = (Button) findViewById(R.id.btnConfirm);
		confirmButton.setOnClickListener(this);
		jumpOverLayout.setOnClickListener(this);
		accountSpinner = (DropDownEditTextView) findViewById(R.id.spAccount);
		accountSpinner.setEditable(false);
		accountSpinner.setSelectIcon(R.drawable.arrow_right_contract);

		// The same call fills the drop-down and returns the code pairs, which keeps their
		// positions aligned for onClick.
		accountCodes = PriceFormat.loadAccounts(accountSpinner);

		SpannableStringBuilder spannableString = new SpannableStringBuilder();
		String info = noticeText.getText().toString();
		spannableString.append(info);
		AgreementLinkSpan clickSpan = new AgreementLinkSpan(this);
		// LinkMovementMethod is needed for the clickable span to receive taps inside a TextView.
		noticeText.setMovementMethod(LinkMovementMethod.getInstance());
		// The span runs to the end of the notice text and hands clicks to AgreementLinkSpan.
		spannableString.setSpan(clickSpan, info.indexOf(""), info.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		noticeText.setText(spannableString);

        //请求余额自动买入产品信息
        if (TradeManager.isLoggedIn()) {
            RequestPacket request = TradeManager.createRequest("22074");
            DataPacket[] data = new DataPacket[]{new DataPacket(request.toPayload())};
            queryRequest = new ValidationRequest(data);
            registRequestListener(queryRequest);
            sendRequest(queryRequest, true);
        }

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnConfirm) {
			//确定
			 if (TextUtils.isEmpty(amountInput.getText())) {
				 showShortToast("");
				 return;
			 }
            final String money = amountInput.getText().toString();
            // The drop-down's real position picks the code pair, so accountCodes must be non-empty
            // and in the drop-down's order.
            final String[] accountCode = accountCodes.get(accountSpinner.getRealPosition());
			RequestPacket request = TradeManager.createRequest("22070");
			request.params.put("1021", accountCode[0]);
			request.params.put("1019", accountCode[1]);
			request.params.put("1026", String.valueOf(1));
			request.params.put("1737", money);
			request.params.put("1800", "");
			DataPacket[] data = new DataPacket[]{new DataPacket(request.toPayload())};
			submitRequest = new ValidationRequest(data);
			registRequestListener(submitRequest);
			sendRequest(submitRequest, true);
		} else if (v.getId() == R.id.llJumpOver) {
			//跳过
			finish();
		}
	}
}
