/*
 * Shows a table-driven query screen whose columns, request type and row actions all follow the
 * `markId` read from the launching intent. `onResume` calls `refreshList`, which clears the table,
 * resets paging and calls `requestData` to send one `queryRequest` whose parameters depend on
 * `markId`, the intent flags and the entry id. `handleResponse` turns the reply rows into table
 * rows, and row taps are handled through listener objects. A confirmed action goes through
 * `confirmAction`, which either sends one of `firstRequest`, `secondRequest`, `thirdRequest` or
 * `submitRequest`, or opens the signing screen. A successful action reply shows its message and
 * reloads the list. `selectedRow` and `selectedData` are shared state that must point at a table
 * row before the modify, cancel, sign or detail paths run.
 */
package com.android.dazhihui.ui.delegate.screen.galvilia;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import app.format.PriceFormat;

import app.trade.args.CommonHelper;
import app.format.AppInfo;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.push.AppContext;
import app.ui.theme.LookFace;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import galvilia.listeners.QuirysAmountCheckClick;
import galvilia.listeners.QuirysFirstDialogClick;
import galvilia.listeners.QuirysQueryClickListener;
import galvilia.listeners.QuirysRefreshClickListener;
import galvilia.listeners.QuirysSecondDialogClick;
import galvilia.listeners.QuirysTableLoadListener;
import galvilia.listeners.QuirysTableRowClickListener;
import app.trade.otc.CacheHolder;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.stock.SearchStockScreen;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.SelfPopwindow;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;

/**
 * 现金宝通用查询界面：查询、预约修改撤单、签约。
 */
public class GalviLiaQuirys extends DelegateBaseActivity implements DzhHeader.ChildClickListener2, DzhHeader.ChildClickListener {
	/**
	 * Assigned both by `getTitle` and by `init`'s `findViewById`; `changeLookFace` refreshes
	 * whichever instance is held last.
	 */
	public DzhHeader header;
	public String titleName;
	public TableLayoutGroup tableLayout;		// 表格控件
	public String headerColumns[];	// 表头名称
	public String columnKeys[];			// 表头对应的字段名称
	/**
	 * Compared with the reply's row count to guess whether more pages exist, and sent as field
	 * 1277 by the date-range queries; `refreshList` puts it back to 20.
	 */
	public int pageSize = 20;	// 每页记录数
	/**
	 * Sent as field 1206 by the date-range queries and passed with each page to `storeTableData`
	 * and `addData`; `refreshList` resets it to 0 so a reload starts at the first page.
	 */
	public int pageIndex = 0;				// 当前页
	/**
	 * Read from reply field 1289; when it comes back as -1 the page is judged by its row count
	 * instead.
	 */
	public int totalCount = -1;				// 记录总数
	/**
	 * Only recomputed when `totalCount` is -1, so otherwise it keeps the value from an earlier
	 * reply.
	 */
	public boolean hasMore;					// 是否还有更多页
	public boolean hasResult;					// 该查询是否有数据
	public Button reserveButton;
	/**
	 * Chooses the column set in `init`, the request built in `requestData`, the branch in
	 * `confirmAction` and whether the options menu appears.
	 */
	public int markId;		// 功能标志
	public int recordCount = 0; // 数据记录条数
	
	/**
	 * Replaced by every `requestData` call; replies, timeouts and network errors are matched
	 * against it by identity, so only the latest query is treated as the list query.
	 */
	public ValidationRequest queryRequest;
	/**
	 * Sent by `sendCancelRequest`; its reply takes the action-reply path in `handleResponse`.
	 */
	public ValidationRequest submitRequest;
	
	public SelfPopwindow popWindow;		// 弹出窗口
	/**
	 * One value cell per header column, created together with `popWindow` on the first detail view
	 * and refilled on every later one.
	 */
	public CustomTextView[] detailValues;	// 弹出窗口的各项数值
	public LinearLayout searchLayout;	// 查询条件布局
	/**
	 * Index into the table's rows. `showPopWindow` and `showCancelDialog` check it against the row
	 * count, but `openModify`, `openSign` and `confirmAction` use it directly.
	 */
	public int selectedRow;				// 选中的记录行号
	/**
	 * Its `data` array supplies the cell texts `showCancelDialog` lists in the confirmation
	 * dialog, so it should be the row at `selectedRow`.
	 */
	public TableLayoutGroup.TableRow2 selectedData;		// 选中的某行数据

	public EditText startDateEdit, endDateEdit;	// 起止日期编辑框
	public Button queryButton;
	public boolean historyMark;				// 是否进行历史查询
	public boolean codeQueryMark;			// 是否是要进行代码过滤的查询
	public boolean isGgTopen;

	public EditText codeEdit;
	public Button codeSearchButton;
	/**
	 * When nonzero, `init` keeps the dates already in the edit boxes instead of writing the
	 * defaults; it starts at 0 and nothing shown here changes it.
	 */
	public int restoreState = 0;
	/**
	 * Sent as fields 1022 and 1023 by the date-range queries; both start as today's date, and
	 * history mode moves the start back to `TradeManager`'s default start date.
	 */
	public String beginDate, endDate;	// 选择的开始时间和结束时间
	public boolean isxwrsign;
	public int shsztype;
	public int protocoltype;
	/**
	 * When not blank after trimming, overrides whatever field 1026 `requestData` chose for markIds
	 * 12376 and 12382.
	 */
	public String str1026 = null;
	public boolean otcsign;
	public String idtype;
	public String codemark;
	public String appropriatenesscode;
	public int markType;
	public int tradeType;
	public String codeValue = "";
	/**
	 * Set back to true when the list query answers, times out or fails.
	 */
	public boolean canQuery = true;			// 查询应答前不再重复查询

