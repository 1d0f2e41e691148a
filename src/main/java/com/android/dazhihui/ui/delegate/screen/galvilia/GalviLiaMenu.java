/*
 * Shows a numbered menu of cash-management functions and turns each tap into either a screen
 * launch, carrying a Bundle of request ids, or a query to the trade server. init fills the list
 * and installs MenuItemClickListener, which matches the tapped text against string resources and
 * often picks the target by AppConfig vendor id. Two entries first call requestSignStatus;
 * handleResponse reads that reply and, on one path, sends requestQuickCashQuery and handles its
 * reply as well. pendingName, quickCashPending and signInfo carry state from a click or a first
 * reply to a later response, and the two request fields let handleResponse tell replies apart.
 */
package com.android.dazhihui.ui.delegate.screen.galvilia;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.adapter.ExpandableChildAdapter;
import app.trade.args.CommonHelper;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import galvilia.listeners.GalviLiaStatus;
import galvilia.listeners.MenuRefreshListener;
import galvilia.listeners.MenuRetryListener;
import galvilia.listeners.MenuSignListener;
import app.ui.theme.LookFace;
import app.format.AppConfig;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.dazhihui.ui.delegate.screen.cashbao.GalviLiaQuickCash;
import com.android.dazhihui.ui.delegate.screen.cashbao.GalviLiaQuickCash1;
import com.android.melnero.ui.delegate.screen.galvilia.GalviLiaAppointment;
import com.android.dazhihui.ui.screen.stock.TipActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

/**
 * Serves as its own header title creator and child-click listener; createTitleObj sets
 * config.listener to this so header taps reach OnChildClick.
 */
public class GalviLiaMenu extends DelegateBaseActivity  implements DzhHeader.TitleCreator,DzhHeader.ChildClickListener
{
	/**
	 * Entries shown in the list. If null when init runs, it is loaded from the GalviLiaMenu string
	 * array; either way init rewrites the array in place with number prefixes.
	 */
	public String[] menuItems;
	public DzhHeader header;
	public GalviLiaStatus signInfo;
	/**
	 * Kept so handleResponse can compare replies by identity; each requestSignStatus call replaces
	 * it, so a reply to an earlier request no longer matches this branch.
	 */
	public ValidationRequest signStatusRequest = null;
	/**
	 * Same identity check as signStatusRequest, for the quick-cash query sent by
	 * requestQuickCashQuery.
	 */
	public ValidationRequest quickCashRequest;
	/**
	 * Name of the menu entry that started a sign-status query; handleResponse compares it with the
	 * YJQY and KSQX strings to pick what to do with the reply.
	 */
	public String pendingName = "";
	/**
	 * True only between the vendor 8659 quick-cash path sending its query and that query's reply;
	 * it decides whether the reply is treated as a permission check or parsed as e-sign data.
	 */
	public boolean quickCashPending = false;

	@Override
	public boolean OnChildClick(View v)
	{
		// Only the header child tagged 0 closes the screen; every other tag falls through, and the
		// method always returns false.
		if(((Integer)v.getTag()).intValue()==0)
		{
			finish();
		}
		return false;
	}
	
	/**
	 * Routes a tap by comparing the entry text with string resources in order; the first match
	 * wins, and text that matches none does nothing.
	 */
	public class MenuItemClickListener implements AdapterView.OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			TextView nameTV = (TextView) view.findViewById(R.id.child_tv);
			// Read from the row's view, so the number prefix added in init is still on it: the
			// first entry shows as "1." plus its name until stripped.
			String menuName = nameTV.getText().toString();
			// strip the leading "N." numbering added in init
			String name = CommonHelper.substringAfterIndex(menuName, ".", 1);
			
