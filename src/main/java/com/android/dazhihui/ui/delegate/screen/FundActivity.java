/*
 * Shows a fund account summary and a paged list of the user's fund holdings, and routes the bottom
 * menu and row taps to other fund screens. In onCreate, when a trade or credit session is logged
 * in, it sends one fund-status request whose codes depend on AppConfig.isNewTrade().
 * handleResponse fills the four summary TextViews from that reply and only then starts the paged
 * holdings request. Each holdings page appends FundItems to the shared fundItems list, advances
 * loadedCount and chains the next page until the server total is reached or a page comes back
 * short. FundAdapter renders fundItems.
 */
package com.android.dazhihui.ui.delegate.screen;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.format.AppConfig;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.ui.theme.LookFace;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.login.listeners.FundActivityLoginListener;
import app.fund.autoinvest.ui.FundStatusUtils;

import app.format.PriceFormat;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundEntrustNew;
import com.android.melnero.ui.delegate.screen.fund.FundFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.fund.FundMenu;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

/**
 * Serves as its own header listener, header click listener and click listener for the five bottom
 * menu bars.
 */
public class FundActivity extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener, View.OnClickListener {
	
	public ListView fundList;
	public FundAdapter adapter;
	public ImageView emptyImage;
	public DzhHeader header;
	public TextView canUsedText, totalFundText; //可用资金，总资产
	public TextView totalBalanceText, canGetText; //总盈亏，可取资金
	/**
	 * Multiplied by dp sizes to get pixels: at density 2.0 the 10dp header padding becomes 20px.
	 */
	public float density = 1.0f; //以160dpi为基准
	//基金分页
	public int rowCount = 0;
	/**
	 * -1 means no total is known yet; every holdings reply overwrites it, and the paging logic
	 * treats -1 as "judge by whether the page was full".
	 */
	public int totalCount = -1;
	/**
	 * Rows already appended to fundItems; it is sent as the start offset ("1206") of the next page
	 * request, so it must grow only by rows actually added.
	 */
	public int loadedCount = 0;
	/**
	 * The first page asks for 30 rows; once any non-empty page is handled it is set to 10 for all
	 * later pages.
	 */
	public int pageSize = 30;
	//LayoutInflater
	public LayoutInflater inflater;
	/**
	 * Assigned by the FundAdapter constructor rather than here; onClick and ItemClickListener read
	 * it, so the adapter must be built before any tap.
	 */
	public Context context;
	//请求
	public ValidationRequest myFundRequest, oldFundStatusRequest, newFundStatusRequest;
	/**
	 * Each request is kept in a field so handleResponse can match a reply to its request by
	 * identity.
	 */
	public ValidationRequest myFundRequestNew;
	
