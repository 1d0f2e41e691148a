/*
 * Runs an electronic-signature screen: it reads intent extras, splits the document extra into sign
 * items, and sets up two optional period/range spinners. A single item is shown inline, either as
 * text fetched from the server or as a page in the WebView; several items become underlined links.
 * The YES button requires the agreement checkbox and then branches on mark. With 12376 it submits
 * shareholder accounts (request 12380), after a multi-choice dialog when signType is "1". With
 * 12382 it sends a bind request (12386). handleResponse tells replies apart by comparing the
 * requester with the four stored request fields.
 */
package com.android.dazhihui.ui.delegate.screen.galvilia;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.args.CommonHelper;
import app.ui.theme.LookFace;
import galvilia.listeners.AccountChoiceListener;
import galvilia.listeners.AccountConfirmListener;
import galvilia.listeners.ElectronSignNextListener;
import galvilia.listeners.GuohaiSignConfirmListener;
import galvilia.listeners.ElectronSignItemClick;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/** 电子签名 */
public class GalviLiaElectronSignForGuohai extends DelegateBaseActivity implements DzhHeader.OnChildClickListener, DzhHeader.TitleCreator
{
	/**
	 * Selects the flow. 12376 uses protocolUrl with requests 12378/12380, and 12382 uses
	 * fundCode/fundCompany with requests 12384/12386; any other value makes YES do nothing once
	 * the box is checked.
	 */
	public int mark;
	public String fundCode;//输入的基金代码
	public String fundCompany;//基金公司
	public TextView promptTextView;// 显示的文本
	public String promptText;// 显示的文本
	public LinearLayout bookFrame;
	public CheckBox yiJingCheck;
	/**
	 * Raw item list whose fields are separated by char 2, in groups of four: title, value, type,
	 * url.
	 */
	public String document;
	/**
	 * limits and capital share one format: only the text after the first ';' is used, entries are
	 * split on ',' and each entry on ':' into code and label.
	 */
	public String limits;
	public String capital;
	public String khqxLabels[];
	public String khqxCodes[];
	public String zjfwLabels[];
	public String zjfwCodes[];
	public LinearLayout spinnerLayout ;
	public Spinner khqxSpinner;
	public Spinner zjfwSpinner;
	/**
	 * Account codes to submit; filled with every shareholderMap key when the choice dialog opens,
	 * then read by submitSelectedAccounts.
	 */
	public HashSet<String> selectedAccounts;
	/**
	 * Maps column 1 of a matched TradeManager.accountTypes row to its column 0; keys go to field
	 * 1019 and values to field 1021 on submit.
	 */
	public HashMap<String, String> shareholderMap;
	public TextView resultView;
	public WebView webView;

	public String callArg;
	public String protocolUrl;
	public String signType;
	public String accountType;

	/**
	 * Sent as field 1396 of the bind request; it is not changed in this class.
	 */
	public int tradeMode = 1;//交易模式
	/**
	 * Decides where a sign/query reply is shown: in resultView when true, otherwise through
	 * promptTrade.
	 */
	public boolean singleItem = false;
	public ArrayList<ElectronSignItem> items;

	/**
	 * Replies are matched by identity against these four fields, so each must hold the most recent
	 * request of its kind.
	 */
	public ValidationRequest queryRequest;//查询请求
	public ValidationRequest signRequest;//签名请求
	public ValidationRequest submitRequest;//提交请求
	public ValidationRequest bindRequest;//绑定请求

	public DzhHeader header;

	public void onOptionMenuSelect(int item) {
	}

	@Override
	public void createTitleObj(Context con, DzhHeader.TitleConfig tc) {
		tc.flags = 40;
		tc.title = "";
		tc.listener = this;
	}

	@Override
	public void getTitle(DzhHeader t) {
		header = t;
	}

	@Override
	public boolean OnChildClick(View c)// 标题栏触发事件
	{
		// Only tag 0 closes the screen; other tags are swallowed, because the method always
		// returns true.
		if((Integer)c.getTag() == 0)
		{
			finish();
		}
		return true;
	}

