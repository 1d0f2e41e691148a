/*
 * Lets the user redeem a held product early or book a redemption date, and keeps the product form
 * in step with the server's holdings list. init reads preset product values from the intent
 * extras, binds the views and selects early redemption. That selection runs updateSelection, which
 * resets the form and sends a holdings query built from functionId. handleResponse tells replies
 * apart by comparing the request with queryRequest, offerRequest and bookingRequest, then fills
 * the lists that HoldAdapter shows. Tapping a row copies its fields into the public product
 * fields. The confirm button checks the form and opens a dialog whose confirm listener receives
 * this activity.
 */
package com.android.dazhihui.ui.delegate.screen.alrivel.n;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ValidationRequest;
import app.net.protocol.ResponsePacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.DataPacket;
import app.trade.packet.TradeManager;
import app.alrivel.listeners.AdvanceTextSetter;
import app.alrivel.listeners.AlriVelMenuFragment;
import app.format.AppInfo;
import app.format.FormatUtils;
import app.trade.args.CommonHelper;
import app.alrivel.listeners.AdvanceListFilterWatcher;
import app.alrivel.listeners.AdvancePopupDismissListener;
import app.alrivel.listeners.AdvanceConfirmListener;
import app.fund.dispatch.BirthPicker;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;

/**
 * 提前赎回 activity
 */
