/*
 * Drives a bond order form: typing a six-character code makes CodeTextWatcher call queryStockName.
 * The response to that query, in handleResponse, fills the account, market, name, holder code and
 * price, then sends a second query whose response fills the available amount. The confirm button
 * shows a summary dialog and, on approval, sends an order through submitEntrust or
 * submitEntrustAlt according to entrustType, and handleResponse shows the result. accountNo,
 * marketCode and holderCode are shared state: the query response and PriceSelectListener write
 * them, CodeTextWatcher resets them, and the order methods read them at send time.
 */
package bond.entrust;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.login.listeners.BaseTradeFragment;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

/**
 * 展开界面——委托
 */
public class BondEntrustFragment extends BaseTradeFragment implements View.OnClickListener {
	public ValidationRequest queryRequest = null;
	/**
	 * handleResponse tells replies apart by comparing the request object with these fields, so
	 * each new send replaces its field and a late reply to an older request matches no branch and
	 * is ignored.
	 */
	public ValidationRequest priceRequest = null, orderRequest, altOrderRequest;
	public View rootView;
	public DropDownEditTextView accountSpinner;
	public EditText codeEdit, numEdit, priceEdit;
	public TextView availableText, priceLabel, numLabel, countText, nameText, dayText;
	public Button allButton, halfButton, thirdButton, fourthButton, confirmButton, cancelButton;
	public LinearLayout daysLayout;
	/**
	 * marketCode and accountNo start empty and go back to empty whenever the code is not six
	 * characters long; a null holderCode is sent as an empty value by submitEntrust.
	 */
	public String marketCode = "", holderCode, accountNo = "", secuKind;
	public boolean isBuy;
	/**
	 * Rows are read as column 0 the account number, column 1 its market code and column 2 a marker
	 * checked when picking the market after a code query.
	 */
	public String[][] accountTable = TradeManager.accountTable;
	/**
	 * Read from the arguments in onCreateView; values 0 to 3 set isBuy and secuKind, and choose
	 * which order method runs on confirm and with which query type.
	 */
	public int entrustType = 0;

	/**
	 * Static, taking the fragment explicitly; it returns silently on a null code or when not
	 * logged in, otherwise stores the new request in owner.queryRequest so handleResponse can
	 * recognise the reply.
	 */
	public static void queryStockName(BondEntrustFragment owner, String code) {
		if (code == null || !TradeManager.isLoggedIn()) return;
		BondEntrustFragment fragment = owner;
		RequestPacket request = TradeManager.createRequest("");
		request.params.put("", "");
		request.params.put("", code);
		DataPacket[] dataPackets = new DataPacket[1];
		dataPackets[0] = new DataPacket(request.build());
		fragment.queryRequest = new ValidationRequest(dataPackets);
		fragment.registRequestListener(fragment.queryRequest);
		fragment.sendRequest(fragment.queryRequest, true);
	}

	public final void clearCode() {
		codeEdit.setText("");
	}

	/**
	 * Reads account, market, holder code, code, price and amount at call time, so every field must
	 * already hold the values the user confirmed.
	 */
	public final void submitEntrust(int queryType) {
		RequestPacket request = TradeManager.createRequest("");
		request.params.put("", String.valueOf(queryType));
		request.params.put("", accountNo);
		request.params.put("", marketCode);
		request.params.put("", holderCode == null ? "" : holderCode);
		request.params.put("", Functions.safeString(codeEdit.getText().toString()));//证券代码
		String price = priceEdit.getText().toString();
		price = price == null ? "" : price;
		request.params.put("", price);//委托价格
		request.params.put("", "");
		String amount = numEdit.getText().toString();
		amount = amount == null ? "" : amount;
		request.params.put("", amount);//委托数量

		DataPacket[] dataPackets = new DataPacket[1];
		dataPackets[0] = new DataPacket(request.build());
		orderRequest = new ValidationRequest(dataPackets);
		registRequestListener(orderRequest);
		sendRequest(orderRequest, true);
		// Runs after the request is built: emptying the code fires CodeTextWatcher, which clears
		// the price, amount, account and market fields that were just read.
		clearCode();
	}