	/*
	 * 初始化UI控件
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void init(Bundle savedInstanceState) {
		// Created before the layout so the single-item branch further down can add it to
		// bookFrame.
		resultView = new TextView(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mark = bundle.getInt("id_Mark");
			fundCode = bundle.getString("id_fundcode");
			fundCompany = bundle.getString("id_fundcompany");
			document = bundle.getString("id_document");
			callArg = bundle.getString("id_callARG");
			protocolUrl = bundle.getString("id_protocol");
			signType = bundle.getString("id_signtype");
			accountType = bundle.getString("id_accounttype");
			promptText = bundle.getString("id_prompttext");
			limits = bundle.getString("id_limits");
			capital = bundle.getString("id_captial");
			if (document != null) {
				ArrayList<ElectronSignItem> arrayList = new ArrayList<GalviLiaElectronSignForGuohai.ElectronSignItem>();
				// count uses integer division, so a trailing partial group is dropped: 9 fields
				// give 2 items and the ninth field is ignored.
				String[] stockholder = CommonHelper.split("", String.valueOf((char) 2), document, -1);
				int count = stockholder.length / 4;
				for (int i = 0; i < count; i++) {
					ElectronSignItem e = new ElectronSignItem();
					e.title = stockholder[4 * i + 0];
					e.value = stockholder[4 * i + 1];
					e.type = stockholder[4 * i + 2];
					e.url = stockholder[4 * i + 3];
					arrayList.add(e);
				}
				items = arrayList;
			}
		}

		setContentView(R.layout.trade_galvilia_electronsign_guohai);
		webView = (WebView) findViewById(R.id.webview);
		// Each link loads inside the same WebView rather than leaving the screen.
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				//通过newProgress能够实现发加载进度百分比的效果
				setProgress(newProgress * 100);
			}
		});	
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		// Removes these named JavaScript bridge objects, since JavaScript is enabled for loaded
		// pages.
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");
		webView.getSettings().setSavePassword(false);

		header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		header.setup(this, this);
		promptTextView = (TextView) findViewById(R.id.PromptText);
		bookFrame = (LinearLayout) findViewById(R.id.BookFrame);
		yiJingCheck = (CheckBox) findViewById(R.id.YiJing);

		spinnerLayout = (LinearLayout) findViewById(R.id.ll_sp);
		khqxSpinner = (Spinner) findViewById(R.id.sp_khqx);
		zjfwSpinner = (Spinner) findViewById(R.id.sp_zjfw);

		// 初始化两个下拉框的数据，列表倒序显示
		if (limits != null && capital != null && !limits.equals("") && !capital.equals("")) {
			try {
				String khqxStr = limits.split("\\;")[1]; //字符串分割
				String[] khqxList = khqxStr.split("\\,");
				khqxLabels = new String[khqxList.length];
				khqxCodes = new String[khqxList.length];
				int index = 0;
				// Entries are filled in reverse, with labels and codes at the same index. For
				// example, "x;1:a,2:b,3:c" gives labels c,b,a and codes 3,2,1, so a spinner
				// position maps straight to its code when submitting.
				for (int i = khqxList.length - 1; i >= 0; i--) {
					String name[] = khqxList[i].split("\\:");
					khqxLabels[index] = name[1];
					khqxCodes[index] = name[0];
					index++;
				}
				ArrayAdapter<String> khqxAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, khqxLabels);//绑定数据
				khqxAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				khqxSpinner.setAdapter(khqxAdapter);

				String zjfwStr = capital.split("\\;")[1];
				String[] zjfwList = zjfwStr.split("\\,");
				zjfwLabels = new String[zjfwList.length];
				zjfwCodes = new String[zjfwList.length];
				index = 0;
				for (int i = zjfwList.length - 1; i >= 0; i--) {
					String name[] = zjfwList[i].split("\\:");
					zjfwLabels[index] = name[1];
					zjfwCodes[index] = name[0];
					index++;
				}
				ArrayAdapter<String> zjfwAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, zjfwLabels);
				zjfwAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				zjfwSpinner.setAdapter(zjfwAdapter);
			} catch (Exception e) {
				Functions.logException(e);
				spinnerLayout.setVisibility(View.GONE);
			}
		}else{
			spinnerLayout.setVisibility(View.GONE);
		}
		//页面上显示的文本
		promptTextView.setText(promptText);
		((Button) findViewById(R.id.YES)).setOnClickListener(new View.OnClickListener() // 确定
		{

			@Override
			public void onClick(View v) {
				// An unchecked agreement box only shows a prompt with empty text, and nothing is
				// sent.
				if(!(yiJingCheck.isChecked())){
					promptTrade("");
					return;
				}
				if (mark == 12376) {
					// signType "1" makes the user pick shareholder accounts first; any other value
					// submits at once with empty name and code lists.
					if(signType.equals("1")){
						String accType = accountType;
						// accountType holds type names separated by char 2. Each name is matched
						// against column 0 of TradeManager.accountTypes, so duplicate names
						// collapse into one map entry.
						String[] items = CommonHelper.split("", String.valueOf((char) 2), accType, -1);
						if (items == null || items.length == 0) {
							promptTrade("无下发股东类型");
							return;
						}
						// The set is reused across YES presses and cleared, so choices from an
						// earlier dialog do not carry over.
						if (selectedAccounts == null)
							selectedAccounts = new HashSet<String>();
						else
							selectedAccounts.clear();
						shareholderMap = new HashMap<String, String>();
						int nameCount = items.length;
						int accountTypeCount = TradeManager.accountTypes.length;
						for(int i = 0; i < nameCount ; ++i){
							for(int j = 0; j < accountTypeCount ; ++j){
								if(items[i].equals(TradeManager.accountTypes[j][0])){
									shareholderMap.put(TradeManager.accountTypes[j][1], TradeManager.accountTypes[j][0]);
								}
							}
						}
						if (shareholderMap.isEmpty())
							promptTrade("没有匹配的股东账号");
						else {
							// 对子项进行选择
							Set<String> keys = shareholderMap.keySet();
							// mCodes fixes one order for the keys; the dialog rows and the
							// index-based AccountChoiceListener both follow it.
							String[] mCodes = keys.toArray(new String[0]);
							// Every account starts selected, matching checkedItem being all true,
							// so confirming without changes submits them all.
							selectedAccounts.addAll(keys);
							// 定义多选的列表
							boolean[] checkedItem = new boolean[mCodes.length];
							for(int i = 0; i < checkedItem.length; ++i){
								checkedItem[i]=true;
							}
							// The dialog rows display the account codes themselves.
							String[] mItems = new String[mCodes.length];
							for(int i = 0 ; i < mItems.length ; ++i){
								String key = mCodes[i];
								String name = shareholderMap.get(key);
								mItems[i]= mCodes[i];
							}
							AlertDialog.Builder dialog = new AlertDialog.Builder(GalviLiaElectronSignForGuohai.this);
							dialog.setTitle("");
							dialog.setMultiChoiceItems(mItems, checkedItem,new AccountChoiceListener(GalviLiaElectronSignForGuohai.this,mCodes));
							dialog.setPositiveButton("", new AccountConfirmListener(GalviLiaElectronSignForGuohai.this));
							dialog.setNegativeButton("", null);
							dialog.show();
						}
					}else{
						submitSelectedAccounts();
					}
				} else if (mark == 12382) {
					requestBind();
				}
			}
		});
		((Button) findViewById(R.id.NO)).setOnClickListener(new View.OnClickListener() // 取消
		{

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		// Without a document extra, items is null and no sign content is added.
		if (items != null) {
			int itemCount = items.size();
			// Exactly one item is shown inline. Type "0" fetches its text from the server into
			// resultView, and type "1" hides bookFrame and opens the item url in the WebView. Any
			// other type leaves an empty resultView. Zero items fall into the else branch and add
			// nothing.
			if (itemCount == 1) {
				bookFrame.addView(resultView);
				promptTextView.setVisibility(View.GONE);
				ElectronSignItem item = items.get(0);
				if (item.type.equals("0")) {
					sendSignRequest(item);
				} else if (item.type.equals("1")) {
					bookFrame.setVisibility(View.GONE);
					webView.setVisibility(View.VISIBLE);
					webView.loadUrl(item.url);
				}
				singleItem = true;
			} else {
				singleItem = false;
				for (int i = 0; i < itemCount; ++i) {
					TextView textView = new TextView(GalviLiaElectronSignForGuohai.this);
					textView.setTextSize(22);
					textView.setTextColor(getResources().getColor(R.color.contract_color));
					textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
					textView.setClickable(true);
					textView.setText(items.get(i).title);
					// The click listener receives the item's index into items, so the view order
					// must match the list order.
					textView.setOnClickListener(new ElectronSignItemClick(this, i));
					bookFrame.addView(textView);
				}
			}
		}
	}

	/*
	 * 查询电子签名
	 */
	public final void sendSignRequest(ElectronSignItem item) {
		// Builds request 12378 (mark 12376) or 12384 (mark 12382) from item.value and callArg,
		// turning null into an empty string; any other mark sends nothing.
		String funcId = "";
		if (this.mark == 12376) {
			funcId = String.valueOf(12378);
			String pro = Functions.safeString(protocolUrl);
			String requestType = item.value;
			if (requestType == null) requestType = "";
			String arg = callArg;
			if (arg == null) arg = "";
			RequestPacket packet = TradeManager.createPacket(funcId);
			packet.params.put("1864", pro);
			packet.params.put("1868", requestType);
			packet.params.put("1800", arg);
			DataPacket[] dp = {new DataPacket(packet.build())};
			// Storing the request in a field lets handleResponse recognise its reply.
			signRequest = new ValidationRequest(dp);
			registRequestListener(signRequest);
			sendRequest(signRequest, true);
		} else if (this.mark == 12382) {
			funcId = String.valueOf(12384);
			String fundCodeStr = Functions.safeString(fundCode);
			String fundCompanyStr = fundCompany == null ? "" : fundCompany;
			String requestType = item.value;
			if (requestType == null) requestType = "";
			String arg = callArg;
			if (arg == null) arg = "";
			RequestPacket packet = TradeManager.createPacket(funcId);
			packet.params.put("1090", fundCodeStr);
			packet.params.put("1115", fundCompanyStr);
			packet.params.put("1868", requestType);
			packet.params.put("1800", arg);
			DataPacket[] dp = {new DataPacket(packet.build())};
			queryRequest = new ValidationRequest(dp);
			registRequestListener(queryRequest);
			sendRequest(queryRequest, true);
		}
	}