	/**
	 * Opens `GalviLiaReserve` in new-reservation mode, with `id_Mark` 0 and the new-reservation
	 * title.
	 */
	public static void startNewReserve(GalviLiaQuirys quirys) {
		quirys.startActivity(GalviLiaReserve.class,
				CommonHelper.intStringBundle("id_Mark", 0, "name_Mark", "新增预约取款"));
	}

	/**
	 * Static wrapper so code holding only the activity reference can open the cancel confirmation.
	 */
	public static void callShowCancelDialog(GalviLiaQuirys quirys) {
		quirys.showCancelDialog();
	}

	public static void callOpenModify(GalviLiaQuirys quirys) {
		quirys.openModify();
	}

	/**
	 * Shows `titleName` in the header and sends header child clicks to `OnChildClick`.
	 */
	@Override
   	public void createTitleObj(Context context, DzhHeader.TitleConfig current) {
		current.flags = 40;
		current.title = titleName;
		current.childClickListener = this;
   	}
	
	@Override
	public void getTitle(DzhHeader header) {
		this.header = header;
	}
	
	@Override
	public boolean OnChildClick(View v) {
		// The view tag carries the button id; only tag 0 (back) does anything, and every click is
		// still reported as handled.
		int id=(Integer) v.getTag();
		switch (id) {
		case 0://返回
			finish();
			break;
		}
		return true;
	}
	
	@Override
	public void changeLookFace(LookFace face) {
		// Re-applies the theme to the header after the base class switches it.
		super.changeLookFace(face);
		header.refreshLookFace();	
	}