	/**
	 * Tries three column names in order on row 0, the first chosen by isBuy, and returns the first
	 * non-empty value, or an empty string when all three are empty.
	 */
	public final String extractPrice(RequestPacket psr) {
		ArrayList<String> priceFields = new ArrayList<String>();
		priceFields.add(isBuy ? "" : "");
		priceFields.add("");
		priceFields.add("");
		for (int i = 0; i < priceFields.size(); i++) {
			String price = psr.getString(0, priceFields.get(i));
			if (!TextUtils.isEmpty(price)) {
				return price;
			}
		}
		return "";
	}

	@Override
	public void handleResponse(Requestable r, Response response) {
		super.handleResponse(r, response);
		if (response == null) {
			return;
		}
		ResponsePacket packet = (ResponsePacket) response;
		DataPacket data = packet.message;
		boolean success = DataPacket.checkConnected(data, getActivity());
		RequestPacket psr = RequestPacket.parse(data.payload);
		if (success) {
			// Reply to the code query: picks the account and market, selects the matching spinner
			// entry, shows the name and price, then chains the amount query.
			if (r == queryRequest) {
				if (psr.isSuccess()) {
					int count = psr.getRowCount();
					if (count > 0) {
						accountNo = Functions.safeString(psr.getString(0, ""));
						if (accountTable != null) {
							// Scans from the last row to the first and every matching row
							// overwrites marketCode, so with no marked row the lowest-index match
							// wins; for example with matches at rows 0 and 2 the market comes from
							// row 0. A marked row stops the scan at once, so the highest-index
							// marked row wins.
							for (int k = accountTable.length - 1; k >= 0; k--) {
								if (accountTable[k][0].equals(accountNo)) {
									// 带标记的账户直接选用，停止查找
									if (accountTable[k][2] != null && accountTable[k][2].equals("")) {
										marketCode = accountTable[k][1];
										break;
									}
									marketCode = accountTable[k][1];
								}
							}
						}
					}
					// Selects the first spinner entry whose text contains both the market code and
					// the display form of the account; if none matches, the selection is left as
					// it was.
					ArrayList<String> allContent = accountSpinner.getDataList();
					for (int i = 0; i < allContent.size(); i++) {
						String item = allContent.get(i);
						if (item.contains(marketCode) && item.contains(TradeManager.toDisplayName(accountNo))) {
							accountSpinner.setData(accountSpinner.getDataList(), i, true);

							break;
						}
					}
					String name = Functions.safeString(psr.getString(0, ""));
					nameText.setText(name);
					// Kept for submitEntrust, which sends it with the order.
					holderCode = psr.getString(0, "");
					String price = extractPrice(psr);
					priceEdit.setText(price == null ? "" : price);
					String market = marketCode;
					String code = codeEdit.getText().toString();
					String queryPrice = extractPrice(psr);
					// The amount query needs a known market; if no account row matched, marketCode
					// is still empty after the reset done while the code was shorter, and no query
					// is sent.
					if (TradeManager.isLoggedIn() && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(market)) {
						RequestPacket priceQuery = TradeManager.createRequest("");
						priceQuery.params.put("", accountNo);
						priceQuery.params.put("", market);
						priceQuery.params.put("", code);
						priceQuery.params.put("", queryPrice);
						priceQuery.params.put("", secuKind);
						priceQuery.params.put("", "");
						priceQuery.params.put("", "");
						DataPacket[] pricePackets = new DataPacket[1];
						pricePackets[0] = new DataPacket(priceQuery.build());
						priceRequest = new ValidationRequest(pricePackets);
						priceRequest.extra = priceQuery;
						registRequestListener(priceRequest);
						sendRequest(priceRequest, true);
					}
				} else {
					showShortToast(psr.getMessage());
				}
			} else if (r == priceRequest) {
				if (psr.isSuccess()) {
					int count = psr.getRowCount();
					if (count > 0) {
						String price = Functions.safeString(psr.getString(0, ""));
						countText.setText(price);
						// Only type 3 shows the days row; CodeTextWatcher hides it again when the
						// code changes.
						if (entrustType == 3) {
							daysLayout.setVisibility(View.VISIBLE);
							String days = psr.getString(0, "");
							days = days == null ? "" : days;
							dayText.setText(days);
						}
					}
				}
			} else if (r == orderRequest || r == altOrderRequest) {
				if (psr.isSuccess()) {
					String anothercontract = "" + psr.getString(0, "");
					showResultMessage(anothercontract);
				} else {
					String message = psr.getMessage();
					showMessage(message);
				}
			}
		}
	}

