/*
 * Lists records fetched with request 12310 in entrustTable and copies the fields of a chosen
 * record into the form. init reads the title from the intent, takes header names and column keys
 * from PriceFormat.getTableFields("12301"), and configures the table, its loading and click
 * listeners. It then sets needsRefresh and calls queryEntrustList. The first list response that
 * has rows fills the form from row 0. Later row taps fill it from the tapped row. Submission goes
 * to a QuickCash1ClickListener that receives this activity. A response to cancelRequest is only
 * reported with promptTrade.
 */
package com.android.dazhihui.ui.delegate.screen.cashbao;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import app.format.AppConfig;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.ui.theme.LookFace;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.common.base.ui.trade.screen.cashbao.QuickCash1ClickListener;
import app.format.PriceFormat;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Hashtable;

public class GalviLiaQuickCash1 extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {

	/**
	 * Assigned both by getTitle and by the findViewById call in init.
	 */
	public DzhHeader header;
	/**证券代码*/
	public EditText stockCodeEdit;
	/**证券名称*/
	public EditText stockNameEdit;
	/**快取金额*/
	public EditText amountEdit;
	/**可用股数*/
	public EditText canEdit;
	/**
	 * Shows field 1089 of the chosen record, or "" when it is absent.
	 */
	public EditText regiEdit;
	public TextView operateText;
	public Button submitButton;
	public TableLayoutGroup entrustTable;
	/** 表格头名称 */
	public String[] headerColumns;
	/** 自定义表格上的自段名 */
	public String[] columnKeys;
	/** 行数 */
	public int rowCount = 0;
	/** 第一页开始行 */
	public int startIndex = 0;
	/**
	 * Total reported in field 1289 of each list response; loadingDown compares the loaded size
	 * against it to decide whether to stop.
	 */
	public int totalCount = 0;
	/** 一页多少条 */
	public int pageSize;
	/** 当前选中行号 */
	public int selectedIndex;
	/**
	 * Read from the intent extra "name_Mark" and copied into the header title; it stays null when
	 * the intent has no extras.
	 */
	public String title;
	/**
	 * Set only by a row tap, together with selectedIndex.
	 */
	public TableLayoutGroup.RowData selectedRow;
	public ValidationRequest listRequest;
	public ValidationRequest cancelRequest;
	public ScrollView scrollView;
	/** 首次返回数据时用第一行填充输入框 */
	public boolean needsRefresh = false;

	/**
	 * Filled from field 1115 of row 0 by the first refresh only; row taps do not change it, and it
	 * stays null until that refresh runs.
	 */
	public String accountNo;

	@Override
	public boolean OnChildClick(View v) {
		if ((Integer) v.getTag() == 0) {
			finish();
		}
		return false;
	}

	@Override
	public void changeLookFace(final LookFace look) {
		super.changeLookFace(look);
		header.refreshTheme();
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
		params.title = title;
		params.type = 40;
		params.listener = this;
	}

	@Override
	public void getTitle(DzhHeader header) {
		this.header = header;
	}

