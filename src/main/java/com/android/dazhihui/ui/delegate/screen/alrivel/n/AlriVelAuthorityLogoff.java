/*
 * Lets a logged-in user cancel the permission on one of their accounts. init sends the same
 * account query (function 12376 with 1026 set to "3") as the signing screen. handleResponse keeps
 * only accounts whose flag is "1", sorts them with accountComparator and fills the drop-down. The
 * logoff button then sends function 12380 for the selected entry, which works only while accounts
 * and the drop-down texts keep the same order, since onClick indexes accounts by the drop-down's
 * real position.
 */
package com.android.dazhihui.ui.delegate.screen.alrivel.n;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.format.FormatUtils;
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
import java.util.Collections;
import java.util.Comparator;

public class AlriVelAuthorityLogoff extends DelegateBaseActivity implements
		DzhHeader.HeaderListener, DzhHeader.HeaderClickListener,View.OnClickListener {

	/**
	 * cancelButton closes the screen and logoffButton submits the cancellation; both route through
	 * onClick.
	 */
	public Button cancelButton, logoffButton;
	public DzhHeader header;
	public DropDownEditTextView accountSpinner;
	public ArrayList<AccountEntry> accounts;
	/**查询**/
	public ValidationRequest queryRequest;
	/**注销**/
	public ValidationRequest logoffRequest;
	@Override
	public boolean OnChildClick(View view) {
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
		headParams.title = "";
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
			if (request == queryRequest) {
				if (!rp.isSuccess()) {
					showMessage(rp.getErrorMessage(), true);
				} else {
					ArrayList<AccountEntry> data = new ArrayList<AccountEntry>();
					if (rp.getCount() > 0) {
						// Field 1326 is parsed as "account,market,flag" records split by "|"; 1864
						// and 1867 fall back to an empty string when missing.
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
						String[] after = accountResults.split("\\|");
						for (String info1 : after) {
							AccountEntry ae = new AccountEntry();
							// A record with fewer than three comma-separated parts makes info2
							// indexing fail.
							String[] info2 = info1.split(",");
							ae.accountNo = info2[0];
							ae.marketCode = info2[1];
							ae.enabled = info2[2];
							// Only accounts flagged "1" are kept; for "A1,1,1|B2,2,0" just A1
							// reaches the drop-down.
							if (!"1".equals(ae.enabled)) {
								continue;
							}
							// All kept accounts share the same 1864 value, which onClick later
							// sends back as field 1864.
							ae.remark = orderLimit;
							String[] info3 = CommonHelper.splitByKey("", String.valueOf('\2'), products, -1);

							int length = info3.length;
							length = length / 4;
							ArrayList<ProductItem> productItems = new ArrayList<>();
							for (int i = 0; i < length; i++) {
								ProductItem oe = new ProductItem();
								final int base = i * 4;
								String name = info3[base + 0];
								String productType = info3[base + 1];
								String productCode = info3[base + 2];
								String nextUrl = info3[base + 3];
								productItems.add(oe);
							}
							data.add(ae);
						}
					}

					// The list is sorted and published only when at least one account survived
					// filtering; otherwise accounts keeps its previous value.
					if (data.size() > 0) {
						Collections.sort(data, accountComparator);
						accounts = data;
						ArrayList<String> accountTexts = new ArrayList<>();
						for (AccountEntry entry : accounts) {
							// Each text is the masked account number followed by the market code,
							// built in the sorted order so position i matches accounts.get(i).
							if ("1".equals(entry.enabled)) {
								StringBuilder sb = new StringBuilder();
								CommonHelper.appendMaskedText(entry.accountNo, sb, "");
								accountTexts.add(sb.append(entry.marketCode).toString());
							}
						}
						accountSpinner.setData(accountTexts, 0, true);
					}
					// Reached both when the reply has no rows and when no account carries flag
					// "1".
					if (data.isEmpty()) {
						showMessage("您暂无可注销权限的账户！", true);
					}
				}
			} else if (request == logoffRequest) {
				if (rp.isSuccess()) {
					String msg = Functions.toDisplayText(rp.getValue(0, "1208"));
					// On success the field 1208 text from the server is shown.
					showMessage(msg, true);
				} else {
					promptTrade(rp.getErrorMessage());
				}
			}
		}
	}

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setContentView(R.layout.alrivel_authority_logoff_layout);
		header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		header.setup(this, this);
		accountSpinner = (DropDownEditTextView) findViewById(R.id.spAccount);
		accountSpinner.setEditable(false);
		accountSpinner.setSelectIcon(R.drawable.arrow_right_contract);
		cancelButton = (Button) findViewById(R.id.btnCancel);
		logoffButton = (Button) findViewById(R.id.btnLogoff);
		cancelButton.setOnClickListener(this);
		logoffButton.setOnClickListener(this);

		// Without a login no query is sent and accounts stays null, which onClick checks before
		// submitting.
		if (TradeManager.isLoggedIn()) {
			RequestPacket request = TradeManager.createRequest("12376");
			request.params.put("1026", "3");
			DataPacket[] data = new DataPacket[]{new DataPacket(request.toPayload())};
			queryRequest = new ValidationRequest(data);
			registRequestListener(queryRequest);
			sendRequest(queryRequest, true);
		}
	}
    /**
     * An account row here carries no document list, only the number, market, flag and shared
     * remark.
     */
    public static class AccountEntry {
        public String accountNo;
        public String marketCode;
        public String enabled;
        public String remark;
    }
	public static class ProductItem {
	}
	/**
	 * Ranks accounts the same way as the signing screen: the integer in column 2 of the last
	 * mappingTable row matching account and market, 0 when none matches, with higher scores first.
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

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnCancel) {
			finish();
		} else if (R.id.btnLogoff == v.getId()) {
			//注销
			if (accounts == null || accounts.isEmpty()) {
				showMessage("未取到可注销权限的账户！", true);
				return;
			}
			// The real position must index accounts, which holds because both were filled from the
			// same sorted list.
			int pos = accountSpinner.getRealPosition();
			String remarks = accounts.get(pos).remark;
			String accountNo = accounts.get(pos).accountNo;
			String marketCode = accounts.get(pos).marketCode;
			// Function 12380 carries 1026 set to "1" plus the remark, account (1021) and market
			// (1019) of the chosen entry.
			RequestPacket request = TradeManager.createRequest("12380");
			request.params.put("1026", String.valueOf(1));
			request.params.put("1864", remarks);
			request.params.put("1021", accountNo);
			request.params.put("1019", marketCode);
			DataPacket[] data = new DataPacket[]{new DataPacket(request.toPayload())};
			logoffRequest = new ValidationRequest(data);
			registRequestListener(logoffRequest);
			sendRequest(logoffRequest, true);
		}
	}
}