public class AlriVelAdvanceActivity extends DelegateBaseActivity implements
		DzhHeader.HeaderListener, DzhHeader.HeaderClickListener, View.OnClickListener {
	// headerTitle
	public String title;

	// markInfo
	public boolean hasPreset = false;
	/**
	 * Product and trade fields come from the intent extras in init or from a tapped holding row.
	 * Values from extras default to "", and row values for the account, trade, deal, date and
	 * callback fields are turned into "" when empty.
	 */
	public String markName; // 产品名称
	public String markCode;
	public String markRate; // 年化利率
	public String markStartDate;
	public String markEndDate; // 到期日期
	public String repurchaseAmount; // 赎回金额
	public String quantity; // 数量
	public String account;
	public String tradeId; // 委托编号
	public String dealDate;
	public String dealId; // 成交编号
	public String tradeNum; // 赎回份额
	public String ownDate;
	public String xiweiId;
	public String callback;

	/**
	 * Each query reply adds the same row tables to both lists, but the adapter reads only
	 * displayItems. resetForm clears both lists together.
	 */
	public ArrayList<Hashtable<String, String>> holdings;
	public ArrayList<Hashtable<String, String>> displayItems;
	public HoldAdapter adapter;

	/**
	 * onClick keeps these two flags exclusive. updateSelection turns them into functionId 12198
	 * (early) or 12202 (booking).
	 */
	public boolean isAdvanceSelected;
	public boolean isOrderSelected;

	/**
	 * Reused by the date picker. When a date is already shown, it is first set from that text.
	 */
	public Calendar calendar; // 当期设定年月日

	/**
	 * Sent as the request code in queryHoldings, so changing the mode changes which holdings are
	 * queried.
	 */
	public int functionId; // 业务Id

	/**
	 * handleResponse matches a reply by reference against these fields. queryHoldings replaces
	 * queryRequest on each call, so the reply to an earlier query no longer matches.
	 */
	public ValidationRequest queryRequest; //查询
	public ValidationRequest offerRequest; //赎回
	public ValidationRequest bookingRequest; //发送预约

	// TitleBar
	public DzhHeader header;

	public TextView productText; // 选择产品
	public ImageView showButton; // 查询持仓按钮
	public TextView rateText; // 产品年化收益率
	public TextView rateLabel;
	public TextView allText; // 赎回金额
	public EditText editText; // 提前赎回金额
	// 提前赎回
	public RelativeLayout selectLayout; // 选择单选框
	public ImageView checkImage; // 单选框
	// 预约赎回
	public RelativeLayout orderSelectLayout;
	public ImageView orderCheckImage;
	public RelativeLayout selectDateLayout; // 选择日期
	public TextView orderDateText; // 显示预约赎回日期
	public Button confirmButton; // 确认交易

	public ImageView emptyImage; // 暂无持仓记录
	public ListView holdListView; // 持仓产品列表

	public LinearLayout listLayout; // 列表layout
	/**
	 * Tapping this layout hides listLayout, closing the holdings list.
	 */
	public LinearLayout clickLayout; // 拦截事件

	// 提前赎回提示
	public String amountLabel = "";
	/**
	 * amountLabel goes into rateLabel. shortAmountLabel prefixes the amount row of the booking
	 * dialog, e.g. "金额：".
	 */
	public String shortAmountLabel = "";

	// 金额对应的字段
	public String amountField = "";
	/**
	 * Picks which tip string init shows under the form.
	 */
	public boolean hasQuantityAmount = false;

	/**
	 * Chooses labels and the amount field by channel id when the activity is created. Channel 8661
	 * or 8635 gives "可购数量", field "1040" and quantity mode. Channel 8660 gives "购回金额(元)" with
	 * field "1044". Any other channel gives "可购回金额(元)" with field "1044".
	 */
	public AlriVelAdvanceActivity() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd"); // 格式模板
		if (AppInfo.getChannelId() == 8661 || AppInfo.getChannelId()==8635) {
			amountLabel = "可购数量";
			shortAmountLabel = "数量";
			amountField = "1040";
			hasQuantityAmount = true;
		} else {
			amountLabel = "可购回金额(元)";
			if (AppInfo.getChannelId()==8660) {
				amountLabel = "购回金额(元)";
			}
			shortAmountLabel = "金额";
			amountField = "1044";
			hasQuantityAmount = false;
		}
	}

	/**
	 * Only a header tag of 0 closes the screen, and the method always returns false.
	 */
	@Override
	// 返回按钮返回上一界面事件处理
	public boolean OnChildClick(View v) {
		int flag = (Integer) v.getTag();
		if (flag == 0) {
			finish();
		}
		return false;
	}

	@Override
	public void changeLookFace(LookFace lf) {
		super.changeLookFace(lf);
		header.refreshLookFace();
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
		params.title = title;
		params.type = 40;
		params.listener = this;
	}

	@Override
	public void getTitle(DzhHeader bar) {
		header = bar;
	}

	/**
	 * A missing message shows a centered toast and stops. Otherwise, after
	 * DataPacket.checkConnected passes, the reply is handled by whichever request it matches. A
	 * successful trade or booking shows the server text, clears both the form and the lists, and
	 * re-queries without a waiting dialog. A failed one shows the error and clears only the form.
	 */
	@Override
	public void handleResponse(Requestable request, Response response) {
		super.handleResponse(request, response);
		if (request instanceof ValidationRequest) {
			DataPacket message = ((ResponsePacket) response).message;
			if (message == null) {
				Toast toast = Toast.makeText(this, "　　连接失败，请重试!", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			if (DataPacket.checkConnected(message, this)) {
				if (request == queryRequest) {
					RequestPacket rp = RequestPacket.parse(message.payload);
					if (!rp.isSuccess()) {
						promptTrade(rp.getMessage());
						return;
					}
					// With zero rows, only the empty image is shown, and the lists keep their
					// earlier contents.
					int size = rp.getRowCount();
					if (size == 0) {
						emptyImage.setVisibility(View.VISIBLE);
						holdListView.setVisibility(View.GONE);
					} else {
						emptyImage.setVisibility(View.GONE);
						holdListView.setVisibility(View.VISIBLE);
						holdings.clear();
						displayItems.clear();
						
						if (size > 0) {
							// The keys of header row 0 are used for every row. Each value is
							// trimmed, and a null becomes "".
							String[] fieldsKey = rp.getHeaders(0);
							for (int i = 0; i < size; i++) {
								Hashtable<String, String> h = new Hashtable<String, String>();
								for (int j = 0; j < fieldsKey.length; j++) {
									h.put(fieldsKey[j], Functions.nullToEmpty(rp.getString(i, fieldsKey[j])).trim());
								}
								holdings.add(h);
								displayItems.add(h);
							}
							adapter.notifyDataSetChanged();
						}
					}
				} else if (request == offerRequest) {
					RequestPacket rp = RequestPacket.parse(message.payload);
					if (!rp.isSuccess()) {
						promptTrade(rp.getMessage());
						resetForm(true, false);
					} else {
						// Field 1042 of the first reply row is shown as the entrust number.
						String entrustCode = Functions.nullToEmpty(rp.getString(0, "1042"));
						promptTrade(CommonHelper.newBuilder("赎回成功,委托编号为:").append(entrustCode).toString());
						resetForm(true, true);
						queryHoldings(false);
					}			
				}  else if (request == bookingRequest) {
					RequestPacket rp = RequestPacket.parse(message.payload);
					if (!rp.isSuccess()) {
						promptTrade(rp.getMessage());
						resetForm(true, false);
					} else {
						// For a booking, the message shown is field 1208 of the first reply row.
						promptTrade(Functions.nullToEmpty(rp.getString(0, "1208")));
						resetForm(true, true);
						queryHoldings(false);
					}
				}
			}
		}
	}

	/**
	 * The order of steps matters. The lists, adapter and views must exist before updateSelection,
	 * because it clears the lists, writes to the views and sends the first query.
	 * showHoldingDetails runs last, so the preset values are written after that reset. Any extras
	 * set hasPreset, which makes updateSelection keep the preset input.
	 */
	@Override
	public void init(Bundle icicle) {
		super.init(icicle);
		setContentView(R.layout.alrivel_advance_layout);

		// 获取传入的数据
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			title = bundle.getString("title", "");
			markName = bundle.getString("name_Mark", "");
			markCode = bundle.getString("code_mark", "");
			markRate = bundle.getString("mark_rate", "");
			markStartDate = bundle.getString("mark_start_date", "");
			markEndDate = bundle.getString("mark_end_date", "");
			repurchaseAmount = bundle.getString("repurchase_amount", ""); //赎回金额
			quantity = bundle.getString("num", "");
			account = bundle.getString("account", "");
			tradeId = bundle.getString("tradeid", "");
			dealDate = bundle.getString("cjdate", "");
			dealId = bundle.getString("cjid", "");
			tradeNum = bundle.getString("tradenum", "");
			ownDate = bundle.getString("owtdate", "");
			xiweiId = bundle.getString("xiweiid", "");
			callback = bundle.getString("callback", "");
			hasPreset = true;
		}

		functionId = 12198; // 业务Id,默认为提前赎回

		holdings = new ArrayList<Hashtable<String, String>>();
		displayItems = new ArrayList<Hashtable<String, String>>();
		adapter = new HoldAdapter();

		calendar = Calendar.getInstance();

		header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		header.setup(this, this);

		// 初始化Views
		RelativeLayout productRl = (RelativeLayout) findViewById(R.id.product_rl);
		productText = (TextView) findViewById(R.id.product_tv);
		showButton = (ImageView) findViewById(R.id.show_iv);
		rateText = (TextView) findViewById(R.id.advance_rate_tv);
		rateLabel = (TextView) findViewById(R.id.all_tv0);
		allText = (TextView) findViewById(R.id.all_tv);
		editText = (EditText) findViewById(R.id.edit_tv);
		selectLayout = (RelativeLayout) findViewById(R.id.select_rl);
		checkImage = (ImageView) findViewById(R.id.check_iv);
		orderSelectLayout = (RelativeLayout) findViewById(R.id.order_select_rl);
		orderCheckImage = (ImageView) findViewById(R.id.order_check_iv);
		selectDateLayout = (RelativeLayout) findViewById(R.id.select_date_rl);
		orderDateText = (TextView) findViewById(R.id.order_date_tv);
		TextView advanceTipText = (TextView) findViewById(R.id.advance_tip_tv);
		if (hasQuantityAmount) {
			advanceTipText.setText(getResources().getString(R.string.alrivel_advance_tip3));
		} else {
			advanceTipText.setText(getResources().getString(R.string.alrivel_advance_tip));
		}
		confirmButton = (Button) findViewById(R.id.confirm_btn);
		emptyImage = (ImageView) findViewById(R.id.img_nothing);
		holdListView = (ListView) findViewById(R.id.hold_list);
		listLayout = (LinearLayout) findViewById(R.id.list_ll);
		clickLayout = (LinearLayout) findViewById(R.id.click_ll);

		showButton.setOnClickListener(this); // 查询按钮
		selectLayout.setOnClickListener(this); // 提前赎回单选
		orderSelectLayout.setOnClickListener(this); // 预约赎回单选
		isAdvanceSelected = true; // 选择“提前赎回”
		isOrderSelected = false;
		updateSelection();
		selectDateLayout.setVisibility(View.GONE);
		selectDateLayout.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		clickLayout.setOnClickListener(this);
		holdListView.setAdapter(adapter); //持仓列表

		rateLabel.setText(amountLabel); //显示赎回文本

		productText.addTextChangedListener(new AdvanceListFilterWatcher(this)); //绑定产品文本变化事件

		// Without extras these values are null, so the name check leaves the product text
		// untouched.
		showHoldingDetails(markName, markCode, repurchaseAmount, markRate);
	}

	/**
	 * The first branch toggles the holdings list and refreshes the adapter whenever it opens. The
	 * two mode branches set their flag and re-run updateSelection, which re-queries holdings for
	 * the new function id.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.show_iv) { //查询按钮
			if (listLayout.getVisibility() != View.VISIBLE) {
				listLayout.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
			} else {
				listLayout.setVisibility(View.GONE);
			}			
		} else if (id == R.id.select_rl) { // 提前赎回
			isOrderSelected = false;
			if (!isAdvanceSelected) {
				isAdvanceSelected = true;
			}
			updateSelection();
		} else if (id == R.id.order_select_rl) { // 预约赎回
			isAdvanceSelected = false;
			if (!isOrderSelected) {
				isOrderSelected = true;
			}
			updateSelection();
		} else if (id == R.id.confirm_btn) { // 打开确认界面
			// Checks run in a fixed order: product first, then mode, then a date (booking only).
			// The first failure shows a toast and stops.
			if (CommonHelper.isTextEmpty(productText)) {
				showShortToast("请选择产品");
				return;
			} 
			if (!isAdvanceSelected && !isOrderSelected) {
				showShortToast("请选择操作");
				return;
			}
			if (isOrderSelected && CommonHelper.isTextEmpty(orderDateText)) {
				showShortToast("请选择日期");
				return;
			}
			
			String inputMoneyStr = "";
			// Only channel 8660 in early mode reads a typed amount. It must not be empty, and it
			// replaces tradeNum.
			if (isAdvanceSelected && AppInfo.getChannelId() == 8660) {
				inputMoneyStr = editText.getText().toString();
				if (TextUtils.isEmpty(inputMoneyStr)) {
					showShortToast("请输入提前购回金额");
					return;
				}
				tradeNum = inputMoneyStr;
			}

			// Early mode shows a plain question. Booking adds a table with the product, amount,
			// booking date and rate.
			BaseDialog dialog = new BaseDialog();
			if (isAdvanceSelected) {
				dialog.title = "温馨提示";
				dialog.hasTitle = true;
				dialog.message = "是否仍需要提前购回?";
			} else if (isOrderSelected) {
				dialog.title = "确认预约购回";
				dialog.hasTitle = true;
				dialog.message = "是否仍需要预约提前购回?";
				DialogModel model = DialogModel.create();
				model.add("产品：", productText.getText().toString());
				String moneyText = CommonHelper.appendTwoTexts(new StringBuilder(), shortAmountLabel, "：");
				CommonHelper.addTextToModel(allText, model, moneyText);
				CommonHelper.addTextToModel(orderDateText, model, "预约时间：");
				model.add("提前购回利率：", FormatUtils.formatPercent(markRate));
				dialog.setTableList(model.getTableList());
			}
			dialog.tip = getResources().getString(R.string.alrivel_advance_tip2);
			dialog.tipGravity = Gravity.CENTER;
			dialog.tipVisible = true;
			dialog.setPositiveButton(getResources().getString(R.string.confirm), new AdvanceConfirmListener(this));
			dialog.setNegativeButton(getResources().getString(R.string.cancel), null);
			dialog.show(this);
		} else if (id == R.id.select_date_rl) { // 打开设置日期界面
			// The picker needs a maturity date, so it is not opened while markEndDate is empty.
			if (TextUtils.isEmpty(markEndDate)) {
				showShortToast("到期日期为空");
				return;
			}
			
			BirthPicker birthPicker = new BirthPicker(AlriVelAdvanceActivity.this);
			birthPicker.setTip("设置日期");
			birthPicker.setDimmed(true);
			String birth = orderDateText.getText().toString();
			if (!TextUtils.isEmpty(birth)) {
				// The shown text is split on "-" as year-month-day. The month gets 1 subtracted
				// because Calendar months start at 0. With fewer than three parts, the calendar
				// keeps its earlier value.
				String[] fields = birth.split("-");
				if (fields.length >= 3) {
					calendar.set(FormatUtils.parseIntSafe(fields[0]), FormatUtils.parseIntSafe(fields[1]) - 1, FormatUtils.parseIntSafe(fields[2]));
				}
				birthPicker.setMinDate(calendar);
			}
			Calendar cEnd = FormatUtils.toCalendar("", 1);
			birthPicker.setDateRange(cEnd, null);
			AdvancePopupDismissListener listener = new AdvancePopupDismissListener(this, birthPicker);
			birthPicker.popupWindow.setOnDismissListener(listener);
			AdvanceTextSetter textSetter = new AdvanceTextSetter(this);
			birthPicker.listener = textSetter;
			birthPicker.show(orderDateText);
		} else if (id == R.id.click_ll) {
			listLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs on every mode change and once from init. It always clears the holdings lists and clears
	 * the input only when no preset came in. On channel 8660, early mode swaps the amount label
	 * for an editable field. The date row is visible only in booking mode. Finally it sends a
	 * query with a waiting dialog.
	 */
	public final void updateSelection() {
		resetForm(!hasPreset, true);
		if (AppInfo.getChannelId()==8660) {
			if (isAdvanceSelected) {
				allText.setVisibility(View.GONE);
				editText.setVisibility(View.VISIBLE);
			} else {
				allText.setVisibility(View.VISIBLE);
				editText.setVisibility(View.GONE);
			}
		}
		if (isAdvanceSelected) { //提前赎回
			functionId = 12198;
			checkImage.setImageResource(R.drawable.point_sel);
		} else {
			checkImage.setImageResource(R.drawable.point_nor);
		}
		if (isOrderSelected) { //预约赎回
			functionId = 12202;
			orderCheckImage.setImageResource(R.drawable.point_sel);
			selectDateLayout.setVisibility(View.VISIBLE);
		} else {
			orderCheckImage.setImageResource(R.drawable.point_nor);
			selectDateLayout.setVisibility(View.GONE);
		}
		queryHoldings(true);
	}

	/**
	 * 重置或清空未完成交易
	 */
	public final void resetForm(boolean clearInput, boolean clearHoldings) {
		if (clearInput) {
			productText.setText("");
			allText.setText("");
			editText.setText("");
			orderDateText.setText("");
			rateText.setText("");
		}
		if (clearHoldings) {
			holdings.clear();
			displayItems.clear();
		}
	}

	/**
	 * 查询持仓
	 */
	public void queryHoldings(boolean showWaiting) {
		// Sends nothing when TradeManager reports no permission, so the list keeps its contents.
		if (!TradeManager.isPermissionQualified()) {
			return;
		}

		RequestPacket rp = TradeManager.createRequest(String.valueOf(functionId));
		DataPacket[] packets = new DataPacket[] { new DataPacket(rp.getData()) };
		// Stored before sending so handleResponse can recognise the reply.
		queryRequest = new ValidationRequest(packets);
		registRequestListener(queryRequest);
		sendRequest(queryRequest, showWaiting);
	}

	/**
	 * 显示持仓详细信息
	 */
	public final void showHoldingDetails(String markName, String markCode, String repurchaseAmount,
			String rate) {
		// 选择产品
		if (!TextUtils.isEmpty(markName) && !TextUtils.isEmpty(markCode)) {
			productText.setText(markName + " " + markCode);
		} 
		// 赎回金额
		if (AppInfo.getChannelId()==8660 && isAdvanceSelected) {
			editText.setText(repurchaseAmount);
			editText.setSelection(repurchaseAmount.length());
		} else {
			allText.setText(repurchaseAmount);
		}
		
		rateText.setText(FormatUtils.formatPercent(rate));
	}

	// 持仓列表
	public class HoldAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return displayItems.size();
		}

		@Override
		public Object getItem(int position) {
			return displayItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(AlriVelAdvanceActivity.this).inflate(R.layout.hold_item,
						null);
				holder = new ViewHolder();
				holder.nameText = (TextView) convertView.findViewById(R.id.name_tv);
				holder.codeText = (TextView) convertView.findViewById(R.id.code_tv);
				holder.rateText = (CustomTextView) convertView.findViewById(R.id.rate_tv);
				holder.rateText2 = (CustomTextView) convertView.findViewById(R.id.rate_tv2);
				holder.dayText = (CustomTextView) convertView.findViewById(R.id.day_tv);
				// The text size is set once, when the row view is first inflated.
				holder.dayText.setTextSize(16);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			final Hashtable<String, String> hold = displayItems.get(position);
			final String holdCode = hold.get("1036");
			// The second rate comes from AlriVelMenuFragment.holdingsByCode, looked up by the
			// row's field 1036. When no entry exists, that text is not set.
			final Hashtable<String, String> holdingInfo = AlriVelMenuFragment.holdingsByCode.get(holdCode);
			if (holdingInfo != null) {
				String rate = holdingInfo.get("1684");
				holder.rateText2.setText(FormatUtils.emptyToDash(FormatUtils.formatPercent(rate)));
			}
			holder.nameText.setText(FormatUtils.emptyToDash(hold.get("1037")));
			holder.codeText.setText(FormatUtils.emptyToDash(hold.get("1036")));
			holder.rateText.setText(FormatUtils.emptyToDash(FormatUtils.formatPercent(hold.get("1683"))));
			holder.dayText.setText(FormatUtils.emptyToDash(hold.get("1598")));

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Choosing a row clears hasPreset, so the next mode change also clears the
					// input fields.
					hasPreset = false;

					markName = FormatUtils.emptyToDash(hold.get("1037"));
					markCode = FormatUtils.emptyToDash(hold.get("1036"));
					markStartDate = hold.get("1038");
					// The maturity date comes from field 1598 on channel 8661 and from field 1691
					// otherwise.
					if (AppInfo.getChannelId() == 8661) {
						markEndDate = hold.get("1598");
					} else {
						markEndDate = hold.get("1691");
					}
					repurchaseAmount = hold.get(amountField);
					quantity = Functions.nullToEmpty(hold.get("1221")); // 可用数量
					account = hold.get("1019"); // 帐号
					if (TextUtils.isEmpty(account)) {
						account = "";
					}
					tradeId = hold.get("1042");
					if (TextUtils.isEmpty(tradeId)) {
						tradeId = ""; // 委托编号
					}
					dealDate =  hold.get("1046");
					if (TextUtils.isEmpty(dealDate)) {
						dealDate = ""; // 成交日期
					}
					dealId = hold.get("1050");
					if (TextUtils.isEmpty(dealId)) {
						dealId = ""; // 成交编号
					}
					tradeNum = hold.get("1040");
					if (TextUtils.isEmpty(tradeNum)) {
						tradeNum = ""; // 委托份额
					}
					ownDate = hold.get("1039");
					if (TextUtils.isEmpty(ownDate)) {
						ownDate = ""; // 持有日期
					}
					xiweiId = hold.get("1059");
					if (TextUtils.isEmpty(xiweiId)) {
						xiweiId = "";
					}
					callback = hold.get("1800");
					if (TextUtils.isEmpty(callback)) {
						callback = "";
					}
					
					// The rate and the form are refreshed only when holdingsByCode has an entry
					// for the row's code, but the list is hidden either way.
					if (holdingInfo != null) {
						markRate =holdingInfo.get("1684");
						showHoldingDetails(markName, markCode, repurchaseAmount, holdingInfo.get("1684"));
					}
					listLayout.setVisibility(View.GONE);
				}
			});
			return convertView;
		}
	}

	public class ViewHolder {
		public TextView nameText;
		public TextView codeText;
		public CustomTextView rateText;
		public CustomTextView rateText2;
		public CustomTextView dayText;
	}
}