			Bundle bundle = new Bundle();
			Resources resources = getResources();
			if (name.equals(resources.getString(R.string.GalviLiaMenu_YJQY)))
			{
					pendingName = name;
					// No screen opens here; the reply to the sign-status query decides, in
					// handleResponse, where the user goes.
					requestSignStatus();
			}
			else if (name.equals(resources.getString(R.string.GalviLiaMenu_DZQMHDS)))
			{
					bundle.putInt("id_Mark", 12376);
					bundle.putString("name_Mark", name);
					bundle.putInt("protocoltype", 0);
					startActivity(GalviLiaQuirys.class, bundle);
			}
			else if (name.equals(resources.getString(R.string.GalviLiaMenu_XYQS)))
			{
					bundle.putInt("id_Mark", 12376);
					bundle.putInt("protocoltype", 1);
					bundle.putString("name_Mark", name);
					startActivity(GalviLiaQuirys.class, bundle);
			}
			else if (name.equals(resources.getString(R.string.GalviLiaMenu_JJKH)))
			{
					startActivity(TipActivity.class, CommonHelper.intBoolBundle("type",6,"xjb",true));
			}
			else if (name.equals(resources.getString(R.string.GalviLiaMenu_JHZCGLJHDZHT)))
			{
					bundle.putInt("id_Mark", 12382);
					bundle.putString("name_Mark", name);
					startActivity(GalviLiaQuirys.class, bundle);
			}
			else if (name.equals(resources.getString(R.string.GalviLiaMenu_XJBJY)))
			{
				// Listed vendors open the query screen with id 12300 and mark_type 1; all others
				// open the handler screen with id 12306.
				if(AppConfig.getVendorId() == 8647 || AppConfig.getVendorId() == 8654 || AppConfig.getVendorId() == 8624 || AppConfig.getVendorId() == 8675 || AppConfig.getVendorId() == 8626 || AppConfig.getVendorId()==8661)
				{
					bundle.putInt("id_Mark", 12300);
					bundle.putString("name_Mark", name);
					bundle.putInt("mark_type", 1);
					startActivity(GalviLiaQuirys.class, bundle);
				}
				else
				{
					bundle.putInt("id_Mark", 12306);
					bundle.putString("name_Mark", name);
					startActivity(GalviLiaHandler.class, bundle);
				}
			}
			else if (name.equals(resources.getString(R.string.GalviLiaMenu_ZJBLGDSZ)))
			{
					bundle.putInt("id_Mark", 12308);
					bundle.putString("name_Mark", name);
					startActivity(GalviLiaEntrust.class, bundle);
			}
			else if (name.equals(resources.getString(R.string.GalviLiaMenu_XJBZTWH)))
			{
				// Both branches send id 12304; the vendor list only chooses between the handler
				// and the entrust screen.
				if(AppConfig.getVendorId() == 8601 || AppConfig.getVendorId() == 8659 || AppConfig.getVendorId() == 8660 || AppConfig.getVendorId() == 8657 || AppConfig.getVendorId() == 8606 || AppConfig.getVendorId() == 8675 || AppConfig.getVendorId() == 8626)
				{
					bundle.putInt("id_Mark", 12304);
					bundle.putString("name_Mark", name);
					startActivity(GalviLiaHandler.class, bundle);
				}
				else
				{
					bundle.putInt("id_Mark", 12304);
					bundle.putString("name_Mark", name);
					startActivity(GalviLiaEntrust.class, bundle);
				}
			}
			else if (name.equals(resources.getString(R.string.GalviLiaMenu_YYQKCX)))
			{
					bundle.putInt("id_Mark", 12314);
					bundle.putString("name_Mark", name);
					bundle.putInt("mark_type", 0);
					startActivity(GalviLiaQuirys.class, bundle);
			}
			else if (name.equals(resources.getString(R.string.GalviLiaMenu_YYQKCX_WithTrade)))
			{
				bundle.putInt("id_Mark", 12314);
				bundle.putString("name_Mark", name);
				bundle.putInt("mark_type", 1);
				startActivity(GalviLiaQuirys.class, bundle);
			}
			else if (name.equals(resources.getString(R.string.GalviLiaMenu_YYQK)))
			{
				// Vendors 8601 and 8662 get the handler with query id 12318; vendor 8624 gets the
				// reservation handler with the same ids.
				if(AppConfig.getVendorId() == 8601 || AppConfig.getVendorId() == 8662)
				{
					bundle.putInt("id_Mark", 12312);
					bundle.putInt("query_Mark", 12318);
					bundle.putString("name_Mark", name);
					startActivity(GalviLiaHandler.class, bundle);
				}
				else
				{
					// Vendors outside all three lists open GalviLiaAppointment with no extras.
					if (AppConfig.getVendorId() == 8624)
					{
						bundle.putInt("id_Mark", 12312);
						bundle.putInt("query_Mark", 12318);
						bundle.putString("name_Mark", name);
						startActivity(GalviLiaHandlerReservation.class, bundle);
					}
					else if (AppConfig.getVendorId() == 8659 || AppConfig.getVendorId() == 8660 || AppConfig.getVendorId() == 8665 || AppConfig.getVendorId() == 8675 || AppConfig.getVendorId() == 8626)
					{
						bundle.putInt("id_Mark", 12312);
						bundle.putInt("query_Mark", 12300);
						bundle.putString("name_Mark", name);
						startActivity(GalviLiaHandler.class, bundle);
					}
					else
					{
						startActivity(GalviLiaAppointment.class);
					}
				}
			}
			else if (name.equals(resources.getString(R.string.GalviLiaMenu_ZZJHCX)))
			{
					bundle.putInt("id_Mark", 12300);
					bundle.putString("name_Mark", name);
					startActivity(GalviLiaFragmentActivity.class, bundle);
			}
			else if (name.equals(resources.getString(R.string.GalviLiaMenu_XJBQY)))
			{
					bundle.putInt("id_Mark", 12296);
					bundle.putString("name_Mark", name);
					startActivity(GalviLiaHandler.class, bundle);
			}
			else if (name.equals(resources.getString(R.string.GalviLiaMenu_YYQKCD)))
			{
					bundle.putInt("id_Mark", 12314);
					bundle.putInt("trade_trade", 12316);
					bundle.putString("name_Mark", name);
					startActivity(GalviLiaFragmentActivity.class, bundle);
			}
			else if (name.equals(resources.getString(R.string.GalviLiaMenu_XJBWTCX)))
			{
					bundle.putInt("id_Mark", 12454);
					bundle.putString("name_Mark", name);
					startActivity(GalviLiaTabFragmentActivity.class, bundle);
			}
			else if (name.equals(resources.getString(R.string.GalviLiaMenu_XJBDRWTCX)))
			{
					bundle.putInt("id_Mark", 12454);
					bundle.putString("name_Mark", name);
					startActivity(GalviLiaFragmentActivity.class, bundle);
			}
			else if (name.equals(resources.getString(R.string.GalviLiaMenu_XJBLSWTCX)))
			{
					bundle.putInt("id_Mark", 12454);
					bundle.putString("name_Mark", name);
					bundle.putBoolean("History_Mark", true);
					startActivity(GalviLiaFragmentActivity.class, bundle);
			}
			else if (name.equals(resources.getString(R.string.GalviLiaMenu_KSQKCX)))
			{
					bundle.putInt("id_Mark", 12976);
					bundle.putString("name_Mark", name);
					bundle.putBoolean("History_Mark", true);
					startActivity(GalviLiaFragmentActivity.class, bundle);
			}
			else if (name.equals(resources.getString(R.string.GalviLiaMenu_KSQX)))
			{
					// Set before the vendor check, so it holds this name even when the
					// direct-launch branch below is taken.
					pendingName = name;
					// Vendors 8665, 8662 and 8626 skip the permission check and open the
					// quick-cash screen at once; others wait for the sign-status reply.
					if(AppConfig.getVendorId() == 8665 || AppConfig.getVendorId() == 8662 || AppConfig.getVendorId() == 8626)
					{
						bundle.putString("name_Mark", name);
						startActivity(GalviLiaQuickCash1.class, bundle);
					}
					else
					{
						requestSignStatus();
					}
			}
			else if (name.equals(resources.getString(R.string.GalviLiaMenu_LSCJCX)))
			{
					bundle.putInt("id_Mark", 12456);
					bundle.putString("name_Mark", name);
					bundle.putBoolean("History_Mark", true);
					startActivity(GalviLiaFragmentActivity.class, bundle);
			}
			else if (name.equals(resources.getString(R.string.GalviLiaMenu_CPXXCX)))
			{
					bundle.putInt("id_Mark", 12294);
					bundle.putString("name_Mark", name);
					bundle.putBoolean("History_Mark", false);
					startActivity(GalviLiaFragmentActivity.class, bundle);
			}
			else if (name.equals(resources.getString(R.string.TradeStockMoreMenu_Transfer)))
			{
					// Opened without a Bundle, unlike most entries.
					startActivity(TransferMenuNew.class);
			}
			else if (name.equals(resources.getString(R.string.GalviLiaMenu_YQDZHTCX)))
			{
					bundle.putInt("id_Mark", 12302);
					bundle.putString("name_Mark", name);
					startActivity(GalviLiaQuirys.class, bundle);
			}
			else if (name.equals(resources.getString(R.string.GalviLiaMenu_XJBSG)))
			{
					bundle.putInt("id_Mark", 22030);
					bundle.putInt("query_Mark", 12294);
					bundle.putString("name_Mark", name);
					startActivity(GalviLiaHandler.class, bundle);
			}
			else if (name.equals(resources.getString(R.string.GalviLiaMenu_XJBSH)))
			{
					bundle.putInt("id_Mark", 12492);
					bundle.putString("name_Mark", name);
					startActivity(GalviLiaHandler.class, bundle);
			}
			else if (name.equals(resources.getString(R.string.GalviLiaMenu_XJBSHCD)))
			{
					bundle.putInt("id_Mark", 12520);
					bundle.putString("name_Mark", name);
					startActivity(GalviLiaFragmentActivity.class, bundle);
			}
			else if (name.equals(resources.getString(R.string.GalviLiaMenu_XJBFECX)))
			{
					bundle.putInt("id_Mark", 12310);
					bundle.putString("name_Mark", name);
					startActivity(GalviLiaFragmentActivity.class, bundle);
			}
			else if (name.equals(resources.getString(R.string.GalviLiaMenu_XJBDJCX)))
			{
					bundle.putInt("id_Mark", 12298);
					bundle.putString("name_Mark", name);
					startActivity(GalviLiaFragmentActivity.class, bundle);
			}
		}
	}

	@Override
	public void changeLookFace(LookFace face)
	{
		super.changeLookFace(face);
		// Reapplied after the base class so the header follows the new look; header must already
		// be set by init or getTitle.
		header.applyLookFace();
	}

	@Override
	public void init(Bundle savedInstanceState)
	{
		// The base class runs first; the layout must be set before the header and list views are
		// looked up.
		super.init(savedInstanceState);
		setContentView(R.layout.trade_fundmenu);
		header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		header.setup(this,this);
		ListView listView = (ListView) findViewById(R.id.FundMenu_ListView);
		// Loaded only when null, so a caller may preset menuItems with its own entries.
		if(this.menuItems == null) this.menuItems = getResources().getStringArray(R.array.GalviLiaMenu);
		String[] data = this.menuItems;
		int next;
		// prefix each entry with its 1-based number, e.g. "1."
		for (int i = 0; i < data.length; i = next)
		{
			StringBuilder sb = new StringBuilder();
			// The loop index comes from this helper's return value, so the helper both writes the
			// prefix and controls the step.
			next = CommonHelper.appendSumReturn(i, 1, sb, ".");
			data[i] = sb.append(data[i]).toString();
		}
		// The adapter gets the numbered strings, which is why the click listener must strip the
		// prefix before matching.
		ExpandableChildAdapter adapter = new ExpandableChildAdapter(this, data);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MenuItemClickListener());
	}

	@Override
	public void createTitleObj(Context context,DzhHeader.TitleConfig config) {
		config.title = getResources().getString(R.string.TradeMenu_GalviLia);
		// Style 40 is passed as is; listener this routes header clicks to OnChildClick.
		config.style = 40;
		config.listener =this;
	}

	@Override
	public void getTitle(DzhHeader header) {
		// Replaces the header found in init with the one the header framework hands over.
		this.header = header;
	}

	@Override
	public void handleResponse(Requestable request, Response response)
	{
		// The base class sees every reply first; a failed connection check then ends handling here
		// for both requests.
		super.handleResponse(request, response);
		DataPacket message = ((ResponsePacket)response).message;
		if(!DataPacket.checkConnected(message, this))
		{
			return;
		}
		if(request == signStatusRequest)
		{
			RequestPacket rp = RequestPacket.parse(message.payload);
			// A server-side failure only shows its message; pendingName is left as it was.
			if(!rp.isSuccess())
			{
				promptTrade(rp.getErrorMessage());
			}
			else
			{
				// A successful reply with no rows does nothing, so the tap ends silently.
				if(rp.getRowCount() > 0)
				{
					String agreementStatus = Functions.nonNull(rp.getValue(0, "1090"));
					String headAcc = rp.getValue(0, "1115");
					// Missing text fields become empty strings before GalviLiaStatus is built. The
					// flags below are true only for the exact value "1", so a missing field counts
					// as false.
					if(headAcc == null)
					{
						headAcc = "";
					}
					String signCode = rp.getValue(0, "1800");
					if(signCode == null)
					{
						signCode = "";
					}
					String signDomin = rp.getValue(0, "1863");
					// Only the exact value "1" counts as signed; null or any other text gives
					// false.
					boolean isSign = "1".equals(signDomin);

					String GalviLiaFlag = rp.getValue(0, "6040");
					String GalviLiaOpen = rp.getValue(0, "6041");
					String GalviLiaRedemptionFlage = rp.getValue(0, "6154");
					String GalviLiaPurchaseFlage = rp.getValue(0, "6156");
					String GalviLiaQucikExpedio = rp.getValue(0, "1946");

					GalviLiaStatus status = new GalviLiaStatus(agreementStatus,
							headAcc,
							signCode,
							isSign,
							"1".equals(GalviLiaOpen),
							"1".equals(GalviLiaRedemptionFlage),
							"1".equals(GalviLiaPurchaseFlage),
							"1".equals(GalviLiaQucikExpedio));

					if(pendingName.equals(getString(R.string.GalviLiaMenu_YJQY)))
					{
						// Vendor 8659 always goes to the one-key sign screen with the status,
						// whatever its flags.
						if(AppConfig.getVendorId() == 8659)
						{
							Bundle b = new Bundle();
							b.putSerializable("SignInfo",
									status);
							startActivity(GalviLiaOneKeySignActivity.class, b);
						}
						else
						{
							// All four flags must be true to show the already-signed prompt; any
							// false flag opens the sign screen carrying the status as "SignInfo".
							if(status.openPermission
									&& status.enabled
									&& status.redeemPermission
									&& status.purchasePermission)
							{
								promptTrade("您已完成签约");
							}
							else
							{
								Bundle b = new Bundle();
								b.putSerializable("SignInfo",
										status);
								startActivity(GalviLiaOneKeySignActivity.class, b);
							}
						}
					}
					else if(pendingName.equals(getString(R.string.GalviLiaMenu_KSQX)))
					{
						if(AppConfig.getVendorId() == 8659)
						{
							// With all four flags set, the quick-cash query is sent and the status
							// is kept in signInfo for its reply; otherwise the prompt offers to
							// open the service through MenuSignListener.
							if(status.enabled
									&& status.openPermission
									&& status.redeemPermission
									&& status.purchasePermission)
							{
								requestQuickCashQuery();
								// The quick-cash branch below reads both of these, so they must
								// hold before that reply is handled.
								quickCashPending = true;
								signInfo = status;
							}
							else
							{
								promptTrade("信息提示", "您尚未开通稳德利保证金理财功能，请点先开通。", "去开通",
										"取消", new MenuSignListener(this, status), null, null);
							}
						}
						else
						{

							// Other vendors need only the extra permission to open the quick-cash
							// screen, passing pendingName as name_Mark.
							if(status.extraPermission)
							{
								Bundle b = new Bundle();
								b.putString("name_Mark",pendingName);
								startActivity(GalviLiaQuickCash1.class, b);
							}
							else
							{
								String tip = "现金宝";
								// Vendor 8657 gets a different product word in the same tip text.
								if(AppConfig.getVendorId() == 8657) tip = "月月红";
								tip = "您未签约"+tip+"快取业务，请先进行协议签约，谢谢！";
								promptTrade("提示信息",
										tip, "签约", "取消",
										new MenuRefreshListener(this),
										null,
										null);
							}
							
						}
					}
				}
			}
		}
		else if(request == quickCashRequest)
		{
			RequestPacket rp = RequestPacket.parse(message.payload);
			if(!rp.isSuccess())
			{
				promptTrade(rp.getErrorMessage());
			}
			else
			{
				// The flag is cleared before use so a later reply to the same kind of query takes
				// the e-sign path instead.
				if(this.quickCashPending)
				{
					this.quickCashPending = false;
					// Relies on signInfo having been set on the 8659 path; the retry listener is
					// offered when the extra permission is missing.
					if(this.signInfo.extraPermission)
					{
						startActivity(GalviLiaQuickCash.class);
					}
					else
					{
						String tip = "您未签约稳德利快取业务，请先进行协议签约，谢谢！";
						promptTrade("信息提示",
								tip, "签约", "取消",
								new MenuRetryListener(this),
								null,
								null);
					}
				}
				else
				{
					// Reached when the query was sent without the pending flag; the first row's
					// fields are parsed into e-sign data, and null text fields become empty
					// strings.
					if(rp.getRowCount() > 0)
					{
						String elecSign = Functions.nonNull(rp.getValue(0, "1867"));

						String fundCode = rp.getValue(0, "1090");      // 基金代码
						if(fundCode == null)
						{
							fundCode = "";
						}
						String headAcc = rp.getValue(0, "1115");
						if(headAcc == null)
						{
							headAcc = "";
						}
						String fundCompany = rp.getValue(0, "1864");
						if(fundCompany == null)
						{
							fundCompany = "";
						}
						String validDomin = rp.getValue(0, "1865");
						if(validDomin == null)
						{
							validDomin = "";
						}
						String signCode = rp.getValue(0, "1800");
						if(signCode == null)
						{
							signCode = "";
						}
						String signType = rp.getValue(0, "1819"); // 签订类型
						if(signType == null)
						{
							signType = "";
						}
						String protocolUrl = rp.getValue(0, "1021");
						if(protocolUrl == null)
						{
							protocolUrl = "";
						}

						ArrayList<SignDomin> elecSignList = new ArrayList<SignDomin>();
						final char DOMIN_SEPARATOR = (char) 2;
						// Fields in elecSign are split on character code 2; the "\\" argument and
						// the -1 limit are passed through to the helper as is.
						String[] signArrays = CommonHelper.splitByKey("\\", String.valueOf(DOMIN_SEPARATOR), elecSign, -1);

						// entries come in groups of four fields
						int length = signArrays.length / 4;
						for (int i = 0; i < length; ++i)
						{

							String msg      = signArrays[i * 4 + 0];
							String docStyle    = signArrays[i * 4 + 1];
							String url        = signArrays[i * 4 + 2];
							String type    = signArrays[i * 4 + 3];
							SignDomin orderInfo = new SignDomin(msg, docStyle, url, type);
							elecSignList.add(orderInfo);
						}

						// The parsed list and raw string go into ElecSignInfo, and the Bundle
						// below copies its fields under "id_" keys alongside id_Mark 12376.
						ElecSignInfo info = new ElecSignInfo(fundCode, headAcc, signCode, fundCompany, signType, protocolUrl, validDomin, elecSign, elecSignList);
						Bundle b = CommonHelper.intBundle("id_Mark", 12376);
						b.putString("id_fundcode", info.fundCode);
						b.putString("id_fundcompany", info.fundCompany);
						b.putString("id_document", info.document);
						b.putString("id_callARG", info.callArg);
						b.putString("id_protocol", info.protocolUrl);
						b.putString("id_prompttext", info.promptText);
						b.putString("id_signtype", info.signType);
						b.putString("id_accounttype", info.accountType);
						// Vendor 8659 uses its own e-sign screen; all other vendors share the
						// generic one with the same Bundle.
						if(AppConfig.getVendorId() == 8659)
						{
							startActivity(GalviLiaElectronSignForGuohai.class, b);
						}
						else
						{
							startActivity(GalviLiaElectronSign.class, b);
						}
					}
					
				}
			}
		}
	}

	public final void requestSignStatus()
	{
		// Returns without sending when not logged in, so no reply arrives and pendingName keeps
		// the tapped name.
		if(!TradeManager.isLoggedIn())
		{
			return;
		}

		RequestPacket rp = TradeManager.createRequest("12796");
		DataPacket dp = new DataPacket(rp.build());
		signStatusRequest = new ValidationRequest(new DataPacket[]{dp});
		// The listener is registered before sending so the reply reaches handleResponse.
		registRequestListener(signStatusRequest);
		sendRequest(signStatusRequest, true);
	}

	public void requestQuickCashQuery()
	{
		// Has no login check of its own; it sends request 12376 with "1026" set to "7" and "6002"
		// empty, and replaces quickCashRequest so only this latest reply is matched.
		RequestPacket rp = TradeManager.createRequest("12376");
		rp.payload.put("1026", "7");
		rp.payload.put("6002", "");
		DataPacket dp = new DataPacket(rp.build());
		quickCashRequest = new ValidationRequest(new DataPacket[]{dp});
		registRequestListener(quickCashRequest);
		sendRequest(quickCashRequest, true);
	}

}