	/*
	 * 请求绑定关系
	 */
	public final void submitSelectedAccounts(){
		String funcId = String.valueOf(12380);//提交选择的股东账号的绑定请求
		String pro = Functions.safeString(protocolUrl);
		String arg = callArg;
		if (arg == null) arg = "";
		
		StringBuilder nameBuilder = new StringBuilder();
		StringBuilder codeBuilder = new StringBuilder();
		// Names and codes are appended in the same loop pass, so their positions line up even
		// though HashSet order is not fixed; each ends with a comma, e.g. codes A and B give
		// "A,B,".
		if(signType.equals("1")){
			for(String code : selectedAccounts){
				String name = shareholderMap.get(code);
				nameBuilder.append(name).append(",");
				codeBuilder.append(code).append(",");
			}
		}

		RequestPacket packet = TradeManager.createPacket(funcId);
		packet.params.put("1864", pro);
		packet.params.put("1026", "0");
		packet.params.put("1021", nameBuilder.toString());
		packet.params.put("1019", codeBuilder.toString());
		packet.params.put("1800", arg);
		// Reads the codes only while the spinner row is visible, which init allows only after both
		// code arrays were built.
		if(spinnerLayout.getVisibility() == View.VISIBLE){
			String khqxPt = khqxCodes[khqxSpinner.getSelectedItemPosition()];
			packet.params.put("6007", khqxPt);
			String zjfwPt = zjfwCodes[zjfwSpinner.getSelectedItemPosition()];
			packet.params.put("6008", zjfwPt);
		}

		DataPacket[] dp = {new DataPacket(packet.build())};
		submitRequest = new ValidationRequest(dp);
		registRequestListener(submitRequest);
		sendRequest(submitRequest, true);
	}

