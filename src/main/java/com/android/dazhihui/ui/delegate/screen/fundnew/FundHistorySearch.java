/*
 * Looks up a single fund by code and then routes the user on from the result. init reads the mode
 * flags from the intent extras, and onResume, the title and handleResponse then branch on them.
 * searchFund sends a trade query and keeps it in the request field. handleResponse accepts only
 * the reply to that request and reads row 0. It marks or appends the fund in the shared
 * AppConfig.fundTable and saves it. It then opens an auto-invest, purchase or detail screen, or
 * shows a toast.
 */
package com.android.dazhihui.ui.delegate.screen.fundnew;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.trade.args.CommonHelper;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.format.AppConfig;
import app.ui.theme.LookFace;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.fund.autoinvest.ui.FundStatusUtils;
import app.lib.main.ui.trade.screen.fundquery.FundSearchClickListener;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.fundauto.FundAutoAddActivity;
import com.android.melnero.ui.delegate.screen.fundnew.history.HistorySearchView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

/**
 * 搜索基金产品
 */
public class FundHistorySearch extends DelegateBaseActivity implements DzhHeader.ChildClickListener2, DzhHeader.ChildClickListener{
    
    public HistorySearchView searchView;
    
    public DzhHeader header;
    
    /**
     * Set from the isFuzzy extra. True gives the company-search title and makes onResume run an
     * empty query instead of loading history.
     */
    public boolean fuzzy = false;
    
    /**
     * The last request sent by searchFund; handleResponse ignores any reply whose request object
     * is not this one.
     */
    public ValidationRequest request;
    
	/**
	 * From the jumpflag extra. When true, a found fund leads to a trade or auto-invest screen and
	 * this activity finishes; when false, the detail screen opens instead.
	 */
	public boolean jumpFlag;
    
    public boolean fundOpen = false;
    
    /**
     * Only read when jumpFlag is true. It picks the auto-invest plan screen over the
     * subscribe/purchase screen.
     */
    public boolean isType = false;

	
	@Override
	public void createTitleObj(Context context, DzhHeader.TitleConfig tc) {
		tc.style = 40;
		if(fuzzy){
			tc.title = "基金公司搜索";
		}else{			
			tc.title = "产品搜索";
		}
		tc.listener = this;
	}
	
	@Override
	public boolean OnChildClick(View v) {
		// Only tag 0 is acted on; every tag returns false.
		int id = (Integer) v.getTag();
		switch (id) {
		case 0:
			int screenHeight = getWindow().getDecorView().getHeight();
			
			Rect frame = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			// The keyboard counts as showing when the visible frame ends above two thirds of the
			// decor height. With height 1800 and frame bottom 1000, 1200 > 1000, so the first
			// press only hides the keyboard. With bottom 1800 the activity finishes.
			if (screenHeight * 2 / 3 > frame.bottom) {
				// 这时软键盘出来了,隐藏软键盘
				View view = getWindow().peekDecorView();
				// Hiding needs a window token, so without an attached view nothing happens and the
				// activity stays open.
				if (view != null && view.getWindowToken() != null) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			} else {
				finish();
			}
			return false;
		}
		return false;
	}

	
	@Override
	public void getTitle(DzhHeader header) {
		this.header = header;
	};
	
