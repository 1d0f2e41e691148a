/*
 * Shows the amount available for quick cash and lets the user enter and submit an amount only when
 * that value parses to a non-zero number. init builds the view and calls queryQuickCashInfo. Its
 * response fills availableText and sets whether the inputs are enabled. While accountNo or
 * stockCode is still empty, it also sends an account query whose first row fills them. Clicks go
 * to a QuickCashClickListener that receives this activity. A successful orderRequest response
 * shows its message, clears both fields and queries the available amount again.
 */
package com.android.dazhihui.ui.delegate.screen.cashbao;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.format.AppConfig;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.ui.theme.LookFace;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.common.base.ui.trade.screen.cashbao.QuickCashClickListener;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.math.BigDecimal;

/**
 * 快取cashbao
 *
 */
public class GalviLiaQuickCash extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {

	public DzhHeader header;
	public TextView availableText;
	public EditText amountEdit;
	public Button submitButton;
	public TextView noticeText;
	public ValidationRequest accountRequest;
	public ValidationRequest orderRequest;
	public ValidationRequest quickCashRequest;

	/**
	 * These start empty so that the first successful quick-cash response sends the account query;
	 * once filled, later refreshes skip it.
	 */
	public String accountNo = "";
	public String stockCode = "";

	/**
	 * Trimmed value of field 1462 from row 0 of the quick-cash response, or "" when that field is
	 * absent.
	 */
	public String availableAmount; // 可快取金额

	@Override
	public boolean OnChildClick(View v) {
		// Only the control tagged 0 closes the screen; any other tag is ignored and false is
		// returned in every case.
		if ((Integer) v.getTag() == 0) {
			finish();
		}
		return false;
	}

	@Override
	public void changeLookFace(final LookFace look) {
		super.changeLookFace(look);
		header.refreshTheme();
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
		params.title = getResources().getString(R.string.GalviLiaMenu_KSQX);
		params.type = 40;
		params.listener = this;
	}

	@Override
	public void getTitle(DzhHeader header) {
		this.header = header;
	}

	@Override
	public void handleResponse(Requestable request, Response response) {
		super.handleResponse(request, response);
		ResponsePacket pk = (ResponsePacket) response;
		DataPacket msg = pk.message;
		// Responses are matched by identity against the stored request fields, so a response to a
		// request object that has since been replaced falls through every branch.
		if (DataPacket.checkConnected(msg, this)) {
			if (request == orderRequest) {
				RequestPacket rp = RequestPacket.fromPayload(msg.payload);
				if (!rp.isSuccess()) {
					promptTrade(rp.getErrorMessage());
					return;
				} else {
					promptTrade(rp.getValue(0, "1208"));
				}
				// Reached only on success, because the failure branch returns first; the screen is
				// then cleared and refreshed.
				this.availableText.setText("");
				this.amountEdit.setText("");
				queryQuickCashInfo();
			} else if (request == quickCashRequest) {

				RequestPacket rp = RequestPacket.fromPayload(msg.payload);
				if (!rp.isSuccess()) {
					promptTrade(rp.getErrorMessage());
					return;
				} else {
					this.availableAmount = rp.getValue(0, "1462") == null ? "" : rp.getValue(0, "1462").trim();
					this.availableText.setText(this.availableAmount);
					this.submitButton.setEnabled(true);
					this.amountEdit.setEnabled(true);

					// For example "0.00" parses to 0.0, which compareTo finds equal to zero, so
					// input is disabled; "1500.5" keeps it enabled; "abc" throws
					// NumberFormatException and is also treated as nothing available.
					if (this.availableAmount != null && !this.availableAmount.equals("")) {
						try {
							double d = Double.parseDouble(this.availableAmount);
							BigDecimal val = new BigDecimal(d);
							if (val.compareTo(new BigDecimal(0.00)) == 0) {
								this.amountEdit.setEnabled(false);
								this.amountEdit.setHint("无可快取金额");
								this.submitButton.setEnabled(false);
							}
						} catch (Exception e) {
							this.amountEdit.setEnabled(false);
							this.amountEdit.setHint("无可快取金额");
							this.submitButton.setEnabled(false);
						}
					} else {
						this.amountEdit.setEnabled(false);
						this.amountEdit.setHint("无可快取金额");
						this.submitButton.setEnabled(false);
					}

					// Runs after each successful quick-cash response, so the account query is
					// repeated until it returns a row.
					if (TextUtils.isEmpty(accountNo) || TextUtils.isEmpty(stockCode)) {
						RequestPacket requestPacket = TradeManager.createRequest("12310");
						DataPacket[] pageDataPackets = { new DataPacket(requestPacket.toPayload()) };
						this.accountRequest = new ValidationRequest(pageDataPackets);
						this.registRequestListener(accountRequest);
						this.sendRequest(accountRequest, true);
					}

				}
			} else if (request == this.accountRequest) {
				RequestPacket rp = RequestPacket.fromPayload(msg.payload);
				if (!rp.isSuccess()) {
					promptTrade(rp.getErrorMessage());
					return;
				} else {
					// With zero rows both values stay empty, which makes the next quick-cash
					// refresh query the account again.
					if (rp.getCount() == 0)
						return;
					accountNo = rp.getValue(0, "1115") == null ? "" : rp.getValue(0, "1115").trim();
					stockCode = rp.getValue(0, "1090") == null ? "" : rp.getValue(0, "1090").trim();
				}
			}
		}

	}

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setContentView(R.layout.trade_galvilia_quickcash);
		header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		header.setListeners(this, this);
		this.availableText = (TextView) findViewById(R.id.tv_share);
		this.amountEdit = (EditText) findViewById(R.id.et_quickcash);
		this.submitButton = (Button) findViewById(R.id.Button01);
		this.noticeText = (TextView) findViewById(R.id.notce_tip);
		// The notice is replaced only for this version code; otherwise the layout's own text
		// remains.
		if (AppConfig.getVersionCode() == 8659) {
			this.noticeText.setText("温馨提示：\n\n快速取现申报时间为：交易日9:15-11:30,13:00-15:15。快取金额必须大于或等于1000元且超过部分级差为1元。单日累计上限为50万元。\n\n快速取现成功后资金将转入主托管银行账户，仍需至银证转账页面进行操作。");
		}
		// Submit stays disabled until a quick-cash response re-enables it.
		this.submitButton.setEnabled(false);
		this.submitButton.setOnClickListener(new QuickCashClickListener(this));
		this.availableText.setText("");
		this.amountEdit.setText("");
		queryQuickCashInfo();
	}

	/**
	 * Builds request 12124 with 1026 set to "76" and four empty parameters, and replaces
	 * quickCashRequest so only the newest query's response is handled.
	 */
	public final void queryQuickCashInfo() {
		RequestPacket requestPacket = TradeManager.createRequest("12124");
		requestPacket.params.put("1026", "76");
		requestPacket.params.put("1021", "");
		requestPacket.params.put("1019", "");
		requestPacket.params.put("1036", "");
		requestPacket.params.put("1041", "");
		DataPacket[] pageDataPackets = { new DataPacket(requestPacket.toPayload()) };
		quickCashRequest = new ValidationRequest(pageDataPackets);
		this.registRequestListener(quickCashRequest);
		this.sendRequest(quickCashRequest, true);
	}
}
