/*
 * Lists the electronic-sign records that the server returns for one query, and opens a sign page
 * for the chosen record. init reads mark_id, mark_name and mark_action from the intent extras.
 * onStart sends the query when a trade session is logged in, and handleResponse turns the reply
 * rows into list labels. Both a list tap and a one-row reply go through startSign, which copies
 * the record's fields into a bundle for GalviLiaElectronSignForGuohai.
 */
package com.android.dazhihui.ui.delegate.screen.electronSign;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.format.PriceFormat;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.adapter.ExpandableChildAdapter;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaElectronSignForGuohai;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.util.Hashtable;

public class ElectronSginMenu extends DelegateBaseActivity implements
		DzhHeader.ChildClickListener2, DzhHeader.ChildClickListener {

	public DzhHeader header;
	/**
	 * Query id taken from the extras; 12376 is the only id for which onStart fills in a request.
	 */
	public int markId;
	public String markName;
	/**
	 * Chooses the value sent in field 1026. With 1, a one-row reply also closes this screen after
	 * the sign page opens.
	 */
	public int markAction;
	public ListView listView;
	/**
	 * Rows of the last successful reply, in list order, so a tapped position indexes straight into
	 * this array.
	 */
	public Hashtable<String, String>[] records;

	public ExpandableChildAdapter adapter;
	/**
	 * The request last sent by onStart, kept so handleResponse can recognise its own reply by
	 * identity.
	 */
	public ValidationRequest request;

	@Override
	public boolean OnChildClick(View v) {
		int id = ((Integer) v.getTag()).intValue();
		switch (id) {
		case 0:
			finish();
			break;

		default:
			break;
		}
		return true;
	}

	public void onOptionMenuSelect(int t) {
		
	}

	@Override
	public void changeLookFace(LookFace lookface) {
		super.changeLookFace(lookface);
		header.refreshLookFace();;
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleConfig config) {
		config.titleStyle = 40;
		config.title = markName;
		config.clickListener = this;
	}

	@Override
	public void getTitle(DzhHeader header) {
		this.header = header;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			markId = bundle.getInt("mark_id");
			markName = bundle.getString("mark_name");
			markAction = bundle.getInt("mark_action");
		}
		setContentView(R.layout.trademenu_layout);

		header = (DzhHeader) findViewById(R.id.addTitle);
		header.setHeaderListeners(this, this);
		listView = (ListView) findViewById(R.id.TradeMenu_ListView);
		listView.setOnItemClickListener(itemClickListener);
		if (markId == 12376) {
			String[][] arr2d = PriceFormat.getHeaders("12377");
			String[] nametitle = arr2d[0];
			String[] valuetitle = arr2d[1];
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		// The query is sent only while logged in; otherwise the list stays empty.
		if (TradeManager.isLoggedIn()) {
			DataPacket[] requests = new DataPacket[1];
			RequestPacket req = null;
			if (markId == 12376) {
				req = TradeManager.createRequest(String.valueOf(markId));
				// markAction 1 sends 8, markAction 2 sends 1, and any other value leaves field
				// 1026 unset.
				if (1 == markAction) {
					req.fields.put("1026", "8");
				} else if (2 == markAction) {
					req.fields.put("1026", "1");
				}
			}
			requests[0] = new DataPacket(req.build());
			request = new ValidationRequest(requests);
			registRequestListener(request);
			sendRequest(request, true);
		}
	}

	@Override
	public void handleResponse(Requestable request, Response response) {
		super.handleResponse(request, response);
		ResponsePacket packet = (ResponsePacket) response;
		DataPacket dpData = packet.message;
		// Returns early when the packet fails the connection check.
		if (!DataPacket.checkConnected(dpData, this)) {
			return;
		}
		// Replies to any other request are ignored.
		if (request == this.request) {
			RequestPacket resp = RequestPacket.parse(dpData.payload);
			boolean isThrow = !resp.isSuccess();

			// A failed reply shows the server message. A successful reply with no rows leaves the
			// list as it was.
			if (isThrow) {
				promptTrade(resp.getMessage());
			} else if (resp.getRowCount() > 0) {
				records = resp.rows;
				if (records != null) {
					int count = records.length;
					String[] menuItems = new String[count];
					for (int i = 0; i < count; i++) {
						// Each label is field 1862 of its row, with a missing value turned into a
						// non-null string.
						menuItems[i] = Functions.nonNullString((records[i].get("1862")));
					}
					// With exactly one row, the sign page opens at once. If markAction is 1 this
					// screen finishes; otherwise the one-item list is still set and stays visible.
					if (count == 1) {
						startSign(records[0]);
						if (1 == markAction) {
							finish();
						}
					}
					adapter = new ExpandableChildAdapter(ElectronSginMenu.this,
							menuItems);
					listView.setAdapter(adapter);
				}
			}
		}
	}

	public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// Taps are ignored until records is set, or when the position is past its end.
			if (records != null && position < records.length) {
				startSign(records[position]);
			}
		}
	};

	public final void startSign(Object object) {
		@SuppressWarnings("unchecked")
		Hashtable<String, String> record = (Hashtable<String, String>) object;
		String fundCode;
		String fundCompany;
		String document;
		String limits;
		String capital;
		String callARG;
		String protocol;
		String promptText;
		String signType;
		String accountType;
		// A record whose field 1863 is "1", or whose field 1871 is "0", shows a prompt and opens
		// no sign page.
		if (Functions.nonNullString(record.get("1863")).equals("1")) {
			promptTrade("");
			return;
		}
		if ((record.get("1871") == null ? "" : record.get("1871")).equals("0")) {
			promptTrade("");
			return;
		}
		// Each later field that is missing becomes an empty string before it is passed on.
		accountType = record.get("1021") == null ? "" : record.get("1021");
		fundCode = record.get("1862");
		fundCompany = record.get("1043");
		signType = record.get("1819") == null ? "" : record.get("1819");
		fundCode = record.get("1090") == null ? "" : record.get("1090");
		fundCompany = record.get("1115") == null ? "" : record.get("1115");
		protocol = record.get("1864") == null ? "" : record.get("1864");
		promptText = record.get("1865") == null ? "" : record.get("1865");
		document = record.get("1867") == null ? "" : record.get("1867");
		callARG = record.get("1800") == null ? "" : record.get("1800");
		limits = record.get("6007") == null ? "" : record.get("6007");
		capital = record.get("6008") == null ? "" : record.get("6008");
		openSignPage(fundCode, fundCompany, document, callARG, protocol,
				promptText, signType, accountType, limits, capital);
	}

	private void openSignPage(String fundCode, String fundCompany, String document,
			String callARG, String protocol, String promptText,
			String signType, String accountType, String limits, String captial) {

		// markId is passed as id_Mark next to the record's fields, and each field goes under its
		// own id_ key for the sign page.
		Bundle bundle = new Bundle();
		bundle.putInt("id_Mark", markId);
		bundle.putString("id_fundcode", fundCode);
		bundle.putString("id_fundcompany", fundCompany);
		bundle.putString("id_document", document);
		bundle.putString("id_callARG", callARG);
		bundle.putString("id_protocol", protocol);
		bundle.putString("id_prompttext", promptText);
		bundle.putString("id_signtype", signType);
		bundle.putString("id_accounttype", accountType);
		bundle.putString("id_limits", limits);
		bundle.putString("id_captial", captial);

		startActivity(GalviLiaElectronSignForGuohai.class, bundle);

	}
}
