/*
 * Balance-inquiry screen: init lays out the form and, when the user is logged in, sends a
 * bank-list request built from packet "11130". handleResponse tells responses apart by comparing
 * the request object with bankListRequest or balanceRequest. A bank-list response fills the
 * drop-down and parallel per-row arrays, and a balance response shows the amount.
 * BankSelectListener then reads the chosen row of bankList by position to set the codes and
 * password fields. Version type 8647 also keeps an account list parallel to the drop-down items
 * and shows the account row.
 */
package com.android.dazhihui.ui.delegate.screen.bank;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.cardstack.view.TransferConfirmClickListener;
import app.format.AppConfig;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ValidationRequest;
import app.net.protocol.ResponsePacket;
import app.trade.args.CommonHelper;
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

public class BalanceInquire extends DelegateBaseActivity
		implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
	public DzhHeader header;
	/**
	 * bankCode, authType and passwordMode are filled by BankSelectListener from the selected bank
	 * row; when the row value is null or empty they fall back to "1", "2" and "1".
	 */
	public String bankCode = null;
	public String authType = null;
	public String passwordMode = null;
	public EditText accountNameView;
	/**
	 * One entry per bank row, used as an index into typeNames; values outside the array are reset
	 * to 0 while parsing.
	 */
	public int[] bankTypes = null;
	public RequestPacket currentResult;
	public EditText passwordView;
	public EditText passwordView2;
	public View dividerLine;
	public Button submitButton;
	public ValidationRequest bankListRequest;
	public ValidationRequest balanceRequest;
	public TextView balanceText;
	/**
	 * Last successful bank-list packet; the listener reads it by drop-down position, so row order
	 * must match the order of bankItems.
	 */
	public RequestPacket bankList;
	public int bankCount;
	public DropDownEditTextView bankNameView;
	public ArrayList<String> bankItems;
	public String[] bankNos; // 银行卡卡号
	public LinearLayout accountLayout;
	/**
	 * Allocated only in init for version type 8647, and filled in step with bankItems, so index i
	 * is the account of drop-down item i.
	 */
	public ArrayList<String> accountList;

	// 类别名称
	public String[] typeNames = {"",
			"",
			""};

	/**
	 * 重写handleresponse
	 */
	@Override
	public void handleResponse(Requestable requestObj, Response response) {
		// The base class processes the response first; this method then only dispatches on which
		// request it answers.
		super.handleResponse(requestObj, response);
		// 获得包
		ResponsePacket respontPacket = (ResponsePacket) response;
		// 数据包
		DataPacket data = respontPacket.message;
		// 数据为空的情况
		if (data == null) {
			// 数据空的时候 银行列表
			if (requestObj == bankListRequest) {
				// Empty data is reported only for the bank-list request; other requests with no
				// data are ignored.
				showErrorMessage("");
			}
		} else {
			// 数据包返回正确
			if (DataPacket.checkConnected(data, this)) {
				// 判断银行列表
				if (requestObj == bankListRequest) {
					currentResult = RequestPacket.parse(data.payload);
					if (currentResult.isSuccess()) {
						bankList = currentResult;
						bankCount = bankList.getRowCount();
						if (bankCount > 0) {
							bankItems = new ArrayList<String>();
							bankTypes = new int[bankCount];
							bankNos = new String[bankCount];
							// 清空账户列表
							if (accountList != null) {
								// Clears entries from an earlier load so the account indexes stay
								// aligned with the rebuilt bankItems.
								accountList.removeAll(accountList);
							}
							for (int i = 0; i < bankCount; i++) {
								String money = currentResult.getString(i, "1017");
								String bankName = Functions.safeString(currentResult.getString(i, "1187")).trim();
								currentResult.getString(i, "1415");
								bankNos[i] = currentResult.getString(i, "1186");
								bankTypes[i] = currentResult.getInt(i, "1028");
								// 类别检验
								if (bankTypes[i] < 0 || bankTypes[i] >= typeNames.length) {
									bankTypes[i] = 0;
									Functions.log("Exception ", "Transfer.java: type index out of boundary");
								}
								String outMoney;
								// 该版本需显示资金账户
								if (AppConfig.getVersionType() == 8647) {
									// Keeps only the last two characters of the row's "1017"
									// value, so "12345678" gives "78"; null or a one-character
									// value passes through safeString instead.
									String _bankId = money == null || money.length() < 2 ? Functions.safeString(money) : money.substring(money.length() - 2, money.length());
									outMoney = CommonHelper.buildThreeTexts(bankName, "", _bankId)
											.append(typeNames[bankTypes[i]]).append(")").toString();
									bankItems.add(outMoney);
									accountList.add(money);
									// Runs on every row, so after the loop the account field shows
									// entry 0, matching the first drop-down item.
									accountNameView.setText(accountList.get(0));
								} else {
									outMoney = CommonHelper.buildTwoTexts(bankName, "")
											.append(typeNames[bankTypes[i]]).append(")").toString();
									bankItems.add(outMoney);
								}
							}
							bankNameView.setItems(bankItems, 0, true);
						} else {
							// No rows: the bank field is cleared and the earlier arrays are left
							// as they were.
							bankNameView.setText("");
						}
					} else {
						showErrorMessage(currentResult.getMessage());
					}
				}
				// 当前余额
				else if (requestObj == balanceRequest) {
					currentResult = RequestPacket.parse(data.payload);
					if (currentResult.isSuccess()) {
						// The balance is taken from row 0; an empty or missing value leaves the
						// balance text unchanged.
						String money = currentResult.getString(0, "1194");
						if (money != null && !money.equals("")) {
							balanceText.setVisibility(View.VISIBLE);
							balanceText.setText("当前余额为： " + money + "");
						}
						// The password is cleared after a successful query so it is not reused for
						// the next one.
						passwordView.setText("");
					} else {
						showErrorMessage(currentResult.getMessage());
					}
				}
			}
		}
	}

	@Override
	public void handleTimeout(Requestable request) {
		super.handleTimeout(request);
		Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean OnChildClick(View child) {
		// A tag of 0 closes the screen; the method always returns false.
		Integer integer = (Integer) child.getTag();
		if (integer == 0) {
			finish();
		}
		return false;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setContentView(R.layout.banlance_inquire_activity);
		header = (DzhHeader) findViewById(R.id.addTitle);
		accountNameView = (EditText) findViewById(R.id.page_one_accoutname);
		accountLayout = (LinearLayout) findViewById(R.id.page_one_ll_accout);
		balanceText = (TextView) findViewById(R.id.tv_balance);
		bankNameView = (DropDownEditTextView) findViewById(R.id.page_one_bankname);
		// The bank field is select-only; its text changes only through the drop-down items.
		bankNameView.setEditable(false);
		bankNameView.initDropDown();
		passwordView = (EditText) findViewById(R.id.page_one_password_cx);
		passwordView2 = (EditText) findViewById(R.id.page_one_password_cx2);
		dividerLine = findViewById(R.id.divide_line1);
		submitButton = (Button) findViewById(R.id.btn_submit);
		// 银行输入框监听
		BankSelectListener listener = new BankSelectListener();
		bankNameView.setOnItemChangeListener(listener);
		submitButton.setOnClickListener(new TransferConfirmClickListener(this));
		header.setup(this, this);
		// 该版本显示资金账户
		if (AppConfig.getVersionType() == 8647) {
			// 初始化可操作区域
			if (accountList == null) {
				// Created once and reused; handleResponse appends to it only under this same
				// version check.
				accountList = new ArrayList<String>();
			}
			accountLayout.setVisibility(View.VISIBLE);
			accountNameView.setText("");
			accountNameView.setEnabled(false);
			dividerLine.setVisibility(View.VISIBLE);
		} else {
			// 否则隐藏
			accountLayout.setVisibility(View.GONE);
			dividerLine.setVisibility(View.GONE);
		}
		// 搞一个请求
		if (TradeManager.isLoggedIn()) {
			// When not logged in, no request is sent and the drop-down stays empty.
			RequestPacket reqPacketBasicData;
			// 请求包
			reqPacketBasicData = TradeManager.createPacket("11130");
			DataPacket[] data = {new DataPacket(reqPacketBasicData.toBytes())};
			// 注册监听
			ValidationRequest request = new ValidationRequest(data);
			// Kept so handleResponse can identify the reply by reference comparison; it is
			// registered before sending so the reply reaches this activity.
			bankListRequest = request;
			registRequestListener(request);
			sendRequest(request, true);
		}
	}

	@Override
	public void getTitle(DzhHeader h) {
		this.header = h;
	}

	@Override
	public void changeLookFace(LookFace lookface) {
		super.changeLookFace(lookface);
		header.refreshLookFace();
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.HeaderParams tp) {
		String title = context.getResources().getString(R.string.balanceinquiry);
		tp.style = 40;
		tp.title = title;
		tp.listener = this;
	}

	/**
	 * 银行选择监听Listener
	 */
	public class BankSelectListener implements DropDownEditTextView.OnItemChangeListener {

		@Override
		public void onItemChange(String item, int pos) {
			// Records the selection before the row fields for pos are read below.
			bankNameView.setCurrentPositon(pos);
			if (bankList != null && bankList.getRowCount() != 0) {
				bankCode = bankList.getString(pos, "1303");
				authType = bankList.getString(pos, "1339");
				passwordMode = bankList.getString(pos, "1340");
				if (bankCode == null || bankCode.equals("")) {
					bankCode = "1";
				}
				if (authType == null || authType.equals("")) {
					authType = "2";
				}
				if (passwordMode == null || passwordMode.equals("")) {
					passwordMode = "1";
				}
				// Password modes: "0" locks both fields, "1" enables only the first with a prompt,
				// "2" enables only the second, "3" enables both; any other value leaves the fields
				// as they were.
				if (passwordMode.equals("0")) {
					CommonHelper.lockInput(passwordView);
					passwordView.setText("");
					passwordView.setHint("");
					passwordView.setEnabled(false);
					CommonHelper.lockInput(passwordView2);
					passwordView2.setText("");
					passwordView2.setHint("");
					passwordView2.setEnabled(false);
				} else if (passwordMode.equals("1")) {
					CommonHelper.unlockInput(passwordView);
					passwordView.setText("");
					passwordView.setHint("请输入银行密码");
					passwordView.setEnabled(true);
					CommonHelper.lockInput(passwordView2);
					passwordView2.setText("");
					passwordView2.setHint("");
					passwordView2.setEnabled(false);
				} else if (passwordMode.equals("2")) {
					CommonHelper.lockInput(passwordView);
					passwordView.setText("");
					passwordView.setHint("");
					passwordView.setEnabled(false);
					CommonHelper.unlockInput(passwordView2);
					passwordView2.setText("");
					passwordView2.setHint("");
					passwordView2.setEnabled(true);
				} else if (passwordMode.equals("3")) {
					CommonHelper.unlockInput(passwordView);
					passwordView.setText("");
					passwordView.setHint("请输入银行密码");
					passwordView.setEnabled(true);
					CommonHelper.unlockInput(passwordView2);
					passwordView2.setText("");
					passwordView2.setHint("");
					passwordView2.setEnabled(true);
				}
			}
			// 隐藏余额
			balanceText.setVisibility(View.GONE);
			// 同步显示所选银行对应的资金账户
			if (AppConfig.getVersionType() == 8647) {
				// Relies on accountList being parallel to the bank rows, as built in
				// handleResponse, so pos picks the same row's account.
				accountNameView.setText(accountList.get(pos));
			}
		}
	}
}
