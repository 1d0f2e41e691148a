/*
 * Sends one trade request when the screen opens and lists the returned entries by name.
 * handleResponse accepts only the stored request. On success it copies four fields from every
 * returned row into rows, shows column 2 of each row as the list titles, and then attaches
 * SignProtocolItemClickListener. Failures and empty results show a message, and the list stays
 * empty.
 */
package com.android.melnero.ui.delegate.screen.trade;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import app.trade.adapter.ExpandableChildAdapter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ValidationRequest;
import app.net.protocol.ResponsePacket;
import app.trade.packet.RequestPacket;
import app.trade.cancel.SignProtocolItemClickListener;
import app.trade.packet.DataPacket;
import app.trade.packet.TradeManager;
import app.ui.theme.LookFace;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

public class TradeSignProtocolScreen extends DelegateBaseActivity implements
		DzhHeader.HeaderListener, DzhHeader.OnHeadMenuClickListener {
	public ListView listView;
	public DzhHeader header;
	public String title;
	/**
	 * This has one row per returned record and four columns, filled in the order of fields 1819,
	 * 1925, 1956 and 1021. It stays null until a successful, non-empty response arrives.
	 */
	public String[][] rows;

	/**
	 * The request is kept so that handleResponse can tell its own response apart from others.
	 */
	public ValidationRequest request;
	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setContentView(R.layout.trade_signprotocol);
		title = this.getString(R.string.TradeRightSet);

		header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		header.setListeners(this, this);
		listView = (ListView) findViewById(R.id.TradeMenu_ListView);
		// The request packet is serialized into a DataPacket and wrapped in a ValidationRequest.
		// The listener is registered before the request is sent.
		RequestPacket req = TradeManager.createRequest("12474");
		DataPacket dt = new DataPacket(req.toBytes());
		request = new ValidationRequest(new DataPacket[] {dt});
		registRequestListener(request);
		sendRequest(request, true);
	}
	
	@Override
	public void handleResponse(Requestable request, Response response) {
		super.handleResponse(request, response);
		ResponsePacket packet = (ResponsePacket)response;
		DataPacket message = packet.message;
		// A response with no message payload is ignored.
		if(message == null) {
			return;
		}
		RequestPacket recv = RequestPacket.fromPayload(message.payload);
		if(request == this.request) {
			// A failed result shows the server's error text. A zero row count shows a notice. In
			// both cases no adapter is set.
			if(!recv.isSuccess()) {
				promptTrade(recv.getErrorMessage());
				return;
			}
			int rowCount = recv.getCount();
			if(rowCount == 0) {
				showMessage("无相关可用权限", true);
				return;
			}
			rows = new String[rowCount][4];
			for(int i = 0; i < rowCount; i++) {
				// Any missing field defaults to an empty string, so every cell in rows is
				// non-null.
				rows[i][0] = recv.getValue(i, "1819", "");
				rows[i][1] = recv.getValue(i, "1925", "");
				rows[i][2] = recv.getValue(i, "1956", "");
				rows[i][3] = recv.getValue(i, "1021", "");
			}
			String[] titles = new String[rows.length];
			for(int i = 0; i < rows.length; i++) {
				// Only the third column is shown as the list title. The other columns remain
				// available in rows.
				titles[i] = rows[i][2];//权限名称
			}
			ExpandableChildAdapter adapter = new ExpandableChildAdapter(this, titles);
			listView.setAdapter(adapter);
			// The click listener is attached only after the adapter is set, and it is given this
			// activity.
			listView.setOnItemClickListener(new SignProtocolItemClickListener(this));
		}
	}
	@Override
	public boolean OnChildClick(View v) {
		int tag = (Integer) v.getTag();
		switch (tag) {
		case 0:
			finish();
			break;
		}
		return false;
	}

	@Override
	public void getTitle(DzhHeader header) {
		this.header = header;
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.HeaderParams headerParams) {
		headerParams.mode = 40;
		headerParams.title = title;
		headerParams.listener = this;
	}

	@Override
	public void changeLookFace(LookFace style) {
		super.changeLookFace(style);
		header.refreshLookFace();
	}
}
