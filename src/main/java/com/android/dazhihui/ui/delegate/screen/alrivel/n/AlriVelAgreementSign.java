/*
 * Lets a logged-in user pick an account and open agreement documents from it before signing. init
 * sends one account query, and handleResponse parses the reply into AccountEntry objects, each
 * holding LinkEntry documents; it sorts them with accountComparator and fills the drop-down. A tap
 * on a link view opens AlriVelAgreementActivity for a result, passing the view id as page_key.
 * When that activity returns RESULT_OK, onActivityResult greys the matching entry of pageTextViews
 * and marks it in pageRead. A successful reply to signRequest shows the server text, and its
 * dialog listener opens AlriVelAutoBalance and closes this screen.
 */
package com.android.dazhihui.ui.delegate.screen.alrivel.n;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.alrivel.listeners.AgreementCheckAllListener;
import app.alrivel.listeners.AgreementDropDownListener;
import app.alrivel.listeners.AgreementSignClickListener;
import app.format.AppConfig;
import app.format.FormatUtils;
import app.trade.args.CommonHelper;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报价回购协议签署
 */
public class AlriVelAgreementSign extends DelegateBaseActivity implements
		DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {

	public ImageView checkImage;
	public Button signButton;
	public DzhHeader header;
	public DropDownEditTextView accountSpinner;
	public boolean protocolChecked;
	public ValidationRequest queryRequest;
	/**请求签署**/
	public ValidationRequest signRequest;
	public ArrayList<AccountEntry> accounts;
	public LinearLayout protocolLayout;
	/**
	 * Indexed by the page_key value that comes back from the agreement screen, so each link view's
	 * id must be a valid position in this list.
	 */
	public List<TextView> pageTextViews = new ArrayList<TextView>();
	/**
	 * Keyed by the same page_key; an entry is set to true only after the agreement screen returns
	 * RESULT_OK for that page.
	 */
	public Map<Integer, Boolean> pageRead = new HashMap<Integer, Boolean>();
	/**
	 * Reads the LinkEntry stored as the view's tag; a view whose entry has an empty nextUrl does
	 * nothing when tapped.
	 */
	public View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final int id = v.getId();
			LinkEntry entry = (LinkEntry) v.getTag();
			if (!TextUtils.isEmpty(entry.nextUrl)) {
				Intent intent = new Intent(AlriVelAgreementSign.this, AlriVelAgreementActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("names", entry.name);
				bundle.putString("nexturl", entry.nextUrl);
				// The view id travels out as page_key and returns in onActivityResult, where it
				// indexes pageTextViews.
				bundle.putInt("page_key", id);
				bundle.putBoolean("ISSHOWTITLE", false);
				// Only for channel id 8635 is an empty encode_type extra added; other channels
				// leave the extra absent.
				if (8635 == AppConfig.getChannelId()) {
					bundle.putString("encode_type", "");
				}
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);
			}
		}
	};

	@Override
	public boolean OnChildClick(View view) {
		// Header child tag 0 closes the screen; every other tag is ignored and the method always
		// returns false.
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
		headParams.title = getResources().getString(R.string.TradeMenu_AlriVel) + "";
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
		DataPacket message = ((ResponsePacket) response).message;
		if (DataPacket.checkConnected(message, this)) {
			RequestPacket rp = RequestPacket.fromPayload(message.payload);
			// Requests are matched by reference, so only replies to the two stored request objects
			// are handled.
			if (request == queryRequest) {
				if (!rp.isSuccess()) {
					showMessage(rp.getErrorMessage(), true);
				} else {
					if (rp.getCount() > 0) {
						// Field 1326 holds records split by "|", each "account,market,flag"; for
						// example "A1,1,1|B2,2,0" yields two entries. Fields 1864 and 1867 fall
						// back to an empty string when missing.
						String accountResults = Functions.toDisplayText(rp.getValue(0, "1326"));
						String orderLimit = rp.getValue(0, "1864");
						if (orderLimit == null) {
							orderLimit = "";
						}
						String products = rp.getValue(0, "1867");
						if (products == null) {
							products = "";
						}
						String isSignedOrders = rp.getValue(0, "1800");
						String[] data = accountResults.split("\\|");
						ArrayList<AccountEntry> entries = new ArrayList<AccountEntry>();
						for (String info : data) {
							AccountEntry ae = new AccountEntry();
							// Each record needs at least three comma-separated parts, or indexing
							// datas fails.
							String[] datas = info.split(",");
							ae.accountNo = datas[0];
							ae.marketCode = datas[1];
							ae.enabled = datas[2];
							// Every account gets the same 1864 value as its remark.
							ae.remark = orderLimit;
							ae.products = new ArrayList<>();
							// The product string is split on the character with code 2 and read in
							// groups of four: name, type, code, url, of which only name and url
							// are kept. Integer division drops a partial group, so 9 parts give 2
							// products, and the same list is rebuilt for each account.
							String[] info3 = CommonHelper.splitByKey("", String.valueOf('\2'), products, -1);
							int length = info3.length;
							length = length / 4;
							for (int i = 0; i < length; i++) {
								LinkEntry oe = new LinkEntry();
								final int base = i * 4;
								oe.name = info3[base + 0];
								String productType = info3[base + 1];
								String productCode = info3[base + 2];
								oe.nextUrl = info3[base + 3];
								ae.products.add(oe);
							}
							entries.add(ae);
						}
						// Sorting before assigning keeps accounts in the same order as the
						// drop-down texts built below.
						Collections.sort(entries, accountComparator);
						accounts = entries;
						ArrayList<String> accountTexts = new ArrayList<>();
						for (AccountEntry entry : accounts) {
							String maskedAccount = "1".equals(entry.enabled)
									? "" : "";//此判断无意义
							StringBuilder sb = new StringBuilder();
							// Each shown text is the masked account number followed by the market
							// code.
							CommonHelper.appendMaskedText(entry.accountNo, sb, "");
							accountTexts.add(sb.append(entry.marketCode).append(maskedAccount).toString());
						}
						accountSpinner.setData(accountTexts, 0, true);
					} else {
						showMessage("您暂无可开通权限的账户！", true);
					}
				}
			} else if (request == signRequest) {
				if (rp.isSuccess()) {
					String msg = Functions.toDisplayText(rp.getValue(0, "1208"));
					// On success the field 1208 text is shown, and leaving the dialog through its
					// listener moves on to AlriVelAutoBalance.
					showMessage(msg, new BaseDialog.DialogListener() {
						@Override
						public void onListener() {
							startActivity(AlriVelAutoBalance.class);
							finish();
						}
					});
				} else {
					promptTrade(rp.getErrorMessage());
				}
			}
		}
	}

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setContentView(R.layout.alrivel_agreement_sign_layout);
		header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		header.setup(this, this);
		protocolLayout = (LinearLayout) findViewById(R.id.llProtocol);

		checkImage = (ImageView) findViewById(R.id.imgCheck);
		signButton = (Button) findViewById(R.id.btnSign);
		signButton.setOnClickListener(new AgreementSignClickListener(this));
		checkImage.setOnClickListener(new AgreementCheckAllListener(this));
		accountSpinner = (DropDownEditTextView) findViewById(R.id.spAccount);
		accountSpinner.setEditable(false);
		accountSpinner.setSelectIcon(R.drawable.arrow_right_contract);
		accountSpinner.setOnItemChangeListener(new AgreementDropDownListener(this));

		// The query is sent only when logged in; otherwise accounts stays null and the drop-down
		// stays empty.
		if (TradeManager.isLoggedIn()) {
			RequestPacket request = TradeManager.createRequest("12376");
			request.params.put("1026", "3");
			DataPacket[] data = new DataPacket[]{new DataPacket(request.toPayload())};
			queryRequest = new ValidationRequest(data);
			registRequestListener(queryRequest);
			sendRequest(queryRequest, true);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (data.getExtras() != null) {
				// A missing page_key reads as 0, so page 0 would be marked read.
				int pos = data.getExtras().getInt("page_key");
				pageTextViews.get(pos).setTextColor(getResources().getColor(R.color.text_gray));
				pageRead.put(pos, true);
			}
		}
	}
	/**
	 * One agreement document: the title shown and the url handed to AlriVelAgreementActivity.
	 */
	public static class LinkEntry {
		public String name;
		public String nextUrl;
	}

	/**
	 * One account from field 1326 with its flag, the shared 1864 remark and the parsed documents.
	 */
	public static class AccountEntry {
		public String accountNo;
		public String marketCode;
		public String enabled;
		public String remark;
		public ArrayList<LinkEntry> products;
	}
	/**
	 * Builds a cancelable, auto-dismissing dialog; button2 is left null, so only the first button
	 * is set.
	 */
	public void showConfirmDialog(String title, String message) {
		BaseDialog dialog = new BaseDialog();
		dialog.title = title;
		dialog.cancelable = true;
		dialog.message = message;
		dialog.button1 = "";
		dialog.autoDismiss = true;
		dialog.button2 = null;
		dialog.showSafely(this);
	}
	/**
	 * Each entry scores the integer in column 2 of a mappingTable row whose first two columns
	 * equal its account and market; with no break, the last matching row wins, and an unmatched
	 * entry scores 0. Returning score2 - score1 puts higher scores first: scores 5 and 2 give -3,
	 * so o1 sorts ahead.
	 */
	public final Comparator<AccountEntry> accountComparator = new Comparator<AccountEntry>() {
		@Override
		public int compare(AccountEntry o1, AccountEntry o2) {
			int score1 = 0;
			int score2 = 0;
			for (int i = 0; i < TradeManager.mappingTable.length; i++) {
				if (TradeManager.mappingTable[i][0].equals(o1.accountNo)
						&& TradeManager.mappingTable[i][1].equals(o1.marketCode)) {
					score1 = FormatUtils.parseIntSafe(TradeManager.mappingTable[i][2]);
				}
				if (TradeManager.mappingTable[i][0].equals(o2.accountNo)
						&& TradeManager.mappingTable[i][1].equals(o2.marketCode)) {
					score2 = FormatUtils.parseIntSafe(TradeManager.mappingTable[i][2]);
				}
			}
			return score2 - score1;
		}
	};
}