	@Override
	public void changeLookFace(LookFace skin) {
		super.changeLookFace(skin);
		header.changeLookFace();
	}

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setContentView(R.layout.company_search_layout);
		// With no extras, every flag keeps its default of false.
		Bundle vdata = this.getIntent().getExtras();
		if( vdata != null){
			fuzzy = vdata.getBoolean("isFuzzy", false);
			jumpFlag = vdata.getBoolean("jumpflag", false);
			isType = vdata.getBoolean("type", false);
			fundOpen = vdata.getBoolean("isFundOpen", false);
		}
		header = (DzhHeader)findViewById(R.id.mainmenu_upbar);
		header.create(this, this);
		searchView = (HistorySearchView)findViewById(R.id.search_view);
		// Fund input is capped at 20 characters.
		searchView.setEditTextMaxLength(20);
		searchView.setOnClickSearch(new FundSearchClickListener(this));
		searchView.setFuzzy(fuzzy);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(fuzzy){
			// Runs on every resume, so returning to this screen repeats the empty query or reloads
			// history.
			searchView.searchItems("");
		}else{			
			searchView.setTextHintSearch("请输入基金代码搜索");
			searchView.loadHistoryItems();
		}
	};
	
	/**
	 * 搜索获取基金信息
	 * @param search
	 * @param fundCode
	 */
	public static void searchFund(FundHistorySearch search, String fundCode){
		// Nothing is sent and request is left unchanged unless a trade session is logged in. Field
		// 1090 carries the fund code. The packet is wrapped as a one-element ValidationRequest and
		// stored on the activity so handleResponse can match it.
		if(TradeManager.isLoggedIn()){
			RequestPacket requestPacket = TradeManager.createRequest(String.valueOf(11916));
			requestPacket.params.put("1206", String.valueOf(0));
			requestPacket.params.put("1277", String.valueOf(1));
			requestPacket.params.put("1090", fundCode);
			requestPacket.params.put("1321", "0");
			requestPacket.params.put("1972", "");
			DataPacket[] dataPackets = new DataPacket[1];
			dataPackets[0] = new DataPacket(requestPacket.build());
			search.request = new ValidationRequest(dataPackets);
			// The listener is registered before sending so the reply reaches this activity's
			// handleResponse.
			search.registRequestListener(search.request);
			search.sendRequest(search.request, true);
		}
	}
	
	@Override
	public void handleResponse(Requestable requestObject, Response response) {
		// The superclass sees every response first; only after that is a null response dropped.
		super.handleResponse(requestObject, response);
		if (response == null) {
			return;
		}
		if (requestObject == request) {
			DataPacket dataPacket = ((ResponsePacket) response).message;
			// A false result from checkConnected ends handling with nothing shown here.
			if (!DataPacket.checkConnected(dataPacket, this)) {
				return;
			}
			RequestPacket requestPacket = RequestPacket.parse(dataPacket.payload);
			if (!requestPacket.isOk()) {
				showShortToast(requestPacket.getMessage());
				return;
			}
			// An empty result gives a not-found toast. Otherwise only row 0 is used, even when
			// more rows come back.
			if(requestPacket.getRowCount() <= 0){
				showShortToast("未查到该基金信息");
				return;
			}
			// Each field from row 0 is null-checked into an empty string and trimmed. The status
			// is also turned into display text by FundStatusUtils, and the jump branch below
			// compares against that text.
			String productName = Functions.nonNull(
					requestPacket.getString(0, "1091")).trim();
			String productCode = requestPacket.getString(0, "1090");
			productCode = (productCode == null ? "" : productCode).trim();
			String productValue = requestPacket.getString(0, "1094");
			productValue = (productValue == null ? "" : productValue).trim();
			String productLevel = requestPacket.getString(0, "1336");
			productLevel = (productLevel == null ? "" : productLevel).trim();
			String productType = requestPacket.getString(0, "1261");
			productType = (productType == null ? "" : productType).trim();
			String productStatus = requestPacket.getString(0, "1338");
			productStatus = FundStatusUtils.getStatusText(
					(productStatus == null ? "" : productStatus).trim());
			String productCompanyID = requestPacket.getString(0, "1115");
			productCompanyID = (productCompanyID == null ? "" : productCompanyID).trim();
			String productCompanyName = requestPacket.getString(0, "1089");
			productCompanyName = (productCompanyName == null ? "" : productCompanyName).trim();
			String productChargeWays = requestPacket.getString(0, "1256");
			productChargeWays = (productChargeWays == null ? "" : productChargeWays).trim();
			String productstr1323 = requestPacket.getString(0, "1323");
			productstr1323 = (productstr1323 == null ? "" : productstr1323).trim();
            
			// 更新基金记录表：已有该基金则标记，否则追加一行
			AppConfig appConfig = AppConfig.getInstance();
			AppConfig.getInstance();
			// Rows hold name, code and a flag. A row matching both name and code gets flag "1".
			// Otherwise the table grows by one row with the fund appended, and a null table
			// becomes a one-row table.
			if (AppConfig.fundTable != null) {
				boolean isHave = false;
				int i = 0;
				while (true) {
					AppConfig.getInstance();
					if (i >= AppConfig.fundTable.length) {
						break;
					}
					AppConfig.getInstance();
					// equals is called on the stored entries, so each row's name and code must be
					// non-null.
					if (AppConfig.fundTable[i][0].equals(productName)) {
						AppConfig.getInstance();
						if (AppConfig.fundTable[i][1].equals(productCode)) {
							AppConfig.getInstance();
							AppConfig.fundTable[i][2] = "1";
							isHave = true;
							break;
						}
					}
					i++;
				}
				if (!isHave) {
					AppConfig.getInstance();
					// clone copies only the outer array, so the carried-over rows are the same row
					// arrays. With 3 rows and no match, the new table has 4 rows and the fund goes
					// into index 3.
					String[][] tab = AppConfig.fundTable.clone();
					AppConfig.getInstance();
					AppConfig.fundTable = new String[tab.length + 1][3];
					for (int j = 0; j < tab.length; j++) {
						AppConfig.getInstance();
						AppConfig.fundTable[j] = tab[j];
					}
					AppConfig.getInstance();
					AppConfig.fundTable[tab.length][0] = productName;
					AppConfig.getInstance();
					AppConfig.fundTable[tab.length][1] = productCode;
					AppConfig.getInstance();
					AppConfig.fundTable[tab.length][2] = "1";
				}
			} else {
				AppConfig.getInstance();
				AppConfig.fundTable = new String[1][3];
				AppConfig.getInstance();
				AppConfig.fundTable[0][0] = productName;
				AppConfig.getInstance();
				AppConfig.fundTable[0][1] = productCode;
				AppConfig.getInstance();
				AppConfig.fundTable[0][2] = "1";
			}
			// The table is saved before any navigation, whichever branch follows.
			appConfig.save(57);
			appConfig.close();
			Bundle mBundle = new Bundle();
			mBundle.putString("productCode", productCode);
			mBundle.putString("productName", productName);
			mBundle.putString("productValue", productValue);
			mBundle.putString("productStatus", productStatus);
			mBundle.putString("productLevel", productLevel);
			mBundle.putString("productType", productType);
			mBundle.putString("productCompanyId", productCompanyID);
			mBundle.putString("productCompanyName", productCompanyName);
			mBundle.putString("productChargeWays", productChargeWays);
			mBundle.putString("productstr1323", productstr1323);
			// After this branch the activity always finishes, even when only a toast was shown.
			if(jumpFlag){
				if(isType){//快速定投
					// Auto-invest accepts any of the three open statuses.
					if(productStatus.equals("可申购") || productStatus.equals("可认购")
							|| productStatus.equals("可申认购")){
						//跳转到添加定投计划页面
						startActivity(FundAutoAddActivity.class, mBundle);
					}else{	
						showShortToast("该基金不可定投");
					}
					
				}else {
					// 可申购 opens the entrust screen with screenId 1 and 可认购 with screenId 0. A fund
					// shown as 可申认购 gets the toast here, although the auto-invest check accepts
					// it.
					if(productStatus.equals("可申购")){
						startActivity(FundEntrustNew.class, 
								CommonHelper.bundleStringInt("codes", productCode, "screenId", 1));	
					}else if(productStatus.equals("可认购")){
						startActivity(FundEntrustNew.class, 
								CommonHelper.bundleStringInt("codes", productCode, "screenId", 0));
					}else {
						showShortToast("该基金不可申认购");
					}
				}
				finish();
			}else {
				// No finish here, so the search screen stays under the detail screen.
				startActivity(FundDetailProductActivity.class, mBundle);
			}

		}
	
	}
	
}