	@Override
	public void handleResponse(Requestable request, Response response) {
		super.handleResponse(request, response);
		ResponsePacket pk = (ResponsePacket) response;
		DataPacket msg = pk.message;
		if (DataPacket.checkConnected(msg, this)) {
			if (request == listRequest) {
				RequestPacket rp = RequestPacket.fromPayload(msg.payload);

				if (!rp.isSuccess()) {
					promptTrade(rp.getErrorMessage());
					return;
				}

				// Parsed before the empty check, so the total is updated even when this page is
				// empty.
				totalCount = RequestPacket.getIntValue(rp.params, "1289");
				rowCount = rp.getCount();

				// The no-record background is shown only when this page is empty and the table
				// holds no rows. If earlier rows exist, an empty page keeps them and adds nothing.
				if (rowCount == 0 && entrustTable.getDataModel().size() <= 0) {
					entrustTable.setBackgroundResource(R.drawable.norecord);
					return;
				}

				entrustTable.setBackgroundResource(R.drawable.white_shadow_bg);
				ArrayList<TableLayoutGroup.RowData> list = new ArrayList<TableLayoutGroup.RowData>();
				if (rowCount > 0) {
					for (int i = 0; i < rowCount; i++) {
						TableLayoutGroup.RowData rowData = new TableLayoutGroup.RowData();
						String[] values = new String[headerColumns.length];
						int[] colors = new int[headerColumns.length];
						// Cells are filled column by column, with columnKeys[j] giving the field
						// for header j. A missing field makes trim throw, and the cell becomes "-"
						// before formatting. Every cell gets the same color.
						for (int j = 0; j < headerColumns.length; j++) {
							try {
								values[j] = rp.getValue(i, columnKeys[j]).trim();
							} catch (Exception e) {
								values[j] = "-";
							}
							values[j] = TradeManager.formatValue(columnKeys[j], values[j]);
							colors[j] = getResources().getColor(R.color.list_header_text_color);
						}
						rowData.values = values;
						rowData.colors = colors;
						list.add(rowData);
					}

					applyPaging(rp, startIndex);
					// Rows are placed starting at startIndex, which loadingUp resets to 0.
					entrustTable.setRows(list, startIndex);

					// needsRefresh is set in init and cleared only here, so an empty first
					// response leaves it set until a response with rows arrives.
					if (this.needsRefresh) {
						this.needsRefresh = false;
						Hashtable<String, String> entrustRecord = getRowValues(0);
						String stockCode = Functions.normalize(entrustRecord.get("1090"));
						String stockName = entrustRecord.get("1091");
						if(stockName == null ) stockName="";
						String entrustType = entrustRecord.get("1026");
						String regiNo = entrustRecord.get("1089");
						if(regiNo == null ) regiNo="";
						String account = entrustRecord.get("1098");
						if(account == null ) account="";
						accountNo = entrustRecord.get("1115");
						if(accountNo == null ) accountNo="";
						String s = entrustRecord.get("1448");
						String can = entrustRecord.get("1984");
						if (can == null)
							can = "";

						stockCodeEdit.setText(stockCode);
						stockNameEdit.setText(stockName);
						regiEdit.setText(regiNo);
						// The field shows account (1098) when present, otherwise the 1984 value,
						// which may be "".
						if (TextUtils.isEmpty(account)) {
							canEdit.setText(can);
						} else {
							canEdit.setText(account);
						}
					}
				}
			} else if (request == cancelRequest) {

				// On success shows field 1208 of row 0; on failure shows the error message and
				// returns.
				RequestPacket rp = RequestPacket.fromPayload(msg.payload);
				if (!rp.isSuccess()) {
					promptTrade(rp.getErrorMessage());
					return;
				} else {
					promptTrade(rp.getValue(0, "1208"));
				}
			}
		}
	}

	@Override
	public void init(Bundle savedInstanceState) {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			title = bundle.getString("name_Mark");
		}

		// The two arrays are parallel: index j of the header names matches index j of the field
		// keys used when building rows.
		String[][] strings = PriceFormat.getTableFields("12301");
		headerColumns = strings[0];
		columnKeys = strings[1];

		setContentView(R.layout.trade_galvilia_quickcash1);
		header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		header.setListeners(this, this);

		this.stockCodeEdit = (EditText) findViewById(R.id.StockCodeEdit);
		this.stockNameEdit = (EditText) findViewById(R.id.StockNameEdit);
		this.amountEdit = (EditText) findViewById(R.id.AmountEdit);
		Spinner state = (Spinner) findViewById(R.id.StateEdit);
		this.canEdit = (EditText) findViewById(R.id.CanEdit);
		operateText = (TextView) findViewById(R.id.OperateText);
		TextView DateText = (TextView) findViewById(R.id.DateText);
		TextView canTv = (TextView) findViewById(R.id.canTv);
		TextView stateTv = (TextView) findViewById(R.id.stateTv);

		this.regiEdit = (EditText) findViewById(R.id.RegiEdit);
		TableRow amountRow = (TableRow) findViewById(R.id.AmountRow);
		TableRow dateRow = (TableRow) findViewById(R.id.DateRow);
		TableRow stateRow = (TableRow) findViewById(R.id.StateRow);
		TableRow canRow = (TableRow) findViewById(R.id.CanRow);
		TableRow regiRow = (TableRow) findViewById(R.id.RegiRow);
		submitButton = (Button) findViewById(R.id.Button01);

