/*
 * Lets the user review and cancel the accounts that hold either the delisting-board permission or
 * the risk-warning-board permission. init reads the mode from the intent extras, sets up the
 * header and the confirm button, then calls requestData to send a query. handleResponse tells
 * replies apart by comparing the requestable against queryRequest or closeRequest. A successful
 * query becomes one checkbox row per account. A successful close shows the server's message, and
 * that dialog's listener queries again so the rows reflect the new state.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ValidationRequest;
import app.net.protocol.ResponsePacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.DataPacket;
import app.trade.packet.TradeManager;
import app.trade.cancel.DelistCloseClickListener;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

public class DelistOrRiskClose extends
		com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity implements
		DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {

	/**
	 * Any value other than "delistclose" gets code "1" and the risk title, but parsing keeps rows
	 * only when type equals "riskclose" exactly.
	 */
	public String type;
	public String title;
	public String typeCode;
	public DzhHeader header;
	/**
	 * Replies are routed by identity against these two fields, so each must hold the exact object
	 * that was sent.
	 */
	public ValidationRequest queryRequest;
	public ValidationRequest closeRequest;
	public LinearLayout contentLayout;
	public Button confirmButton;
	public ArrayList<AccountItem> items;
	/**
	 * These arrays are index-aligned with items: element i of every array belongs to items.get(i).
	 */
	public CheckBox[] checkBoxes;
	public TextView[] marketViews, accountViews;
	public ImageView[] openImages;
	/**
	 * Falls back to "" when field "1208" is absent, and flag falls back to "0" when field "1819"
	 * is absent.
	 */
	public String message;
	public String flag;

	public static class AccountItem {
		public String market;// 市场
		public String account;// 账号
		public String openStatus;// 开通状态，"0" 表示未开通
	}

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setContentView(R.layout.delist_risk_close_activity);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// When a bundle exists but has no "type" entry, the delisting mode is used.
			type = extras.getString("type", "delistclose");
			typeCode = type.equals("delistclose") ? "0" : "1";
			title = type.equals("delistclose") ? "退市整理板注销"
					: "风险警示板注销";
		}
		header = (DzhHeader) findViewById(R.id.header);
		header.init(this, this);
		contentLayout = (LinearLayout) findViewById(R.id.llContent);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(new DelistCloseClickListener(this));
		// requestData reads type, so it must run after the extras above are read.
		requestData();
	}

	@Override
	public void changeLookFace(LookFace lookFace) {
		super.changeLookFace(lookFace);
		header.refreshLookFace();
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.HeaderParams param) {
		param.style = 40;
		param.title = title;
		param.listener = this;
	}

	@Override
	public void getTitle(DzhHeader dzhHeader) {
		this.header = dzhHeader;
	}

	@Override
	public void handleResponse(Requestable requestable, Response response) {
		super.handleResponse(requestable, response);
		DataPacket envelop = ((ResponsePacket) response).message;
		// Only replies that pass checkConnected are parsed. Other replies leave the screen
		// unchanged.
		if (DataPacket.checkConnected(envelop, this)) {
			RequestPacket bizDataPacket = RequestPacket.parse(envelop.payload);
			if (requestable == queryRequest) {
				if (!bizDataPacket.isSuccess()) {
					showMessage(bizDataPacket.getMessage());
				} else {
					int ret = bizDataPacket.getRowCount();
					// A zero row count skips the rebuild, so rows from an earlier query stay on
					// screen.
					if (ret > 0) {
						String dataString = Functions.normalize(bizDataPacket.getString(0,
								"1326"));
						bizDataPacket.getString(0, "1947");
						String arrayMessage = bizDataPacket.getString(0, "1208");
						message = arrayMessage == null ? "" : arrayMessage;
						String statusFlag = bizDataPacket.getString(0, "1819");
						flag = statusFlag == null ? "0" : statusFlag;
						// Field "1326" holds records separated by "|", each split on commas. Index
						// 0 is the market, 1 the account, 2 the delisting status and 3 the risk
						// status.
						String[] array = dataString.split("\\|");
						ArrayList<AccountItem> arrayList = new ArrayList<AccountItem>();
						for (String str : array) {
							AccountItem accountItem = new AccountItem();
							String[] strarray = str.split(",");
							// Only markets "2" and "3" are kept. For example, record "2,A1,1,0"
							// gives openStatus "1" in delist mode but "0" in risk mode.
							if (type.equals("delistclose")
									&& (strarray[0].equals("2") || strarray[0].equals("3"))) {
								// 退市整理板账号
								accountItem.market = strarray[0];
								accountItem.account = strarray[1];
								accountItem.openStatus = strarray[2];
								arrayList.add(accountItem);

							} else if (type.equals("riskclose")
									&& (strarray[0].equals("2") || strarray[0].equals("3"))) {
								// 风险警示账号
								accountItem.market = strarray[0];
								accountItem.account = strarray[1];
								accountItem.openStatus = strarray[3];
								arrayList.add(accountItem);
							}

						}
						items = arrayList;
						// Old rows are cleared first so that a refresh after closing does not
						// append duplicates.
						contentLayout.removeAllViews();
						checkBoxes = new CheckBox[items.size()];
						marketViews = new TextView[items.size()];
						accountViews = new TextView[items.size()];
						openImages = new ImageView[items.size()];
						for (int i = 0; i < items.size(); i++) {
							View view = getLayoutInflater().inflate(
									R.layout.delist_risk_main_open_item, null);
							checkBoxes[i] = (CheckBox) view
									.findViewById(R.id.cb);
							marketViews[i] = (TextView) view
									.findViewById(R.id.tvMarket);
							marketViews[i].setText(TradeManager
									.getMarketName(items.get(i).market));
							accountViews[i] = (TextView) view
									.findViewById(R.id.tvAccount);
							accountViews[i].setText(items.get(i).account);
							openImages[i] = (ImageView) view
									.findViewById(R.id.ivOpen);
							// A status of "0" means not opened. Such rows cannot be selected. Any
							// other status starts checked, so by default every opened account is
							// selected.
							if ("0".equals(items.get(i).openStatus)) {
								checkBoxes[i].setEnabled(false);
								checkBoxes[i].setChecked(false);
								openImages[i]
										.setImageResource(R.drawable.trade_cdr_unopen);
							} else {
								checkBoxes[i].setEnabled(true);
								checkBoxes[i].setChecked(true);
								openImages[i]
										.setImageResource(R.drawable.trade_cdr_open);
							}
							// The first row hides its divider so the list has no line above it.
							if (i == 0) {
								view.findViewById(R.id.vLine).setVisibility(
										View.GONE);
							}
							contentLayout.addView(view);
						}

					}
				}
			} else if (requestable == closeRequest) {
				if (!bizDataPacket.isSuccess()) {
					// A failed close is reported through promptTrade, while a failed query uses
					// showMessage.
					promptTrade(bizDataPacket.getMessage());
				} else {
					// 注销成功后提示并重新查询
					showMessageDialog(bizDataPacket.getString(0, "1208"),
							new BaseDialog.DialogListener() {

								@Override
								public void onListener() {
									DelistOrRiskClose.refresh(DelistOrRiskClose.this);
								}
							});
				}
			}
		}
	}

	@Override
	public void handleTimeout(Requestable requestable) {
		super.handleTimeout(requestable);

	}

	public final void requestData() {
		// The query sends mode code "0" or "1" under key "1820" and an empty value under "1021".
		RequestPacket requestPacket = TradeManager.createRequest("12332");
		String typeCode = type.equals("delistclose") ? "0" : "1";
		requestPacket.params.put("1820", typeCode);
		requestPacket.params.put("1021", "");
		DataPacket[] packet = { new DataPacket(requestPacket.build()) };
		queryRequest = new ValidationRequest(packet);
		registRequestListener(queryRequest);
		sendRequest(queryRequest, true);
	}

	/**
	 * Static entry point used by the dialog callback to re-run the query on the given activity.
	 */
	public static void refresh(DelistOrRiskClose act) {
		act.requestData();
	}

	@Override
	public boolean OnChildClick(View view) {
		// The header view's tag must be an Integer. Tag 0 closes the screen, and the method
		// returns false in every case.
		final int id = (Integer) view.getTag();
		if (id == 0) {
			finish();
		}
		return false;
	}
}