	/*
	 * 请求绑定
	 */
	public final void requestBind(){
		// Bind request for the fund flow; field 1026 is fixed at "0" here, as in the account
		// submit request.
		String funcId = String.valueOf(12386);//提交绑定
		String fundCodeStr = Functions.safeString(fundCode);
		String fundCompanyStr = fundCompany == null ? "" : fundCompany;
		String arg = callArg;
		if (arg == null) arg = "";

		RequestPacket packet = TradeManager.createPacket(funcId);
		packet.params.put("1090", fundCodeStr);
		packet.params.put("1115", fundCompanyStr);
		packet.params.put("1026", "0");
		packet.params.put("1800", arg);
		packet.params.put("1396", String.valueOf(tradeMode));

		DataPacket[] dp = {new DataPacket(packet.build())};
		bindRequest = new ValidationRequest(dp);
		registRequestListener(bindRequest);
		sendRequest(bindRequest, true);
	}

	@Override
	public void handleResponse(Requestable requester, Response response) {
		// The base class handles the response first; an invalid packet stops here, before any
		// request is matched.
		super.handleResponse(requester, response);
		DataPacket data = ((ResponsePacket)response).getMessage();
		if (!DataPacket.isValid(data, this))
			return;
		// Sign and query replies both carry their text in field 1208.
		if (requester == signRequest || requester == queryRequest) {
			RequestPacket request = RequestPacket.parse(data.payload);
			if (!request.isOk()) {
				promptTrade(request.getMessage());
				return;
			}
			String url = request.getValue(0, "1208");
			if (singleItem) {
				resultView.setText(url);
			} else {
				promptTrade(url);
			}
		} else if (requester == submitRequest) {
			RequestPacket request = RequestPacket.parse(data.payload);
			if (!request.isOk()) {
				promptTrade(request.getMessage());
				return;
			}
			// On success, field 1208 is shown through showMessage.
			String errorInfo = request.getValue(0, "1208");
			showMessage(errorInfo, true);
		} else if (requester == bindRequest) {
			RequestPacket request = RequestPacket.parse(data.payload);
			if (!request.isOk()) {
				promptTrade(request.getMessage());
				return;
			}
			String errorInfo = request.getValue(0, "1208");
			// A non-empty field 1947 opens a confirm/cancel dialog instead of the field 1208
			// message; cancelling and dismissing both go to GuohaiSignConfirmListener.
			String msg = request.getValue(0, "1947");//获取提示信息，如果不为空，这弹确认对话框
			if (!TextUtils.isEmpty(msg)) {
				BaseDialog dialog = new BaseDialog();
				dialog.message = msg;
				dialog.setConfirmButton(getString(R.string.confirm), new ElectronSignNextListener(this));
				dialog.setCancelButton(getString(R.string.cancel), new GuohaiSignConfirmListener(this));
				dialog.dismissListener = new GuohaiSignConfirmListener(this);
				dialog.showSafely(this);
			} else {
				showMessage(errorInfo, true);
			}
		}
	}

	/**
	 * 电子签名文档项
	 */
	public static class ElectronSignItem {
		/**
		 * Filled from one four-field group of the document extra; type "0" and "1" pick the inline
		 * display path.
		 */
		public String title;
		public String value;
		public String type;
		public String url;
	}

	@Override
	public void changeLookFace(LookFace lookface)
	{
		// header is set in init, so this runs after the base class restyles the screen and
		// reapplies the look to the title bar.
		super.changeLookFace(lookface);
		header.applyLookFace();
	}
}
