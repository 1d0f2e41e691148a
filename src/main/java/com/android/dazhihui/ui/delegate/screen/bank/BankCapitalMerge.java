/*
 * Capital-merge screen: init sends request "12092" and marks it pending in requestCode.
 * handleResponse keeps rows whose "1028" field is "0" and picks an active row as the main account,
 * or the first kept row if none is active. It then sums the amounts of the other inactive rows
 * with the same remark into validAmount, rounding to two decimals at each step. The confirm button
 * opens a dialog whose confirm action goes to MergeConfirmListener, and onKeyDown blocks the back
 * key while requestCode is 12100.
 */
package com.android.dazhihui.ui.delegate.screen.bank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.cardstack.view.BankAccountData;
import app.cardstack.view.MergeConfirmListener;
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
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BankCapitalMerge extends DelegateBaseActivity
		implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {

	public DzhHeader header;
	public EditText validAmountView;
	public EditText accountView;
	public EditText validPassView;
	public Button confirmButton;
	public ArrayList<String> moneyTypes;
	/**
	 * Money-type name looked up from typeKey; it is the only drop-down item and is also shown in
	 * the confirm dialog.
	 */
	public String moneyTypeCode;
	public String accountCode;
	public DropDownEditTextView moneyTypeView;
	public ValidationRequest submitRequest;
	public ArrayList<BankAccountData.BankAccountInfo> accountItems;
	/**
	 * Remark of the main account; other accounts are summed into validAmount only when their
	 * remark equals it.
	 */
	public String typeKey;
	/**
	 * Running sum of the mergeable balances, stored already rounded to two decimals.
	 */
	public double validAmount;
	public boolean hasMatch = false;
	public String accountName;
	public Button detailButton;
	public ValidationRequest mergeRequest;
	/**
	 * 12092 while the account-list request is pending, reset to -1 by any response; onKeyDown
	 * compares it with 12100.
	 */
	public int requestCode = -1;

	@Override
	public boolean OnChildClick(View child) {
		Integer integer = (Integer) child.getTag();
		if (integer == 0) {
			finish();
		}
		return false;
	}

	@Override
	public void changeLookFace(LookFace lookface) {
		super.changeLookFace(lookface);
		header.refreshLookFace();
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.HeaderParams tp) {
		String title = "";
		tp.style = 40;
		tp.title = title;
		tp.listener = this;
	}

	@Override
	public void getTitle(DzhHeader h) {
		this.header = h;
	}

	@Override
	public void handleResponse(Requestable requestObj, Response response) {
		super.handleResponse(requestObj, response);
		// Any response clears the pending marker, so the back key works again afterwards.
		requestCode = -1;
		// 获得包
		ResponsePacket respontPacket = (ResponsePacket) response;
		// 数据
		DataPacket data = respontPacket.message;
		if (data == null) {
			// A response without data is dropped with no message.
			return;
		} else {
			// 资金账号请求
			if (requestObj == mergeRequest) {
				RequestPacket packet = RequestPacket.parse(data.payload);
				if (packet.isSuccess()) {
					// 得到数据数量和保存数据
					int count = packet.getRowCount();
					if (count == 0) {
						showMessage("未取到资金账号", true);
						return;
					}
					// 资金账号请求数据列表
					for (int i = 0; i < count; i++) {
						String type = packet.getString(i, "1028");
						// Only rows whose "1028" value is "0" are collected; other rows are
						// skipped entirely.
						if (type.equals("0")) {
							BankAccountData.BankAccountInfo accountInfo
									= new BankAccountData.BankAccountInfo();
							accountInfo.balance = packet.getString(i, "1017");
							accountInfo.status = packet.getString(i, "1077");
							accountInfo.accountNo = packet.getString(i, "1186");
							accountInfo.bankId = packet.getString(i, "1187");
							if (!TextUtils.isEmpty(accountInfo.bankId)) {
								accountInfo.bankId = accountInfo.bankId.trim();
							}
							accountInfo.bankToSecPassword = packet.getString(i, "1303");
							accountInfo.currency = packet.getString(i, "1079");
							accountInfo.accountType = packet.getString(i, "1078");
							accountInfo.remark = packet.getString(i, "1028");
							accountInfo.level = packet.getString(i, "1413");
							accountInfo.activeFlag = packet.getString(i, "1415");
							accountInfo.queryBankPassword = packet.getString(i, "1340");
							accountInfo.secToBankPassword = packet.getString(i, "1339");
							accountItems.add(accountInfo);
							// If several rows are active, each overwrites the previous one, so the
							// last active row becomes the main account.
							if (accountInfo.isActive()) {
								hasMatch = true;
								accountCode = accountInfo.balance;
								accountName = accountInfo.bankId;
								typeKey = accountInfo.remark;
								moneyTypeCode = TradeManager.getMoneyTypeName(typeKey);
							}
						}
					}
					if (hasMatch) {
						accountView.setText(accountCode + "(" + accountName + ")");
						moneyTypes.add(moneyTypeCode);
						moneyTypeView.setItems(moneyTypes, 0, true);
						moneyTypeView.setClickable(false);
						// Pattern "###0.00" gives two decimals; for example 0.1 + 0.2 =
						// 0.30000000000000004 formats to "0.30" and parses back to 0.3.
						DecimalFormat fmt = new DecimalFormat("###0.00");
						int size = accountItems.size();
						for (int i = 0; i < size; i++) {
							BankAccountData.BankAccountInfo accountInfo = accountItems.get(i);
							// defaultCount 0 sums the currency field and 1 sums the accountType
							// field; any other value adds nothing. For example, inactive rows of
							// 100.5 and 20.25 give 120.75.
							if (!accountInfo.isActive() && accountInfo.remark.equals(typeKey)) {
								if (BankAccountData.defaultCount == 0) {
									double balance = Double.parseDouble(accountInfo.currency);
									validAmount += balance;
									validAmount = Double.parseDouble(fmt.format(validAmount));
								} else if (BankAccountData.defaultCount == 1) {
									double balance = Double.parseDouble(accountInfo.accountType);
									validAmount += balance;
									validAmount = Double.parseDouble(fmt.format(validAmount));
								}
							}
						}
						validAmountView.setText(fmt.format(validAmount));
					} else if (accountItems.isEmpty()) {
						showMessage("未取到资金账号", true);
					} else {
						// No active row: the first collected row acts as the main account, and the
						// loop below starts at index 1 so that row is not added to its own sum.
						validAmount = 0;
						BankAccountData.BankAccountInfo accountInfo = accountItems.get(0);
						accountCode = accountInfo.balance;
						accountName = accountInfo.bankId;
						accountView.setText(accountCode + "(" + accountName + ")");
						typeKey = accountInfo.remark;
						moneyTypeCode = TradeManager.getMoneyTypeName(typeKey);
						moneyTypes.add(moneyTypeCode);
						moneyTypeView.setItems(moneyTypes, 0, true);
						moneyTypeView.setClickable(false);
						DecimalFormat fmt = new DecimalFormat("###0.00");
						int size = accountItems.size();
						for (int i = 1; i < size; i++) {
							BankAccountData.BankAccountInfo accountInfo1 = accountItems.get(i);
							if (!accountInfo1.isActive() && accountInfo1.remark.equals(typeKey)) {
								if (BankAccountData.defaultCount == 0) {
									double balance = Double.parseDouble(accountInfo1.currency);
									validAmount += balance;
									validAmount = Double.parseDouble(fmt.format(validAmount));
								} else if (BankAccountData.defaultCount == 1) {
									double balance = Double.parseDouble(accountInfo1.accountType);
									validAmount += balance;
									validAmount = Double.parseDouble(fmt.format(validAmount));
								}
							}
						}
						validAmountView.setText(fmt.format(validAmount));
					}
				} else {
					// On failure the server message is shown and the submit check below is
					// skipped.
					promptTrade(packet.getMessage());
					return;
				}
			}
			if (requestObj == submitRequest) {
				RequestPacket packet = RequestPacket.parse(data.payload);
				if (packet.isSuccess()) {
					// The success text shown is the "1208" field of row 0.
					showMessage(packet.getString(0, "1208"), true);
				} else {
					promptTrade(packet.getMessage());
					return;
				}
			}
		}
	}

	@Override
	public void init(Bundle savedInstanceState) {
		setContentView(R.layout.trade_capital_merge);
		header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		header.setup(this, this);
		accountView = (EditText) findViewById(R.id.et_account);
		validAmountView = (EditText) findViewById(R.id.et_valid_amount);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		detailButton = (Button) findViewById(R.id.btn_detail);
		moneyTypeView = (DropDownEditTextView) findViewById(R.id.spinner_money_type);
		moneyTypeView.setEditable(false);
		moneyTypeView.initDropDown();
		validPassView = (EditText) findViewById(R.id.et_valid_pass);
		confirmButton.setOnClickListener(new ButtonClickListener());
		detailButton.setOnClickListener(new ButtonClickListener());
		// Without debugEnabled the password field cannot take focus, and confirm does not require
		// a password.
		if (!BankAccountData.debugEnabled) {
			validPassView.setHint("");
			validPassView.setFocusable(false);
		}
		// Both lists are created before the request is sent, so handleResponse can append to them.
		moneyTypes = new ArrayList<String>();
		accountItems = new ArrayList<BankAccountData.BankAccountInfo>();
		requestCode = 12092;
		RequestPacket reqPacketBasicData = TradeManager.createPacket("12092");
		DataPacket[] data = {new DataPacket(reqPacketBasicData.toBytes())};
		mergeRequest = new ValidationRequest(data);
		registRequestListener(mergeRequest);
		sendRequest(mergeRequest, true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	public void onOptionMenuSelect(int flag) {

	}

	public class ButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btn_detail) {
				startActivity(CapitalAccountDetail.class);
			} else if (id == R.id.btn_confirm) {
				String password = validPassView.getText().toString();
				// An empty password blocks the dialog only when debugEnabled is set.
				if (BankAccountData.debugEnabled && password.length() == 0) {
					promptTrade("");
				} else {
					// The dialog lists the account, the money type and the valid amount;
					// confirming passes control to MergeConfirmListener.
					DialogModel model = DialogModel.create();
					CommonHelper.addFieldToModel(accountView, model, "");
					model.add("", moneyTypeCode);
					BaseDialog dialog = CommonHelper.createDialogWithField(validAmountView, model, "");
					dialog.title = "";
					dialog.tableStyle = true;
					dialog.setTableList(model.getTableList());
					dialog.setConfirmButton(getString(R.string.confirm),
							new MergeConfirmListener(BankCapitalMerge.this));
					dialog.setCancelButton(getResources().getString(R.string.cancel), (BaseDialog.DialogListener) null);
					dialog.show(BankCapitalMerge.this);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 合并请求发出后拦截返回键
		if (keyCode == KeyEvent.KEYCODE_BACK && requestCode == 12100) {
			// Returning without calling super means the default back handling does not run for
			// this key press.
			showMessage("委托请求已发送，请查看转账查询，确认是否成功提交", true);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
