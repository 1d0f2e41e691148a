/*
 * Lists the sign entries in the ElecSignInfo passed under "ElecSignInfo" and records, by name,
 * which of them the user has opened. Opening one goes through performSign, which greys its text
 * and then acts by entry type: it sends a request whose reply handleResponse shows, opens a
 * browser page, or opens a URL. Opened names are kept per sign type in static lists, restored in
 * init and rewritten in onPause. In onPause the count also sets the read state on
 * GalviLiaOneKeySignActivity. A list with exactly one entry is acted on at once, and no rows are
 * shown.
 */
package com.android.melnero.ui.delegate.screen.galvilia;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.ui.theme.LookFace;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import galvilia.listeners.ElecSignTextClickListener;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.otc.TradeBrowser;
import com.android.dazhihui.ui.delegate.screen.galvilia.ElecSignInfo;
import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaOneKeySignActivity;
import com.android.dazhihui.ui.delegate.screen.galvilia.SignDomin;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.util.ArrayList;
import java.util.List;

public class GalviLiaElecSignActivity extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
	public DzhHeader header;
	public ValidationRequest typeOneRequest;
	public ValidationRequest typeTwoRequest;
	public ElecSignInfo signInfo = null;
	public ArrayList<SignDomin> signList = null;// 电子文本列表
	public LinearLayout container = null;
	/**
	 * signType comes from the "SignType" extra. Values 1 and 2 select the request, the saved list
	 * and the read-state field; 0, the default when no extras are present, selects none of these.
	 */
	public int signType = 0;
	//签属前
	public static List<String> savedSignTypeTwo = new ArrayList<String>();
	public static List<String> savedSignTypeOne = new ArrayList<String>();
	//签属后
	public List<String> checkedSigns = new ArrayList<String>();
	public int signCount;

	/**
	 * onlyPerform is true only in the single-entry case. It travels in the request's extra to
	 * handleResponse, and for type "1" pages it closes this activity after the browser opens.
	 */
	public final void performSign(TextView textView, SignDomin signDomin, boolean onlyPerform) {
		if (textView != null) {
			textView.setTextColor(Color.LTGRAY);
		}
		// The name is recorded before any request, so an entry counts as opened even if its
		// request later fails.
		if (!checkedSigns.contains(signDomin.name)) {
			checkedSigns.add(signDomin.name);
		}
		if (signDomin.type.equals("0")) {
			switch (signType) {
			case 1:
				RequestPacket requestPacket = TradeManager.createRequest(String.valueOf(12384));
				requestPacket.params.put("1090", signInfo.productCode);
				requestPacket.params.put("1115", signInfo.clientNum);
				requestPacket.params.put("1868", signDomin.content);
				requestPacket.params.put("1800", signInfo.fileName);
				DataPacket[] packets = { new DataPacket(requestPacket.encode()) };
				typeOneRequest = new ValidationRequest(packets);
				// The extra is how the reply handler learns whether this was the single-entry
				// case, since the field is reused for every send.
				typeOneRequest.extra = onlyPerform;
				registRequestListener(typeOneRequest);
				sendRequest(typeOneRequest, true);
				break;
			case 2:
				RequestPacket typeTwoPacket = TradeManager.createRequest(String.valueOf(12378));
				typeTwoPacket.params.put("1864", signInfo.accountNum);
				typeTwoPacket.params.put("1868", signDomin.content);
				typeTwoPacket.params.put("1800", signInfo.fileName);
				DataPacket[] typeTwoPackets = {new DataPacket(typeTwoPacket.encode())};
				typeTwoRequest = new ValidationRequest(typeTwoPackets);
				typeTwoRequest.extra = onlyPerform;
				registRequestListener(typeTwoRequest);
				sendRequest(typeTwoRequest, true);
				break;
			default:
				break;
			}
		} else if (signDomin.type.equals("1")) {// 页面 打开页面并显示
			TradeBrowser.open(this, signDomin.url);
			if (onlyPerform) {
				finish();
			}
		} else if (signDomin.type.equals("5")) {
			TradeManager.openUrl(signDomin.url, GalviLiaElecSignActivity.this);
		}
	}

	@Override
	public boolean OnChildClick(View v) {
		int tag = (Integer) v.getTag();
		switch (tag) {
		case 0://返回
			finish();
			
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void changeLookFace(LookFace face) {
		super.changeLookFace(face);
		header.applyLookFace();

	}

	@Override
	public void createTitleObj(Context context, DzhHeader.HeaderParams headerParams) {
		headerParams.title = getResources().getString(R.string.GalviLia_HTXZ);
		headerParams.style = 40;
		headerParams.listener = this;
	}

	@Override
	public void getTitle(DzhHeader header) {
		this.header = header;
	}

	@Override
	public void handleResponse(Requestable r, Response respone) {
		super.handleResponse(r, respone);
		DataPacket message = ((ResponsePacket) respone).message;
		if (!DataPacket.checkConnected(message, this)) {
			return;
		}

		boolean onlyPerform = false;
		// Replies are matched by identity with the latest request of each kind, so a reply to a
		// request that the field no longer holds is ignored.
		if (r == typeTwoRequest || r == typeOneRequest) {
			if (r.getExtra() != null && r.getExtra() instanceof Boolean)
				onlyPerform = (Boolean) r.getExtra();

			RequestPacket result = RequestPacket.parse(message.payload);
			// msg stays empty when a successful reply has no rows; otherwise it is the error text
			// or the first row's "1208" value.
			String msg = "";
			if (!result.isSuccess()) {
				msg = result.getMessage();
			} else {
				if (result.getRowCount() > 0) {
					msg = result.getString(0, "1208");
				}
			}
			showResultDialog(msg, onlyPerform);
		}

	}

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setContentView(R.layout.trade_galvilia_elec_sign_layout);

		this.header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		this.header.setup(this, this);

		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				signInfo = bundle.getParcelable("ElecSignInfo");
				signList = signInfo.signList;
				signType = bundle.getInt("SignType");

			}
		}

		//初始化签属前已签合同
		switch (signType) {
		case 1:
			// Restores names opened during earlier visits with the same sign type, so they show
			// grey and count toward the total.
			checkedSigns.addAll(savedSignTypeOne);
			break;
		case 2:
			checkedSigns.addAll(savedSignTypeTwo);
			break;
		default:
			break;
		}

		container = (LinearLayout) findViewById(R.id.ll_main);

		if (signList != null) {
			signCount = signList.size();
			// A single entry sets the read state to 0 up front and is performed immediately with
			// onlyPerform true.
			if (signCount == 1) {// 单签不显示页面
				switch (signType) {
				case 1:
					GalviLiaOneKeySignActivity.contractReadState = 0;
					break;
				case 2:
					GalviLiaOneKeySignActivity.signReadState = 0;
					break;
				default:
					break;
				}
				performSign(null, signList.get(0), true);
			} else {
				for (int i = 0; i < signCount; i++) {
					TextView textView = new TextView(this);
					textView.setTextSize(22.0f);
					if (checkedSigns.contains(signList.get(i).name)) {
						textView.setTextColor(Color.LTGRAY);
					} else {
						textView.setTextColor(Color.BLUE);
					}
					textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
					textView.setClickable(true);
					textView.setText(signList.get(i).name);
					textView.setOnClickListener(new ElecSignTextClickListener(this, textView, i));
					container.addView(textView);// 加到容器里
				}
			}
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		super.onPause();
		// State codes are 0 when every entry was opened, 2 when some were and 1 when none were;
		// for example, 2 of 3 gives 2. If restored names push signedCount above signCount, no
		// branch matches and the state is left as it was.
		int signedCount = checkedSigns.size();
		switch (signType) {
		case 1:
			if (signedCount == signCount) {
				GalviLiaOneKeySignActivity.contractReadState = 0;
			} else if (signedCount < signCount && signedCount > 0) {
				GalviLiaOneKeySignActivity.contractReadState = 2;
			} else if (signedCount == 0) {
				GalviLiaOneKeySignActivity.contractReadState = 1;
			}
			// The static list is replaced rather than appended to, so it mirrors checkedSigns as
			// of this pause.
			savedSignTypeOne.clear();
			savedSignTypeOne.addAll(checkedSigns);
			break;
		case 2:
			if (signedCount == signCount) {
				GalviLiaOneKeySignActivity.signReadState = 0;
			} else if (signedCount < signCount && signedCount > 0) {
				GalviLiaOneKeySignActivity.signReadState = 2;
			} else if (signedCount == 0) {
				GalviLiaOneKeySignActivity.signReadState = 1;
			}
			savedSignTypeTwo.clear();
			savedSignTypeTwo.addAll(checkedSigns);
			break;
		default:
			break;
		}
	}
}