	public String[] fieldNames, fieldCodes;
	/**
	 * Only appended to, in handleResponse, and read by FundAdapter; its order is the order rows
	 * arrived across pages.
	 */
	public ArrayList<FundItem> fundItems = new ArrayList<FundItem>();
	public boolean paused = false;
	public LinearLayout menuBuy, menuSell, menuHolding, menuRevoke, menuMore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.fund_tab_fragment);
        header = (DzhHeader) findViewById(R.id.mainmenu_upbarfund);
		header.setVisibility(View.VISIBLE);
		fundList = (ListView) this.findViewById(R.id.my_fund_list);
		emptyImage = (ImageView) this.findViewById(R.id.img_nothing);
		density = getResources().getDisplayMetrics().density;
		canUsedText = (TextView) findViewById(R.id.can_used_money);
		canGetText = (TextView) findViewById(R.id.can_get_money);
		totalBalanceText = (TextView) findViewById(R.id.total_balance);
		totalFundText = (TextView) findViewById(R.id.total_fund);

		header.setHeaderListeners(this, this);
		// The "我的基金" label is added as a list header, which shifts ListView positions by one; row
		// taps therefore use the view tag instead of the position.
		TextView textView = new TextView(this);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(0xff333333);
		// This replaces the CENTER gravity set two lines above, so the label sits bottom-left.
		textView.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		textView.setPadding((int)(10 * density), 0, 0, 0);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		textView.setMinHeight((int)(25 * density));
		textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		textView.setText("我的基金");
		// Passed as not selectable, and it carries no tag, so ItemClickListener ignores it.
		fundList.addHeaderView(textView, null, false);
		// The constructor also sets context and inflater, which later code depends on.
		adapter = new FundAdapter(this);
		fundList.setAdapter(adapter);
		fundList.setOnItemClickListener(new ItemClickListener());
		
		menuBuy = (LinearLayout) findViewById(R.id.fund_menu_mairu);
		menuSell = (LinearLayout) findViewById(R.id.fund_menu_maichu);
		menuHolding = (LinearLayout) findViewById(R.id.fund_menu_chicang);
		menuRevoke = (LinearLayout) findViewById(R.id.fund_menu_chedan);
		menuMore = (LinearLayout) findViewById(R.id.fund_menu_more);
		menuBuy.setOnClickListener(this);
		menuSell.setOnClickListener(this);
		menuHolding.setOnClickListener(this);
		menuRevoke.setOnClickListener(this);
		menuMore.setOnClickListener(this);
		
		
		// Only the fund-status request is sent here; the holdings list is requested from
		// handleResponse after that status reply succeeds.
		if (AppConfig.isNewTrade()) {
			// With neither a trade nor a credit login nothing is sent, and the summary and list
			// keep their layout defaults.
			if (TradeManager.isTradeLogin() || TradeManager.isCreditLogin()) {
				//资金信息
				RequestPacket req = TradeManager.newRequest("12710");
				req.params.put("1028", "0");
				req.params.put("1234", "1");
				req.params.put("6098", "1");
				DataPacket[] packets = { new DataPacket(req.toBytes()) };
				registRequestListener(newFundStatusRequest = new ValidationRequest(packets));
				sendRequest(newFundStatusRequest, !paused);
			}
		} else {
			if (TradeManager.isTradeLogin() || TradeManager.isCreditLogin()) {
				//资金信息
				RequestPacket req = TradeManager.newRequest("11104");
				req.params.put("1028", "0");
				req.params.put("1234", "1");
				req.params.put("6098", "1");
				DataPacket[] packets = { new DataPacket(req.toBytes()) };
				registRequestListener(oldFundStatusRequest = new ValidationRequest(packets));
				sendRequest(oldFundStatusRequest, !paused);
			}
		}
	}
    
	@Override
	public boolean OnChildClick(View view) {
		// The tag must be an Integer: a null tag fails at intValue() and any other type fails the
		// cast. Tag 0 closes the screen; every other value is ignored.
		Integer id = (Integer) view.getTag();
		switch (id.intValue()) {
		case 0:
			finish();
			break;
		default:
			break;
		}
		// Returns false in every case.
		return false;
	}

    /**
     * Old-mode page request: offset loadedCount, size pageSize. Reassigning myFundRequest means
     * only the latest page's reply is matched; the flag is ANDed with !paused, and chained pages
     * pass false.
     */
    public void loadMyFunds(boolean dailog) {
		if (TradeManager.isTradeLogin() || TradeManager.isCreditLogin()) {
			RequestPacket requestPacket = TradeManager.newRequest("11906");
			requestPacket.params.put("1206", String.valueOf(loadedCount));
			requestPacket.params.put("1277", String.valueOf(pageSize));
			DataPacket[] packets = { new DataPacket(requestPacket.toBytes()) };
			registRequestListener(myFundRequest = new ValidationRequest(packets));
			sendRequest(myFundRequest, !paused && dailog);
		}
	}
    
    /**
     * New-mode version of loadMyFunds, with a different request code and an extra "2315"
     * parameter; its reply is matched through myFundRequestNew.
     */
    public void loadNewFunds(boolean dailog) {
    	if (TradeManager.isTradeLogin() || TradeManager.isCreditLogin()) {
    		RequestPacket requestPacket = TradeManager.newRequest("12696");
    		requestPacket.params.put("1206", String.valueOf(loadedCount));
    		requestPacket.params.put("1277", String.valueOf(pageSize));
    		requestPacket.params.put("2315", "2");
    		DataPacket[] packets = new DataPacket[1];
    		packets[0] = new DataPacket(requestPacket.toBytes());
    		registRequestListener(myFundRequestNew = new ValidationRequest(packets));
    		sendRequest(myFundRequestNew, !paused && dailog);
    	}
    }
    
    /**
     * Assigned only in the buy branch for one broker id; handleResponse compares replies against
     * it.
     */
    public ValidationRequest buyCheckRequest = null;
    @Override
    public void onClick(View view) {
    	int id = view.getId();
    	Bundle bundle;    	
    	Resources resources = this.getResources();
		// The buy button branches on broker id: one id opens a browser page, another sends a check
		// request first, and every other id opens FundEntrustNew directly with screenId 1.
		if (id == R.id.fund_menu_mairu) {
			if (AppConfig.getBrokerId() == 8631) {
				bundle = new Bundle();
				bundle.putString("nexturl", FundStatusUtils.getFundTradeUrl());
				bundle.putString("names", "长城理财");
				this.startActivity(BrowserActivity.class, bundle);
			}else if (AppConfig.getBrokerId() == 8654) {
                RequestPacket requestPacket = TradeManager.newRequest("12796");
                requestPacket.params.put("1026","3");
                requestPacket.params.put("2315","0");
                DataPacket[] packets = { new DataPacket(requestPacket.toBytes()) };
                registRequestListener(buyCheckRequest = new ValidationRequest(packets));
                // Passed true regardless of paused.
                sendRequest(buyCheckRequest, true);
            } else {
				bundle = new Bundle();
				bundle.putInt("screenId", 1);
				this.startActivity(FundEntrustNew.class, bundle);
				Functions.statisticsUserAction("", 20050);
			}
		} else if (id == R.id.fund_menu_maichu) {
			bundle = new Bundle();
			if (AppConfig.isNewTrade()) {
				// The id_Mark code follows the trade mode and equals the list query code that
				// loadNewFunds or loadMyFunds sends (12696 or 11906).
				bundle.putInt("id_Mark", 12696);
			} else {				
				bundle.putInt("id_Mark", 11906);
			}
			// Reads the string through context, which the adapter constructor set to this
			// activity; the other branches use resources for the same purpose.
			bundle.putString("name_Mark", this.context.getString(R.string.HZ_JJSH));
			// Sell and row taps pass mark_type 3; holdings and revoke pass 1.
			bundle.putInt("mark_type", 3);
			this.startActivity(FundFragmentActivity.class, bundle);
			Functions.statisticsUserAction("", 20051);
		} else if (id == R.id.fund_menu_chicang) {
			bundle = new Bundle();
			if (AppConfig.isNewTrade()) {
				bundle.putInt("id_Mark", 12696);
			} else {				
				bundle.putInt("id_Mark", 11906);
			}
			bundle.putString("name_Mark", resources.getString(R.string.HZ_FGMX));
			bundle.putInt("mark_type", 1);
			this.startActivity(FundFragmentActivity.class, bundle);
		} else if (id == R.id.fund_menu_chedan) {
			bundle = new Bundle();
			if (AppConfig.isNewTrade()) {
				// The revoke screen uses its own pair of codes, again chosen by trade mode.
				bundle.putInt("id_Mark", 12698);
			} else {				
				bundle.putInt("id_Mark", 11908);
			}
			bundle.putString("name_Mark", resources.getString(R.string.HZ_JJCD));
			bundle.putInt("mark_type", 1);
			this.startActivity(FundFragmentActivity.class, bundle);
		} else if (id == R.id.fund_menu_more) {
			this.startActivity(FundMenu.class);
		}
    }
    
    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
    	// Supplies the header's height, listener and title when the header is built.
    	params.height = 40;
		params.listener = this;
		params.title = "基金";
	}
    
    @Override
    public void getTitle(DzhHeader title) {
    	// Replaces the header found in onCreate with the instance the header framework hands over.
    	header = title;
	}
    
    @Override
    public void changeLookFace(LookFace lf) {
    	super.changeLookFace(lf);
    	// The header repaints after the superclass has applied the new look.
    	header.refresh();
    }

	@Override
	public void handleResponse(Requestable request, Response response) {
		// The superclass runs first; the response must be a ResponsePacket or the cast throws, and
		// a null message skips all handling.
		super.handleResponse(request, response);
		DataPacket message = ((ResponsePacket) response).message;
		if (message != null) {
			// Dispatch is by reference equality with the stored request fields; a reply to a page
			// request that has since been superseded matches none of them and is dropped.
			if (request == oldFundStatusRequest) {				
				RequestPacket parsePacket = RequestPacket.parse(message.payload);
				if (parsePacket.isSuccess()) {
					int count = parsePacket.getCount();
					if (count > 0) {											
						// Picks the first row whose "1415" field is "1", else row 0. Example: with
						// 3 rows whose "1415" values are "0","1","1", k becomes 1.
						int k = 0;
						for (int i = 0; i < count; i++) {
							String code = parsePacket.getString(i, "1415");
							if (code != null && code.equals("1")) {
								k = i;
								break;
							}
						}
						String sumtotalCanUsed = parsePacket.getString(k, "1078");// 可用资金
						// A null or empty value shows "--", the same rule used for the other three
						// summary fields.
						if (!TextUtils.isEmpty(sumtotalCanUsed)) {
							canUsedText.setText(sumtotalCanUsed);
						} else {
							canUsedText.setText("--");
						}
						String totalFundStr = parsePacket.getString(k, "1266");// 总资产
						if (!TextUtils.isEmpty(totalFundStr)) {
							totalFundText.setText(totalFundStr);
						} else {
							totalFundText.setText("--");
						}

						String totalBalanceStr = parsePacket.getString(k, "6099");// 总盈亏
						if (!TextUtils.isEmpty(totalBalanceStr)) {
							totalBalanceText.setText(totalBalanceStr);
							double totalBalanceDouble = Functions.parseDouble(totalBalanceStr);
							// Profit colour follows the sign: "-12.50" parses to -12.5 and gets
							// bule_color, a positive value gets red, and zero gets black.
							if (totalBalanceDouble > 0) {
								totalBalanceText.setTextColor(0xffff0000);
							} else if (totalBalanceDouble < 0) {
								totalBalanceText.setTextColor(getResources().getColor(R.color.bule_color));
							} else {
								totalBalanceText.setTextColor(0xff000000);
							}
						} else {
							totalBalanceText.setText("--");
						}

						String canGet = parsePacket.getString(k, "1079");// 可取资金
						if (!TextUtils.isEmpty(canGet)) {
							canGetText.setText(canGet);
						} else {
							canGetText.setText("--");
						}
												
						//只有资金状态查询成功后才发基金分页请求
						loadMyFunds(true);
					}
				}
			} else if (request == newFundStatusRequest) {
				RequestPacket parsePacket = RequestPacket.parse(message.payload);
				if (parsePacket.isSuccess()) {
					int count = parsePacket.getCount();
					if (count > 0) {
						int k = 0;
						for (int i = 0; i < count; i++) {
							String code = parsePacket.getString(i, "1415");
							if (code != null && code.equals("1")) {
								k = i;
								break;
							}
						}
						String sumtotalCanUsed = parsePacket.getString(k, "1078");// 可用资金
						if (!TextUtils.isEmpty(sumtotalCanUsed)) {
							canUsedText.setText(sumtotalCanUsed);
						} else {
							canUsedText.setText("--");
						}
						// New mode fills the same TextViews from different field codes than the
						// old-mode branch.
						String totalFundStr = parsePacket.getString(k, "1065");// 总资产
						if (!TextUtils.isEmpty(totalFundStr)) {
							totalFundText.setText(totalFundStr);
						} else {
							totalFundText.setText("--");
						}

						String totalBalanceStr = parsePacket.getString(k, "1064");// 总盈亏
						if (!TextUtils.isEmpty(totalBalanceStr)) {
							totalBalanceText.setText(totalBalanceStr);
							double totalBalanceDouble = Functions.parseDouble(totalBalanceStr);
							if (totalBalanceDouble > 0) {
								totalBalanceText.setTextColor(0xffff0000);
							} else if (totalBalanceDouble < 0) {
								totalBalanceText.setTextColor(getResources().getColor(R.color.bule_color));
							} else {
								totalBalanceText.setTextColor(0xff000000);
							}
							
						} else {
							totalBalanceText.setText("--");
						}

						String canGet = parsePacket.getString(k, "1077");// 总市值
						if (!TextUtils.isEmpty(canGet)) {
							canGetText.setText(canGet);
						} else {
							canGetText.setText("--");
						}
						
						//只有资金状态查询成功后才发基金分页请求
					    loadNewFunds(true);
					}
				}
				
			} else if (request == myFundRequest) {
				// Column names and codes come from PriceFormat for this query; each row array is
				// sized by fieldNames but filled by index over fieldCodes, so fieldNames must be
				// at least as long.
				String[][] fieldsRows = PriceFormat.getQueryFields("11907");
				fieldNames = fieldsRows[0];
				fieldCodes = fieldsRows[1];
				RequestPacket responsePacket = RequestPacket.parse(message.payload);
				if (!responsePacket.isSuccess()) {
					// On failure the error is shown and the method returns before any counter or
					// the list changes.
					promptTrade(responsePacket.getError());
					return;
				}

				rowCount = responsePacket.getCount();
				totalCount = RequestPacket.getInt(responsePacket.params, "1289");
				
				if (rowCount == 0) {
					// The empty image appears only when nothing has been loaded yet and the total
					// is not positive; an empty later page just stops paging.
					if (loadedCount == 0 && rowCount <= 0 && totalCount <= 0) {
						fundList.setVisibility(View.GONE);
						emptyImage.setVisibility(View.VISIBLE);
					}
					return;
				} else {
					fundList.setVisibility(View.VISIBLE);
					emptyImage.setVisibility(View.GONE);
				}

				if (rowCount > 0) {
					for (int i = 0; i < rowCount; i++) {
						String[] ss = new String[fieldNames.length];
						String fcode = "--";
						String fname = "--";
						String benefit = "--";
						String asset = "--";
						for (int j = 0; j < fieldCodes.length; j++) {
							try {
								// A missing field makes getString(...).trim() throw, and the catch
								// stores "-" before formatValue runs on it.
								ss[j] = responsePacket.getString(i, fieldCodes[j]).trim();
							} catch (Exception e) {
								ss[j] = "-";
							}
							ss[j] = TradeManager.formatValue(fieldCodes[j], ss[j]);

							// Pulls the four displayed values out by field code; a code absent
							// from the layout leaves "--".
							if ("1090".equals(fieldCodes[j])) {
								fcode = ss[j];
							} else if ("1091".equals(fieldCodes[j])) {
								fname = ss[j];
							} else if ("1266".equals(fieldCodes[j])) {
								asset = ss[j];
							} else if ("1064".equals(fieldCodes[j])) {
								benefit = ss[j];
							}
						}

						// Items are built with autoIn false, so the adapter shows the redeem
						// button and a tap opens redemption.
						fundItems.add(new FundItem(ss, fname, fcode, benefit, asset, false));
					}

					loadedCount += rowCount;
				    // Worked example: with totalCount -1 and a full 30-row first page, pageSize
				    // becomes 10 and the next page starts at offset 30; a short page ends paging.
				    // With totalCount 45, pages load at offsets 0, 30 and 40, ending at 45.
				    if (totalCount == -1) {
						if (rowCount == pageSize) {
							pageSize = 10;
							loadMyFunds(false);
						}
					} else {
						pageSize = 10;
						if (loadedCount < totalCount) {
							loadMyFunds(false);
						}
					}
				    fundList.setVisibility(View.VISIBLE);
				}
				// Runs after every page, so the list grows as pages arrive.
				adapter.notifyDataSetChanged();
			} else if (request == myFundRequestNew) {
				// New mode uses the "12697" layout, whose code, name and value fields differ from
				// the old-mode codes.
				String[][] fieldsRows = PriceFormat.getQueryFields("12697");
				fieldNames = fieldsRows[0];
				fieldCodes = fieldsRows[1];
				RequestPacket responsePacket = RequestPacket.parse(message.payload);
				if (!responsePacket.isSuccess()) {
					promptTrade(responsePacket.getError());
					return;
				}
			
				rowCount = responsePacket.getCount();
				totalCount = RequestPacket.getInt(responsePacket.params, "1289");
				
				if (rowCount == 0) {
					if (loadedCount == 0 && rowCount <= 0 && totalCount <= 0) {
						fundList.setVisibility(View.GONE);
						emptyImage.setVisibility(View.VISIBLE);
					}
					return;
				} else {
					fundList.setVisibility(View.VISIBLE);
					emptyImage.setVisibility(View.GONE);
				}

				if (rowCount > 0) {
					for (int i = 0; i < rowCount; i++) {
						String[] ss = new String[fieldNames.length];
						String fcode = "--";
						String fname = "--";
						String benefit = "--";
						String asset = "--";
						for (int j = 0; j < fieldCodes.length; j++) {
							try {
								ss[j] = responsePacket.getString(i, fieldCodes[j]).trim();
							} catch (Exception e) {
								ss[j] = "-";
							}
							ss[j] = TradeManager.formatValue(fieldCodes[j], ss[j]);

							if ("6002".equals(fieldCodes[j])) {
								fcode = ss[j];
							} else if ("2363".equals(fieldCodes[j])) {
								fname = ss[j];
							} else if ("1065".equals(fieldCodes[j])) {
								asset = ss[j];
							} else if ("1064".equals(fieldCodes[j])) {
								benefit = ss[j];
							}
						}

						fundItems.add(new FundItem(ss, fname, fcode, benefit, asset, false));
					}

					loadedCount += rowCount;
					if (totalCount == -1) {
						if (rowCount == pageSize) {
							pageSize = 10;
							loadNewFunds(false);
						}
					} else {
						pageSize = 10;
						if (loadedCount < totalCount) {
							loadNewFunds(false);
						}
					}
				    fundList.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
			}else if (request == buyCheckRequest) {
				RequestPacket responsePacket = RequestPacket.parse(message.payload);
				if (!responsePacket.isSuccess()) {
					Toast toast = Toast.makeText(this, responsePacket.getError(), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}
				
				String riskBearIndicator = responsePacket.getString(0, "6040");
				// Only the exact value "0" in row 0 leads to the dialog; an empty or any other
				// value goes straight to FundEntrustNew.
				if (!TextUtils.isEmpty(riskBearIndicator) && riskBearIndicator.equals("0")) {
					String tipNote = responsePacket.getString(0, "1208");
					BaseDialog dialog = new BaseDialog();
					dialog.setTitle(getString(R.string.warn));
					dialog.content = tipNote;
					// Confirm is handled by FundActivityLoginListener and cancel only dismisses;
					// setCancelable(false) forces one of the two buttons.
					dialog.setConfirmButton(getResources().getString(R.string.confirm), new FundActivityLoginListener(this));
					dialog.setCancelButton(getResources().getString(R.string.cancel), null);
					dialog.setCancelable(false);
					dialog.showSafely(this);
				}else {
					Bundle bundle = new Bundle();
					bundle.putInt("screenId", 1);
					this.startActivity(FundEntrustNew.class, bundle);
				}
			}
		}
	}

	/**
	 * Reads the outer fundItems list directly, so callers must call notifyDataSetChanged after
	 * appending.
	 */
	public class FundAdapter extends BaseAdapter {

		public FundAdapter(Context context) {
			FundActivity.this.context = context;
			FundActivity.this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return fundItems != null ? fundItems.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// A position at or beyond the list size returns null instead of throwing.
			return fundItems != null && fundItems.size() > position ? fundItems.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup viewgroup) {
			// When convertView is given it is reused; every text and background is reset below, so
			// a recycled row never keeps values from its previous item.
			FundItem item = fundItems.get(i);
			View listItem = convertView == null ? (ViewGroup) inflater.inflate(R.layout.jiaoyi_fund_my_list_item, null) : convertView;
			TextView fundName = (TextView) listItem.findViewById(R.id.fund_name);
			TextView fundValue = (TextView) listItem.findViewById(R.id.fund_value);
			TextView fundValueBelow = (TextView) listItem.findViewById(R.id.fund_value_below);
			TextView fundBenefit = (TextView) listItem.findViewById(R.id.fund_benefit);
			TextView fundBenefitBelow = (TextView) listItem.findViewById(R.id.fund_benefit_below);
			TextView itemMenu = (TextView) listItem.findViewById(R.id.fund_item_menu);

			// Rows built in this activity always take the else branch, since every FundItem here
			// is created with autoIn false.
			if (item.autoIn) {
				fundValueBelow.setText("年化收益");
				itemMenu.setText("自动转入");
				itemMenu.setBackgroundResource(R.drawable.fund_button_zhuanru);
			} else {
				fundValueBelow.setText("基金市值");
				itemMenu.setText("赎回");
				itemMenu.setBackgroundResource(R.drawable.wt_button);
			}
			fundValue.setText(item.value);
			fundName.setText(item.name);
			fundBenefit.setText(item.profit);
			
			itemMenu.setPadding(0, 0, 0, 0);
			// The tag lets ItemClickListener recover the item without correcting for the header's
			// position offset.
			listItem.setTag(item);
			return listItem;
		}
	}


	/**
	 * Holds the display strings for one holding plus the autoIn flag that picks the row's button
	 * style and tap behaviour.
	 */
	public class FundItem {
		public String name = "", code = "", profit = "";
		public boolean autoIn = true;
		public String value = "";//基金市值
		public FundItem(String[] data, String name, String code, String profit, String value, boolean autoIn) {
			this.name = name;
			this.code = code;
			this.profit = profit;
			this.value = value;
			this.autoIn = autoIn;
		}
	}
	
	public class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
			// The header label has no tag, so taps on it fall through this check.
			if (view.getTag()!= null && view.getTag() instanceof FundItem) {
				final FundItem item = (FundItem) view.getTag();
				if (!item.autoIn) {
					Bundle bundle = new Bundle();
					if (AppConfig.isNewTrade()) {
						bundle.putInt("id_Mark", 12696);
					} else {
						bundle.putInt("id_Mark", 11906);
					}
					bundle.putInt("mark_type", 3);
					bundle.putString("name_Mark", context.getString(R.string.HZ_JJSH));
					// Passes the tapped fund's code so the redemption screen opens on that fund.
					bundle.putString("codes", item.code);
					FundActivity.this.startActivity(FundFragmentActivity.class, bundle);
				}
			}
		}
	}
	
	@Override
	public void handleTimeout(Requestable requestable) {
		super.handleTimeout(requestable);
		// After the superclass handles a timeout the loading dialog is dismissed; netException
		// does the same for network errors.
		getLoadingDialog().dismiss();
	}

	@Override
	public void netException(Requestable requestable, Exception e) {
		super.netException(requestable, e);
		getLoadingDialog().dismiss();
	}
	
	@Override
	public void onResume() {
		// Nothing is reloaded on resume; data is requested only from onCreate and the response
		// chain.
		super.onResume();
	}

	
}