	/**
	 * Same flow as submitEntrust but without the holder code and one fixed parameter; it serves
	 * entrust types 1 and 2.
	 */
	public final void submitEntrustAlt(int queryType) {
		RequestPacket request = TradeManager.createRequest("");
		request.params.put("", String.valueOf(queryType));
		request.params.put("", accountNo);
		request.params.put("", marketCode);
		request.params.put("", Functions.safeString(codeEdit.getText().toString()));//证券代码
		String price = priceEdit.getText().toString();
		price = price == null ? "" : price;
		request.params.put("", price);//委托价格
		String amount = numEdit.getText().toString();
		amount = amount == null ? "" : amount;
		request.params.put("", amount);//委托数量
		DataPacket[] dataPackets = new DataPacket[1];
		dataPackets[0] = new DataPacket(request.build());
		altOrderRequest = new ValidationRequest(dataPackets);
		registRequestListener(altOrderRequest);
		sendRequest(altOrderRequest, true);
		clearCode();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_all) {
			String all = countText.getText().toString();
			numEdit.requestFocus();
			if (all.isEmpty() || "".equals(all)) {
				numEdit.setText("");
				numEdit.setSelection(1);
				return;
			}
			// Fills the quantity with the full available amount and puts the cursor at the end.
			numEdit.setText(all);
			numEdit.setSelection(all.length());
		} else if (v.getId() == R.id.btn_half) {// 半仓
			String all = countText.getText().toString();
			numEdit.requestFocus();
			if (all.isEmpty() || "".equals(all)) {
				numEdit.setText("");
				numEdit.setSelection(1);
				return;
			}
			// Halves the amount and rounds down to a multiple of 100: 1250 gives 625, then 6, then
			// 600.
			long alllong = Long.parseLong(all);
			long half = alllong / 2;
			half = half / 100;
			half = half * 100;

			numEdit.setText(String.valueOf(half));
			numEdit.setSelection(String.valueOf(half).length());

		} else if (v.getId() == R.id.btn_third) {///1/3
			String all = countText.getText().toString();
			numEdit.requestFocus();
			if (all.isEmpty() || "".equals(all)) {
				numEdit.setText("");
				numEdit.setSelection(1);
				return;
			}
			// Same rounding for a third: 1000 gives 333, then 3, then 300.
			long alllong = Long.parseLong(all);
			long third = alllong / 3;
			third = third / 100;
			third = third * 100;

			numEdit.setText(String.valueOf(third));
			numEdit.setSelection(String.valueOf(third).length());
		} else if (v.getId() == R.id.btn_fourth) {// 1/4
			String all = countText.getText().toString();
			numEdit.requestFocus();
			if (all.isEmpty() || "".equals(all)) {
				numEdit.setText("");
				numEdit.setSelection(1);
				return;
			}
			// Same rounding for a quarter: 1000 gives 250, then 2, then 200.
			long alllong = Long.parseLong(all);
			long third = alllong / 4;
			third = third / 100;
			third = third * 100;

			numEdit.setText(String.valueOf(third));
			numEdit.setSelection(String.valueOf(third).length());
		} else if (v.getId() == R.id.btn_confirm) {
			/**校验股票代码*/
			String code = codeEdit.getText().toString();
			if (TextUtils.isEmpty(code)) {
				showShortToast("");
				return;
			}
			/**校验委托数量*/
			String price = numEdit.getText().toString();
			if (TextUtils.isEmpty(price)) {
				showShortToast("");
				return;
			}
			// The summary lists the selected account, the code, the price and the quantity, one
			// per line.
			StringBuilder sb = CommonHelper.newBuilder("")
					.append(accountSpinner.getCurrentItem()).append("\n")
					.append("").append(code).append("\n")
					.append(priceLabel.getText()).append("").append(priceEdit.getText().toString()).append("\n")
					.append(numLabel.getText()).append("").append(price).append("\n");
			promptTrade("",
					sb.toString(),
					getString(R.string.confirm),
					getString(R.string.cancel), new BaseDialog.DialogListener() {
						@Override
						public void onListener() {
							// Type 0 sends submitEntrust(2), 1 sends submitEntrustAlt(0), 2 sends
							// submitEntrustAlt(1) and 3 sends submitEntrust(3); any other value
							// sends nothing.
							switch (entrustType) {
								case 0:
									submitEntrust(2);
									break;
								case 1:
									submitEntrustAlt(0);
									break;
								case 2:
									submitEntrustAlt(1);
									break;
								case 3:
									submitEntrust(3);
									break;
							}
						}
					}, null, null);

		} else if (v.getId() == R.id.btn_cancel) {
			// Emptying the code also resets the other fields through CodeTextWatcher.
			clearCode();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		rootView = inflater.inflate(R.layout.trade_bond_entrust, container, false);
		Bundle args = getArguments();
		if (args != null) {
			// Defaults to 0 when the key is absent; with no arguments at all the field keeps its
			// initial 0.
			entrustType = args.getInt("", 0);
		}
		accountSpinner = (DropDownEditTextView) rootView.findViewById(R.id.sp_account);
		codeEdit = (EditText) rootView.findViewById(R.id.et_code);
		numEdit = (EditText) rootView.findViewById(R.id.et_num);
		priceEdit = (EditText) rootView.findViewById(R.id.et_price);
		availableText = (TextView) rootView.findViewById(R.id.tv_ava_count);
		priceLabel = (TextView) rootView.findViewById(R.id.tv_price);
		numLabel = (TextView) rootView.findViewById(R.id.tv_num);
		countText = (TextView) rootView.findViewById(R.id.tv_count);
		nameText = (TextView) rootView.findViewById(R.id.tv_name);
		allButton = (Button) rootView.findViewById(R.id.btn_all);
		halfButton = (Button) rootView.findViewById(R.id.btn_half);
		thirdButton = (Button) rootView.findViewById(R.id.btn_third);
		fourthButton = (Button) rootView.findViewById(R.id.btn_fourth);
		confirmButton = (Button) rootView.findViewById(R.id.btn_confirm);
		cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
		daysLayout = (LinearLayout) rootView.findViewById(R.id.ll_days);
		dayText = (TextView) rootView.findViewById(R.id.tv_day);
		if (entrustType == 0) {
			isBuy = true;
			secuKind = "";
			priceLabel.setText("");
			numLabel.setText("");
			availableText.setText("");
		} else if (entrustType == 3) {
			isBuy = true;
			secuKind = "";
			priceLabel.setText("");
			numLabel.setText("");
			availableText.setText("");
		} else if (entrustType == 2) {
			// Type 2 is the only one with isBuy false, which changes the first column extractPrice
			// reads.
			isBuy = false;
			secuKind = "";
			priceLabel.setText("");
			numLabel.setText("");
			availableText.setText("");
		} else if (entrustType == 1) {
			isBuy = true;
			secuKind = "";
			priceLabel.setText("");
			numLabel.setText("");
			availableText.setText("");
		}
		accountSpinner.setEditable(false);
		// Picking an account in the spinner overwrites accountNo and marketCode from the matching
		// row of the account table.
		PriceSelectListener listener = new PriceSelectListener(this);
		accountSpinner.setOnItemChangeListener(listener);

		ArrayList<String> mSpinnerTitle = new ArrayList<String>();
		if (accountTable != null) {
			StringBuilder sbstr;
			// 每个账户一行，下标由 appendAndRecordSum 推进
			for (int i = 0; i < accountTable.length; i = CommonHelper.appendAndRecordSum(sbstr, accountTable[i][1], mSpinnerTitle, i, 1)) {
				// Each spinner title starts fresh with the account number from column 0.
				sbstr = new StringBuilder();
				CommonHelper.appendTo(accountTable[i][0], sbstr, "");
			}
		}
		// The first account is selected initially.
		accountSpinner.setData(mSpinnerTitle, 0, true);

		// Added after the spinner is filled, so later code edits trigger the query or the reset.
		CodeTextWatcher watcher = new CodeTextWatcher(this);
		codeEdit.addTextChangedListener(watcher);

		allButton.setOnClickListener(this);
		halfButton.setOnClickListener(this);
		thirdButton.setOnClickListener(this);
		fourthButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		return rootView;
	}
}