		scrollView = (ScrollView) findViewById(R.id.sv);
		// Posting defers the scroll until the view has been laid out, then moves it to y = 100.
		scrollView.post(new Runnable() {

			@Override
			public void run() {
				scrollView.scrollTo(0, 100);
			}
		});

		entrustTable = (TableLayoutGroup) findViewById(R.id.entrustable_tableLayout);
		entrustTable.setHeaderColumn(headerColumns);
		entrustTable.setPullDownLoading(false);
		entrustTable.setColumnClickable(null);
		entrustTable.setContinuousLoading(false);
		entrustTable.setHeaderBackgroundColor(getResources().getColor(R.color.white));
		entrustTable.setDrawHeaderSeparateLine(false);
		entrustTable.setHeaderTextColor(getResources().getColor(R.color.gray));
		entrustTable.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));
		entrustTable.setHeaderHeight((int) getResources().getDimension(R.dimen.dip30));
		entrustTable.setLeftPadding(25);

		entrustTable.setHeaderDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
		entrustTable.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
		entrustTable.setStockNameColor(getResources().getColor(R.color.list_header_text_color));

		// Pulling up resets paging to the first 20 records and re-queries. Loading down stops once
		// the loaded size reaches totalCount; for example with totalCount 45, size 20 queries
		// again and size 45 ends loading.
		entrustTable.setOnLoadingListener(new TableLayoutGroup.LoadingListener() {

			@Override
			public void loadingUp() {
				pageSize = 20;
				startIndex = 0;
				queryEntrustList();
			}

			@Override
			public void loadingDown(int size) {
				if (size >= totalCount) {
					entrustTable.setLoadingFinished();
				} else {
					queryEntrustList();
				}
			}
		});

		entrustTable.setOnTableLayoutClickListener(new TableLayoutGroup.TableClickListener() {

			@Override
			public void onTableColumnClick(TableLayoutGroup.RowData rowData, int colIndex, int rowIndex) {
			}

			@Override
			public void onTablePlateClick(TableLayoutGroup.RowData rowData) {
			}

			// Clears the amount and fills the form from the tapped row with the same field mapping
			// as the first refresh, but leaves accountNo unchanged.
			@Override
			public void onTableRowClick(TableLayoutGroup.RowData rowData, int row) {
				selectedIndex = row;
				selectedRow = rowData;
				if (amountEdit != null) {
					amountEdit.setText("");
				}

				Hashtable<String, String> entrustRecord = getRowValues(selectedIndex);
				String stockCode = Functions.normalize(entrustRecord.get("1090"));
				String stockName = entrustRecord.get("1091");
				if(stockName == null ) stockName="";
				String regiNo = entrustRecord.get("1089");
				if(regiNo == null ) regiNo="";
				String account = entrustRecord.get("1098");
				if(account == null ) account="";
				String s = entrustRecord.get("1448");
				String can = entrustRecord.get("1984");
				if (can == null)
					can = "";
				stockCodeEdit.setText(stockCode);
				stockNameEdit.setText(stockName);
				regiEdit.setText(regiNo);
				if (TextUtils.isEmpty(account)) {
					canEdit.setText(can);
				} else {
					canEdit.setText(account);
				}
			}

			@Override
			public void onTableHeaderClick(int colIndex) {
			}
		});

		// Set before the first query so its first response with rows fills the form from row 0.
		needsRefresh = true;
		submitButton.setOnClickListener(new QuickCash1ClickListener(this));
		// The operation label is replaced only for this version code; otherwise the layout's text
		// remains.
		if (AppConfig.getVersionCode() == 8626) {
			this.operateText.setText("预约快取份额");
		}
		queryEntrustList();
	}

	/**
	 * Sends request 12310 with no extra parameters and replaces listRequest, so responses to
	 * earlier list requests no longer match in handleResponse.
	 */
	public final void queryEntrustList() {
		RequestPacket requestPacket = TradeManager.createRequest(String.valueOf(12310));

		DataPacket[] pageDataPackets = { new DataPacket(requestPacket.toPayload()) };
		listRequest = new ValidationRequest(pageDataPackets);
		this.registRequestListener(listRequest);
		this.sendRequest(listRequest, true);
	}
}