	@Override
	public void init(Bundle savedInstanceState) {
		setContentView(R.layout.trade_tianfufund_query);
		Bundle bundle = getIntent().getExtras();
		markId = bundle.getInt("id_Mark");
		titleName = bundle.getString("name_Mark");
		idtype = bundle.getString("id_type");
		if(idtype == null){
			idtype = "0";
		}
		codemark = bundle.getString("code_mark");
		if(codemark == null){
			codemark = "";
		}
		appropriatenesscode = bundle.getString("approriateness_code_mark");
		bundle.getBoolean("cancel_Mark", false);
		historyMark = bundle.getBoolean("History_Mark", false);
		codeQueryMark = bundle.getBoolean("Code_query_Mark", false);
		markType = bundle.getInt("mark_type", 0);
		tradeType = bundle.getInt("trade_trade");
		isGgTopen = bundle.getBoolean("isggtopen", false);
		shsztype = bundle.getInt("sh_sz_type");
		protocoltype = bundle.getInt("protocoltype");
		isxwrsign = bundle.getBoolean("isxwrsign", false);
		str1026 = bundle.getString("str1026");
		otcsign = bundle.getBoolean("otc_sign", false);
		// Each supported query id takes the column set stored under the next id up; for example
		// markId 12294 loads `"12295"`. 12314 and 12316 share `"12315"`, and markIds not listed
		// here leave both arrays unset.
		switch (markId) {
		case 12294: {
			String[][] cacheColumn = PriceFormat.getColumns("12295");
			// Row 0 of the column table holds the header labels and row 1 holds the matching reply
			// field keys, paired by index.
			headerColumns = cacheColumn[0];
			columnKeys = cacheColumn[1];
		}
			break;
		case 12298: {
			String[][] cacheColumn = PriceFormat.getColumns("12299");
			headerColumns = cacheColumn[0];
			columnKeys = cacheColumn[1];
		}
			break;
		case 12300: {
			String[][] cacheColumn = PriceFormat.getColumns("12301");
			headerColumns = cacheColumn[0];
			columnKeys = cacheColumn[1];
		}
			break;
		case 12302: {
			String[][] cacheColumn = PriceFormat.getColumns("12303");
			headerColumns = cacheColumn[0];
			columnKeys = cacheColumn[1];
		}
			break;
		case 12310: {
			String[][] cacheColumn = PriceFormat.getColumns("12311");
			headerColumns = cacheColumn[0];
			columnKeys = cacheColumn[1];
		}
			break;
		case 12314:
		case 12316: {
			String[][] cacheColumn = PriceFormat.getColumns("12315");
			headerColumns = cacheColumn[0];
			columnKeys = cacheColumn[1];
		}
			break;
		case 12376: {
			String[][] cacheColumn = PriceFormat.getColumns("12377");
			headerColumns = cacheColumn[0];
			columnKeys = cacheColumn[1];
		}
			break;
		case 12382: {
			String[][] cacheColumn = PriceFormat.getColumns("12383");
			headerColumns = cacheColumn[0];
			columnKeys = cacheColumn[1];
		}
			break;
		case 12454: {
			String[][] cacheColumn = PriceFormat.getColumns("12455");
			headerColumns = cacheColumn[0];
			columnKeys = cacheColumn[1];
		}
			break;
		case 12456: {
			String[][] cacheColumn = PriceFormat.getColumns("12457");
			headerColumns = cacheColumn[0];
			columnKeys = cacheColumn[1];
		}
			break;
		case 12520: {
			String[][] cacheColumn = PriceFormat.getColumns("12521");
			headerColumns = cacheColumn[0];
			columnKeys = cacheColumn[1];
		}
			break;
		case 12976: {
			String[][] cacheColumn = PriceFormat.getColumns("12977");
			headerColumns = cacheColumn[0];
			columnKeys = cacheColumn[1];
		}
			break;
		}
		
		
		header = ((DzhHeader) findViewById(R.id.mainmenu_upbar));
		// Only for the product query, the header's centre area is centred with a dip60 margin on
		// each side; this happens before `header.create` lays the header out.
		if(markId == 12382){
			RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			pa.addRule(RelativeLayout.CENTER_IN_PARENT);
	        float sizes_lr = header.getResources().getDimension(R.dimen.dip60);
			pa.setMargins((int)sizes_lr, 0, (int)sizes_lr, 0);
			header.centerLayout.setLayoutParams(pa);
		}
		header.create(this,this);
		LinearLayout historySearchLayout = (LinearLayout) findViewById(R.id.historysearch_layout01);			// 历史查询的条件布局
		tableLayout = (TableLayoutGroup) findViewById(R.id.entrustable_tableLayout_h);
		// Needs `headerColumns` from the switch above, since the table takes its column count from
		// it.
		this.tableLayout.setHeaderColumn(headerColumns);
		tableLayout.setPullDownLoading(false);
		tableLayout.setColumnClickable(null);
		/* 设置自己的属性样式 */
		tableLayout.setContinuousLoading(true);
		tableLayout.setHeaderBackgroundColor(getResources().getColor(R.color.white));
		tableLayout.setDrawHeaderSeparateLine(false);
		tableLayout.setHeaderTextColor(getResources().getColor(R.color.gray));
		tableLayout.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));
		tableLayout.setHeaderHeight((int) getResources().getDimension(R.dimen.dip30));
		tableLayout.setLeftPadding(25);
		tableLayout.setHeaderDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
		tableLayout.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
		tableLayout.setRowHighLightBackgroudDrawable(getResources().getDrawable(R.drawable.highlight_pressed_trade));
		tableLayout.setStockNameColor(getResources().getColor(R.color.list_header_text_color));
		
		// Paging loads and row taps go to listener objects that call back into this activity.
		tableLayout.setOnLoadingListener(new QuirysTableLoadListener(this));
		tableLayout.setOnTableLayoutClickListener(new QuirysTableRowClickListener(this));
		reserveButton = (Button) findViewById(R.id.Button01);

		// The reserve button and the options menu both appear only for markId 12314 with
		// `markType` 1.
		if(markId == 12314 && markType == 1){
			reserveButton.setVisibility(View.VISIBLE);
			reserveButton.setText("新增预约");
			reserveButton.setOnClickListener(new QuirysRefreshClickListener(this));
		}

		searchLayout = (LinearLayout) findViewById(R.id.historysearch_layout01);
		startDateEdit = (EditText) findViewById(R.id.historysearch_et1);
		endDateEdit = (EditText) findViewById(R.id.historysearch_et2);
		queryButton = (Button) findViewById(R.id.historysearch_button1);
		beginDate = TradeManager.getCurrentDate();
		endDate = TradeManager.getCurrentDate();
		if (historyMark) {
			beginDate = TradeManager.getDefaultStartDate();
			searchLayout.setVisibility(View.VISIBLE);
			// A nonzero `restoreState` takes the dates from the edit boxes; otherwise the boxes
			// are filled with the defaults.
			if (restoreState != 0) {
				beginDate = startDateEdit.getText().toString();
				endDate = endDateEdit.getText().toString();
			} else {
				startDateEdit.setText(beginDate);
				endDateEdit.setText(endDate);
			}
			startDateEdit.setOnClickListener(new QuirysFirstDialogClick(this));
			endDateEdit.setOnClickListener(new QuirysSecondDialogClick(this));
			queryButton.setOnClickListener(new QuirysAmountCheckClick(this));
			// The start text is read as yyyyMMdd: characters 0–4 are the year, 4–6 the month and
			// 6–8 the day. The month is reduced by one because the date picker counts months from
			// 0, so "03" in positions 4–6 gives 2.
			startYear = CommonHelper.parseEditSubstring(startDateEdit, 0, 4);
			startMonth = Integer.valueOf(startDateEdit.getText().toString().substring(4, 6)).intValue() - 1;
			startDay = CommonHelper.parseEditSubstring(startDateEdit, 6, 8);
			
			// The end picker is seeded from today's calendar, not from the end edit box.
			Calendar time = Calendar.getInstance();
			endYear = time.get(Calendar.YEAR);
			endMonth = time.get(Calendar.MONTH);
			endDay = time.get(Calendar.DATE);
		} else {
			searchLayout.setVisibility(View.GONE);
		}

		// Code filtering shows the code search row, and its button starts the query through a
		// listener.
		if (codeQueryMark) {
			findViewById(R.id.rl_codesearch).setVisibility(View.VISIBLE);
			codeEdit = (EditText) findViewById(R.id.et_code);
			codeSearchButton = (Button) findViewById(R.id.btn_codesearch);
			codeSearchButton.setOnClickListener(new QuirysQueryClickListener(this));
		}
	}
	
	/**
	 * Called with progress from `onResume` and without progress after each successful action
	 * reply. The table is emptied and paging reset before the request, so the reply is added as
	 * page 0.
	 */
	public final void refreshList(boolean needProgress) {
		this.tableLayout.clearData();
		tableLayout.resetState();
		tableLayout.postInvalidate();
		pageIndex = 0; // 刷新数据的时候，要从第一页开始请求。
		pageSize=20;
		requestData(needProgress);
	}
	
	/**
	 * Seed values for the two date pickers; the months are zero-based as `DatePickerDialog`
	 * expects.
	 */
	public int startYear, startMonth, startDay;
	public int endYear, endMonth, endDay;
	/**
	 * Writes the picked date into the start box as yyyyMMdd. The month is shifted back to 1-based,
	 * so month 0 and day 5 become "01" and "05".
	 */
	public DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
			startYear = year;
			startMonth = month;
			startDay = dayOfMonth;
			startDateEdit.setText(new StringBuilder().append(twoDigits(startYear)).append(twoDigits(startMonth + 1)).append(twoDigits(startDay)));
		}
	};
	
	public DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
			endYear = year;
			endMonth = month;
			endDay = dayOfMonth;
			endDateEdit.setText(new StringBuilder().append(twoDigits(endYear)).append(twoDigits(endMonth + 1)).append(twoDigits(endDay)));
		}
	};
	
	
	/**
	 * Error 0 means both dates are missing, 1 means a date is incomplete, and any other value
	 * means the start is later than the end.
	 */
	public void promptDateError(int errorID) {
		if (errorID == 0) {
			promptTrade("　　起始日期和结束日期都必须填写。");
		} else if (errorID == 1) {
			promptTrade("　　起始日期、结束日期未填写完整。");
		} else {
			promptTrade("　　起始日期,不能比结束日期晚。");
		}
	}
	
	/**
	 * Values above 9 are returned unchanged and all others get a leading zero, so 7 gives "07" and
	 * 12 gives "12"; a four-digit year passes through as it is.
	 */
	public static String twoDigits(int n) {
		return (n > 9) ? String.valueOf(n) : "0" + String.valueOf(n);
	}

	@Override
	public void onResume() {
		// Reloading on every resume means the list also refreshes after returning from the reserve
		// or sign screens.
		super.onResume();
		this.refreshList(true);
	}
	
	public void showPopWindow() {
		// Returns quietly when no valid row is selected or when no stored fields exist for that
		// row.
		if (selectedRow < 0 || selectedRow > tableLayout.getDataModel().size() - 1) {
			return;
		}
		String[] keys = this.headerColumns;
		String[] values = this.columnKeys;
		
		Hashtable<String, String> dic = getTableRowData(selectedRow);
		if (dic == null || dic.size() <= 0) {
			return;
		}
		int keysCount = keys.length;
		// The popup and its rows are built once, with one label/value row per header column; later
		// calls reuse them and only change the values.
		if (popWindow == null) {
			LinearLayout autoTable = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.fund_detail_popwin, null);
			TableLayout keyTable = (TableLayout) autoTable.findViewById(R.id.auto_table);
			TableRow[] tableRow = new TableRow[keysCount];
			CustomTextView[] customtextview = new CustomTextView[keysCount];
			detailValues = new CustomTextView[keysCount];
			for (int i = 0; i < keys.length; i++) {
				tableRow[i] = new TableRow(this);//实例化一行
				tableRow[i].setGravity(Gravity.CENTER);//设置一行的对齐方式
				customtextview[i] = new CustomTextView(this);
				customtextview[i].setWidth(0);//设置控件的宽度
				CommonHelper.setTableRowParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f, customtextview[i]);
				customtextview[i].setTextColor(0xFF6478B5);
				customtextview[i].setGravity(Gravity.LEFT);
				customtextview[i].setMaxSize(50);
				customtextview[i].setPadding(50, 5, 10, 5);
				tableRow[i].addView(customtextview[i]);
				customtextview[i].setText(keys[i]);
				detailValues[i] = new CustomTextView(this);
				detailValues[i].setWidth(0);//设置控件的宽度
				CommonHelper.setTableRowParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f, detailValues[i]);
				detailValues[i].setTextColor(this.getResources().getColor(R.color.black));
				detailValues[i].setGravity(Gravity.LEFT);
				detailValues[i].setMaxSize(50);
				detailValues[i].setPadding(50, 5, 50, 5);
				tableRow[i].addView(detailValues[i]);
				detailValues[i].setText("--");
				keyTable.addView(tableRow[i]);
			}
			popWindow = new SelfPopwindow(this);
			popWindow.setContent(autoTable);
			popWindow.title="详情";
			popWindow.titleText.setText("详情");
		}
		// Each value is looked up by its column key; a blank or missing value shows "--", and any
		// other value is passed through `TradeManager.formatField` first.
		for (int i = 0; i < keysCount; i++) {
			if (!CommonHelper.isBlankAfterTrim(dic.get(values[i]))) {
				detailValues[i].setText(TradeManager.formatField(values[i], dic.get(values[i])));
			} else {
				detailValues[i].setText("--");
			}
		}
		popWindow.show(getWindow().getDecorView());
	}
	/**
	 * 转出金额修改申请
	 */
	public final void openModify() {
		// Reads the selected row's fields 1287, 1800 and 1090, turning missing values into empty
		// strings, and passes them to the reserve screen in edit mode.
		Hashtable<String, String> dic = getTableRowData(selectedRow);
		String date = Functions.nonNull(dic.get("1287"));
		String callARG = dic.get("1800");
		if (callARG == null) {
			callARG = "";
		}
		String fundcode = dic.get("1090");
		if (fundcode == null) {
			fundcode = "";
		}
		String bal = dic.get("1186");
		Bundle bs = CommonHelper.twoStringBundle("id_callARG", callARG, "id_fundcode", fundcode);
		bs.putString("id_DATE", date);
		// Opens GalviLiaReserve with id_Mark 1 and the title 修改金额, where startNewReserve passes 0
		// and 新增预约取款.
		bs.putInt("id_Mark", 1);
		bs.putString("name_Mark", "修改金额");
		startActivity(GalviLiaReserve.class, bs);
	}
	
	//签约
	public final void openSign() {
			// A value of "0" in field 1871 blocks signing with a prompt; a missing value counts as
			// an empty string, so it does not block.
			Hashtable<String, String> dic = getTableRowData(selectedRow);
			String canSignFlag = Functions.nonNull(dic.get("1871"));
			if (canSignFlag.equals("0")){
				promptTrade("不允许签约");
				return;
			}
			// Missing row fields become empty strings before they go into the bundle for the
			// signing screen.
			String accounttype = dic.get("1021");
			if (accounttype == null) {
				accounttype = "";
			}
			String signflag = dic.get("1862");
			String cancelflag = dic.get("1043");
			String signType = dic.get("1819");
			if (signType == null) {
				signType = "";
			}
			String fundCode = dic.get("1090");
			if (fundCode == null) {
				fundCode = "";
			}
			String fundCompany = dic.get("1115");
			if (fundCompany == null) {
				fundCompany = "";
			}
			String protocolText = dic.get("1864");
			if (protocolText == null) {
				protocolText = "";
			}
			String promptText = dic.get("1865");
			if (promptText == null) {
				promptText = "";
			}
			String approProtocol = dic.get("1866");
			String document = dic.get("1867");
			if (document == null) {
				document = "";
			}
			String callARG = dic.get("1800");
			if (callARG == null) {
				callARG = "";
			}
			Bundle bs = new Bundle();
			bs.putInt("id_Mark", markId);
			bs.putString("id_fundcode", fundCode);
			bs.putString("id_fundcompany", fundCompany);
			bs.putString("id_document", document);
			bs.putString("id_callARG", callARG);
			bs.putString("id_protocol", protocolText);
			bs.putString("id_prompttext", promptText);
			bs.putString("id_signtype", signType);
			bs.putString("id_accounttype", accounttype);
			bs.putString("id_type", idtype);
			bs.putBoolean("otc_sign", otcsign);
			// Flags are chosen with `isGgTopen` first, then `isxwrsign`. Otherwise the title is
			// compared with two menu strings: one match sets `isjhzcgljhdzht`, the other passes
			// the title on.
			if(isGgTopen){
				bs.putInt("sh_sz_type", shsztype);
				bs.putString("name_Mark", titleName);
				bs.putBoolean("isggtopen", true);
			}else if(isxwrsign){
				bs.putString("name_Mark", titleName);
				bs.putBoolean("isxwrsign", isxwrsign);
			}else{
				if(titleName.equals(getResources().getString(R.string.GalviLiaMenu_JHZCGLJHDZHT))){
					bs.putBoolean("isjhzcgljhdzht", true);
				}else if(titleName.equals(getResources().getString(R.string.TradeMenu_FinancialAgreement))){
					bs.putString("name_Mark", titleName);
				}
				
			}
			startActivity(GalviLiaElectronSignForGuohai.class, bs);
			// This screen closes after opening the signing screen, except when the title matches
			// the financial-agreement menu string; in that case it stays open and reloads when the
			// user returns.
			if(!titleName.equals(getResources().getString(R.string.TradeMenu_FinancialAgreement))){
				this.finish();
			}
	}
	
	/**
	 * 撤单
	 */
	public final void showCancelDialog() {
		// Bounds check against the table's rows; the later `selectedData` cells are assumed to
		// belong to this same row.
		if (selectedRow < 0 || selectedRow > tableLayout.getDataModel().size() - 1) {
			return;
		}
		Hashtable<String, String> dic = getTableRowData(selectedRow);
		if (dic == null) {
			return;
		}
		// A row with field 1863 equal to "1" is already signed: the user gets a prompt instead of
		// a dialog, and `CacheHolder.signState` is also set to "1" when `idtype` is "1".
		String dqrflag = Functions.nonNull(dic.get("1863"));
		if(dqrflag.equals("1")){
			if(idtype.equals("1")){
				CacheHolder.signState = "1";
			}
			promptTrade("\t\t已签署");
			return;
		}
		String[] cells = (String[]) selectedData.data;
		if (cells == null) {
			return;
		}
		// The dialog lists each header label with the cell shown in the table; rows built in
		// `handleResponse` hold one cell per column, so the indexes match.
		DialogModel dialogModel = DialogModel.create();
		int arraySize = columnKeys.length;
		for (int i = 0; i < arraySize; i++) {
			dialogModel.add(headerColumns[i] + ":", cells[i]);
		}
		BaseDialog dialog = new BaseDialog();
		dialog.setTitle(titleName);
		dialog.setTable(dialogModel.getTableList());
		dialog.content = "你确认吗？";
		dialog.setCancelable(false);
		// Confirming goes through the static `confirmAction`, and cancelling just closes the
		// dialog.
		dialog.setConfirmButton(getString(R.string.confirm), new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				GalviLiaQuirys.confirmAction(GalviLiaQuirys.this);
			}
		});
		dialog.setCancelButton(getString(R.string.cancel), null);
		dialog.showSafely(this);
	}
	
	/**
	 * Dispatches the confirmed action. A `tradeType` of 12316 always sends the cancel request,
	 * whatever the `markId`. Otherwise markId 12300 sends request 12306, 12314 sends 12312, 12316
	 * cancels, 12376 and 12382 open signing, and 12520 sends 12008; other markIds do nothing.
	 */
	public static void confirmAction(GalviLiaQuirys quirys) {
		if (quirys.tradeType == 12316) {
			quirys.sendCancelRequest();
			return;
		}
		switch (quirys.markId) {
		case 12300:
		{
			// Sends request 12306 with the row's fields 1042, 1090 and 1800, held in
			// `firstRequest` so `handleResponse` can match its reply.
			String handStr = String.valueOf(12306);
			Hashtable<String, String> dic = quirys.getTableRowData(quirys.selectedRow);
			String fundCode = Functions.nonNull(dic.get("1090"));
			String callARG = dic.get("1800");
			if (callARG == null) {
				callARG = "";
			}
			String value1042 = dic.get("1042");
			if (value1042 == null) {
				value1042 = "";
			}
			RequestPacket rePacket = TradeManager.createRequest(handStr);
			rePacket.params.put("1042", value1042);
			rePacket.params.put("1090", fundCode);
			rePacket.params.put("1800", callARG);
			quirys.firstRequest = new ValidationRequest(new DataPacket[] { new DataPacket(rePacket.getData()) });
			quirys.registRequestListener(quirys.firstRequest);
			quirys.sendRequest(quirys.firstRequest, true);
		}
			break;
		case 12314:// 预约修改，撤单
		{
			// Sends request 12312 with field 1026 fixed to "2" and the row's date, type, fund
			// code, amount and 1800 values, held in `secondRequest`.
			String handStr = String.valueOf(12312);
			Hashtable<String, String> dic = quirys.getTableRowData(quirys.selectedRow);
			String type = Functions.nonNull(dic.get("1192"));
			String fundcode = dic.get("1090");
			if (fundcode == null) {
				fundcode = "";
			}
			String callARG = dic.get("1800");
			if (callARG == null) {
				callARG = "";
			}
			String date = dic.get("1287");
			if(date == null){
				date = "";
			}
			String amount = dic.get("1186");
			if(amount == null){
				amount = "";
			}
				RequestPacket rePacket = TradeManager.createRequest(handStr);
				rePacket.params.put("1026", "2");
				rePacket.params.put("1287", date);
				rePacket.params.put("1192", type);
				rePacket.params.put("1090", fundcode);
				rePacket.params.put("1186", amount);
				rePacket.params.put("1800", callARG);
				quirys.secondRequest = new ValidationRequest(new DataPacket[] { new DataPacket(rePacket.getData()) });
				quirys.registRequestListener(quirys.secondRequest);
				quirys.sendRequest(quirys.secondRequest, true);
		}
	break;
		case 12316:
		{
			quirys.sendCancelRequest();
		}
			break;
		case 12376:
		case 12382:// 签约
		{
			// Signing sends no request here; `openSign` hands the row's fields to the signing
			// screen.
			quirys.openSign();
		}
		break;
		case 12520:
		{
			// Sends request 12008 with only the row's field 1800, held in `thirdRequest`.
			String handStr = String.valueOf(12008);
			String callARG = Functions.nonNull(quirys.getTableRowData(quirys.selectedRow).get("1800"));
			RequestPacket rePacket = TradeManager.createRequest(handStr);
			rePacket.params.put("1800", callARG);
			quirys.thirdRequest = new ValidationRequest(new DataPacket[] { new DataPacket(rePacket.getData()) });
			quirys.registRequestListener(quirys.thirdRequest);
			quirys.sendRequest(quirys.thirdRequest, true);
		}
			break;
		}
	}

	/**
	 * Sends request 12316 with the selected row's fields 1115, 1090 and 1800. A successful reply
	 * prompts with its field 1208 and reloads the list.
	 */
	public final void sendCancelRequest() {
		String handStr = String.valueOf(12316);
		Hashtable<String, String> dic = getTableRowData(selectedRow);
		
		String fundCode = dic.get("1090");
		fundCode = Functions.nonNull(fundCode);
		String callARG = dic.get("1800");
		if(callARG == null){
			callARG = "";
		}
		String fundCompany = dic.get("1115");
		if (fundCompany == null) {
			fundCompany = "";
		}
		RequestPacket rePacket = TradeManager.createRequest(handStr);
		rePacket.params.put("1115", fundCompany);
		rePacket.params.put("1090", fundCode);
		rePacket.params.put("1800", callARG);
		submitRequest = new ValidationRequest(new DataPacket[] { new DataPacket(rePacket.getData()) });
		registRequestListener(submitRequest);
		sendRequest(submitRequest, true);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		onOptionMenuSelect(menuItem.getItemId());
		return true;
	}

	/**
	 * Only markId 12314 reacts: the modify item opens the edit screen and the cancel item opens
	 * the confirmation dialog.
	 */
	public void onOptionMenuSelect(int item) {
		int selectedItem = item; 
		switch (markId) {
		case 12314:
		{
			if (selectedItem == R.id.menu_modify)
				openModify();
			else if (selectedItem == R.id.menu_cancel)
				showCancelDialog();
		}
		break;
		}
		return;
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		if(markId == 12314 && markType == 1){
			inflater.inflate(R.menu.trade_galvilia_reserve, menu);
			return true;
		}
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The search key opens stock search and is still passed on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			startActivity(SearchStockScreen.class);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keycode, KeyEvent event) {
		return super.onKeyUp(keycode, event);
	}

	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 0:
			dialog = new DatePickerDialog(this, startDateListener, startYear, startMonth, startDay);
			((DatePickerDialog) dialog).setTitle("请选择开始日期");
			break;
		case 1:
			dialog = new DatePickerDialog(this, endDateListener, endYear, endMonth, endDay);
			((DatePickerDialog) dialog).setTitle("请选择结束日期");
			break;
		}
		return dialog;
	}
	
	@Override
	public void handleTimeout(Requestable request) {
		super.handleTimeout(request);
		if (request == queryRequest) {
			canQuery = true;
			this.tableLayout.finishLoading();
		}
		if (this == AppContext.getInstance().getCurrentActivity()) {
			promptRequestError(1);
		}
	}
	
	@Override
	public void netException(Requestable request, Exception e) {
		super.netException(request, e);
		if (request == queryRequest) {
			canQuery = true;
			this.tableLayout.finishLoading();
		}
		if (this == AppContext.getInstance().getCurrentActivity()) {
			promptRequestError(9);
		}
	}
	
	/**
	 * Sends nothing when no trade login is active. For the plain query ids the request type is the
	 * `markId` itself, and 12316 reads its list through request "12314".
	 */
	public final void requestData(boolean needProgress) {
		if (!TradeManager.isTradeLogin()) {
			return;
		}
		RequestPacket rePacket = null;
		switch (markId) {
		case 12294:
		case 12298:
		case 12300:
		case 12302:
		case 12310:
		case 12314:
		case 12520:
		{
			rePacket = TradeManager.createRequest(String.valueOf(markId));
		}
		break;
		case 12316:
		{
			rePacket = TradeManager.createRequest("12314");
		}
			break;
		case 12376:
		{
				rePacket = TradeManager.createRequest(String.valueOf(markId));
				if(isGgTopen){
					if(protocoltype == 0){
						rePacket.params.put("1026", "0");
					}else{
						if(shsztype == 0){
							rePacket.params.put("1026", "4");
						}else if(shsztype == 1){
							rePacket.params.put("1026", "9");
						}
					}
				}else{
					if(isxwrsign){
						rePacket.params.put("1026", "5");
					}else{
						switch(AppInfo.getEntryId()){
						case 8606:
						case 8621:
							rePacket.params.put("1026", "0");
							break;
						case 8626:
							rePacket.params.put("1026", "6");
							break;
						case 8657:
							rePacket.params.put("1026", "0");
							break;
						case 8665:
							if(protocoltype == 0){
								rePacket.params.put("1026", "0");
							}else{
								rePacket.params.put("1026", "");
							}
							break;
						case 8661:
						case 8662:
							rePacket.params.put("1026", "0");
							break;
						default:
							rePacket.params.put("1026", "");
						}
					}
				}
				// Runs last, so a non-blank `str1026` replaces any 1026 value chosen above.
				if(str1026 != null && str1026.trim().length() > 0){
					rePacket.params.put("1026", str1026);
				}
		}
			break;
		case 12382:// 产品查询
		{
			// Later writes win here. A code filter or code-mark value sets 6002, and 1026 comes
			// from the code-mark or entry-id rule, then `str1026`, then `otcsign` (which also adds
			// 2315 "2"). A non-null `appropriatenesscode` finally replaces 6002, even when
			// `codeQueryMark` set it to `codeValue`.
			rePacket = TradeManager.createRequest(String.valueOf(markId));
			if(codeQueryMark){
				rePacket.params.put("6002", codeValue);
			}else{
				if(AppInfo.isCodeMarkMode()){
					if("2".equals(idtype)){
						rePacket.params.put("1026", "4");
						rePacket.params.put("6002", codemark);
					}
				}else{
					if(AppInfo.getEntryId() == 8606){
						rePacket.params.put("1026", "4");
					}
				}
			}
			if(str1026 != null && str1026.trim().length() > 0){
				rePacket.params.put("1026", str1026);
			}
			if (this.otcsign) {
				rePacket.params.put("1026", "4");
				rePacket.params.put("2315", "2");
			}
			if(appropriatenesscode != null ){
				rePacket.params.put("6002", appropriatenesscode);
			}
		}
		break;
		case 12454:{
			// Date-range queries send the chosen start and end dates plus the page index and page
			// size; 12454 also sends an empty 1214.
			rePacket = TradeManager.createRequest(String.valueOf(markId));
			rePacket.params.put("1022", beginDate);
			rePacket.params.put("1023", endDate);
			rePacket.params.put("1206", String.valueOf(pageIndex));
			rePacket.params.put("1277", String.valueOf(pageSize));
			rePacket.params.put("1214", "");
		}
			break;
		case 12456:{
			rePacket = TradeManager.createRequest(String.valueOf(markId));
			rePacket.params.put("1022", beginDate);
			rePacket.params.put("1023", endDate);
			rePacket.params.put("1206", String.valueOf(pageIndex));
			rePacket.params.put("1277", String.valueOf(pageSize));
		}
			break;
		case 12976:{
			rePacket = TradeManager.createRequest(String.valueOf(markId));
			rePacket.params.put("1022", beginDate);
			rePacket.params.put("1023", endDate);
			rePacket.params.put("1206", String.valueOf(pageIndex));
			rePacket.params.put("1277", String.valueOf(pageSize));
		}
			break;
		}
		// The new request replaces `queryRequest` before sending, so any reply to an earlier query
		// no longer matches the list branch.
		this.queryRequest = new ValidationRequest(new DataPacket[] { new DataPacket(rePacket.getData()) });
		registRequestListener(this.queryRequest);
		sendRequest(queryRequest, needProgress);
	}

	@Override
	public void handleResponse(Requestable request, Response response) {
		super.handleResponse(request, response);
		DataPacket dataPacket = ((ResponsePacket) response).message;
		if (!DataPacket.checkConnected(dataPacket, this)) {
			return;
		}
		if (request == this.queryRequest) {
			canQuery = true;
			RequestPacket unpacket = RequestPacket.parse(dataPacket.payload);
				// A rejected query only shows the server message; the table keeps its current
				// rows.
				if (!unpacket.isOk()) {
					promptTrade(unpacket.getMessage());
					return;
				}
				hasResult = true;
				totalCount = RequestPacket.getInt(unpacket.params, "1289");// 总记录数
				recordCount = unpacket.getRowCount();
				// Without a total from the server, a full page means more may follow: 20 rows with
				// `pageSize` 20 gives `hasMore` true, while 7 rows gives false.
				if (totalCount == -1) {
					if (recordCount == pageSize)
						hasMore = true;
					else
						hasMore = false;
				}
				// The no-record background is shown only when this page is empty and the table
				// holds no earlier rows; an empty later page just adds nothing.
				if (recordCount == 0 && this.tableLayout.getDataModel().size() <= 0) {
					this.tableLayout.setBackgroundResource(R.drawable.norecord);
					return;
				} else {
					this.tableLayout.setBackgroundResource(R.drawable.white_shadow_bg);
				}
				ArrayList<TableLayoutGroup.TableRow2> dataList = new ArrayList<TableLayoutGroup.TableRow2>();
				TableLayoutGroup.TableRow2 tRow;
				String[] cells;
				int[] textColor;
				if (recordCount > 0) {
					for (int r = 0; r < recordCount; r++) {
						tRow = new TableLayoutGroup.TableRow2();
						cells = new String[this.headerColumns.length];
						textColor = new int[this.headerColumns.length];
						for (int i = 0; i < this.headerColumns.length; i++) {
							// Any failure reading or trimming a cell, such as a missing field,
							// leaves "-", which is then passed through `formatField` like any
							// other value.
							try {
								String s = unpacket.getString(r, columnKeys[i]);
								cells[i] = s.trim();
							} catch (Exception e) {
								cells[i] = "-";
							}
							// 字段转换处理
							cells[i] = TradeManager.formatField(columnKeys[i], cells[i]);
							textColor[i] = getResources().getColor(R.color.list_header_text_color);
						}
						tRow.data = cells;
						tRow.colors = textColor;
						dataList.add(tRow);
					}
					// The raw reply is stored under the same page index as the display rows added
					// right after it.
					storeTableData(unpacket, pageIndex);
					this.tableLayout.addData(dataList, pageIndex);
				}
				// A single result is opened for signing at once when `idtype` is "2" or
				// `isGgTopen` is set; `openSign` may also close this screen.
				if (recordCount == 1 ) {
					if("2".equals(idtype)|| isGgTopen == true){
						selectedRow = 0;
						openSign();
					}
				}
				// For the product query, if the first row's fund code equals the wanted code (a
				// null wanted code counts as empty), that row is opened for signing.
				if(recordCount > 0 && markId == 12382){
					String wantedCode = Functions.nonNull(appropriatenesscode);
					String firstCode = unpacket.getString(0, "1090");
					if(firstCode == null){
						firstCode = "";
					}
					if(wantedCode.equals(firstCode)){
						selectedRow = 0;
						openSign();
					}
				}
		} else if (request == this.submitRequest || request == secondRequest || request == thirdRequest || request == firstRequest) {
			RequestPacket unpacket = RequestPacket.parse(dataPacket.payload);
			if (!unpacket.isOk()) {
				promptTrade(unpacket.getMessage());
				return;
			}
			promptTrade(unpacket.getString(0, "1208"));
			refreshList(false);
		}
	}
	
	/**
	 * Holders for the action requests sent by `confirmAction`; `handleResponse` matches replies
	 * against them by identity.
	 */
	public ValidationRequest firstRequest;
	public ValidationRequest secondRequest;
	public ValidationRequest thirdRequest;
}
