/*
 * Shows the user's self-selected stock list as a sortable table with three display modes (0x65,
 * 0x6A, 0x6B), each with its own request field, header array and sortable-column flags. init
 * builds the views and calls updateModeTabs and setupTableForMode, but sends no request; onResume,
 * pull-up loading, the refresh buttons and setMode call requestSelfStockQuotes. That method sends
 * the stock codes in batches of 50 through one reused ScreenRequest. handleResponse drops packets
 * whose field no longer matches requestType, then decodes each stock record into a reused row in
 * stockRows, places it with insertRowSorted and pushes the list to the table. Header clicks
 * re-sort stockRows in place using the same numeric comparison.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import app.net.protocol.ScreenRequest;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.store.LocalDataStore;
import app.format.AppConfig;
import app.ui.theme.LookFace;
import app.ui.listeners.ScrollOffsets;
import app.format.PriceFormat;
import app.format.StockNavigator;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public class SelfSelectedStockScreen extends BaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickListener, View.OnClickListener {
	/**
	 * Batch size for requestSelfStockQuotes: with 120 stocks it builds three packets, covering
	 * indexes 0-49, 50-99 and 100 onward.
	 */
	private static final int Eligible = 50;// 每次请求的自选股个数
	/** 股票详情 */
	public int mode = 0x6B;

	/**
	 * Replaced by setupTableForMode in each mode, with one flag per header column; a sort index is
	 * checked against its length before use.
	 */
	public boolean[] sortableColumns;

	/**
	 * Mode tabs and header menu buttons, looked up in init; updateModeTabs does nothing until all
	 * three tabs are set.
	 */
	public View modeStockView, modeDdeView, modeZjlView, menuLeftView, menuRightView, menuMoreView;

	/** 请求字段 */
	public int requestType = 0x80F9;
	/** 缓存表头信息 */
	public String[] headerColumns = null;
	/** 表格控件 */
	public TableLayoutGroup tableLayout;
	/** 标题栏 */
	public DzhHeader dzhHeader;
	/** 排序字段索引 */
	public int sortColumn = -1;
	/** 排序方向标志 */
	public byte sortDescending;
	/** 保存行数据 */
	public List<TableLayoutGroup.RowData> stockRows = new LinkedList<TableLayoutGroup.RowData>();
	/** 行情请求 */
	public ScreenRequest quoteRequest;
	/**
	 * Process-wide singletons; the manager's stock count decides whether anything is requested or
	 * redrawn.
	 */
	public AppConfig settings = AppConfig.getInstance();
	public SelfSelectedStockManager selfStockManager = SelfSelectedStockManager.getInstance();

	@Override
	public void changeLookFace(LookFace theme) {
		super.changeLookFace(theme);
		if (theme != null) {
			// Only ordinals 1 and 0 change the table background and header theme; any other
			// ordinal leaves them as they are.
			switch (theme.ordinal()) {
			case 1:
				if (tableLayout != null) {
					tableLayout.setBackgroundColor(this.getResources().getColor(R.color.theme_white_market_list_bg));
					tableLayout.changeLookFace(theme);
				}
				if (dzhHeader != null) {
					dzhHeader.lookFace = theme;
					dzhHeader.applyLookFace();
				}
				break;
			case 0:
				if (tableLayout != null) {
					tableLayout.setBackgroundColor(this.getResources().getColor(R.color.theme_black_market_list_bg));
					tableLayout.changeLookFace(theme);
				}
				if (dzhHeader != null) {
					dzhHeader.lookFace = theme;
					dzhHeader.applyLookFace();
				}
				break;
			}
		}
	}

	/**
	 * 返回标题
	 */
	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObj header) {
		// The header takes this style value as it stands; only the title text comes from
		// resources.
		header.style = 8232;
		String title = context.getResources().getString(R.string.home_group_self_stock);
		header.title = title;
	}

	/**
	 * Linear search by the code kept in tags[0], so each code has at most one row and a refresh
	 * reuses it. headerColumns must be set by setupTableForMode first, because a new row's arrays
	 * take their length from it. Every cell is then reset to "--" and colour -1, so a cell the
	 * decoder does not write shows the placeholder instead of a stale value.
	 */
	public final TableLayoutGroup.RowData findOrCreateRow(String code) {
		TableLayoutGroup.RowData row = null;
		for (TableLayoutGroup.RowData r : stockRows) {
			if (!code.equals(r.tags[0])) {
				continue;
			}
			row = r;
			break;
		}

		// 第一次使用的时候创建，否则只更数据
		if (row == null) {
			row = new TableLayoutGroup.RowData();
			row.tags = new Object[] { code };
			String[] tmpTitles = new String[headerColumns.length];
			int[] tmpColors = new int[headerColumns.length];
			row.values = tmpTitles;
			row.colors = tmpColors;
			stockRows.add(row);
		}
		// 清空数据和颜色
		Arrays.fill(row.values, "--");
		Arrays.fill(row.colors, -1);

		return row;
	}

	/**
	 * Moves a row that was just filled in so the current sort column stays ordered, and does
	 * nothing while no valid sortable column is chosen. Only rows before the row's current
	 * position are compared, so a row can move earlier but never later. A value that fails to
	 * parse, such as "--", counts as 0.
	 */
	public final void insertRowSorted(TableLayoutGroup.RowData row) {
		int stockIndex = stockRows.indexOf(row);
		if (sortColumn < 0 || sortColumn >= sortableColumns.length || !sortableColumns[sortColumn]) {
			return;
		}
		for (int i = 0; i < stockIndex; i++) {
			String value1 = stockRows.get(i).values[sortColumn];
			String value2 = row.values[sortColumn];
			double a1 = 0;
			try {
				if (value1.endsWith("")) {
					a1 = Double.parseDouble(value1.substring(0, value1.length() - 1)) * 10000;
				} else if (value1.endsWith("")) {
					a1 = Double.parseDouble(value1.substring(0, value1.length() - 1)) * 100000000;
				} else if (value1.endsWith("%")) {
					a1 = Double.parseDouble(value1.substring(0, value1.length() - 1));
				} else {
					a1 = Double.parseDouble(value1);
				}
			} catch (NumberFormatException e) {
			}
			double a2 = 0;
			try {
				if (value2.endsWith("")) {
					a2 = Double.parseDouble(value2.substring(0, value2.length() - 1)) * 10000;
				} else if (value2.endsWith("")) {
					a2 = Double.parseDouble(value2.substring(0, value2.length() - 1)) * 100000000;
				} else if (value2.endsWith("%")) {
					a2 = Double.parseDouble(value2.substring(0, value2.length() - 1));
				} else {
					a2 = Double.parseDouble(value2);
				}
			} catch (NumberFormatException e) {
			}
			// With sortDescending 0, larger values come first: for earlier values 5 and 3 and a
			// new row holding 4, the check fails at 5, succeeds at 3, and the row is moved to
			// index 1, giving 5, 4, 3.
			if (sortDescending == 0) {
				if (a1 < a2) {
					stockRows.remove(row);
					stockRows.add(i, row);
					break;
				}
			} else {
				if (a1 > a2) {
					stockRows.remove(row);
					stockRows.add(i, row);
					break;
				}
			}
		}

	}

	@Override
	public void getTitle(DzhHeader header) {
		this.dzhHeader = header;
	}

	@Override
	public boolean OnChildClick(View v) {
		// The tag must be an Integer; ids other than 0, 2 and 3 are ignored, and the click is
		// always reported as handled.
		int id = (Integer) v.getTag();
		switch (id) {
		case 0:
			// 退出
			finish();
			break;
		case 3:
			// 添加
			startActivity(new Intent(this, SearchStockScreen.class));
			break;
		case 2:
			// 刷新
			dzhHeader.setMoreRefresh(true);
			dzhHeader.showProgress();
			requestSelfStockQuotes();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * 切换股票详情模式
	 */
	public final void setMode(int newMode) {
		// Order matters: setupTableForMode sets the new requestType and clears the rows before the
		// request is built, so the packets carry the new field and no rows from the old mode
		// remain.
		mode = newMode;
		updateModeTabs();
		setupTableForMode();
		requestSelfStockQuotes();
	}

	/** 更新股票详情模式 */
	public final void updateModeTabs() {
		if (modeStockView == null || modeDdeView == null || modeZjlView == null) {
			return;
		}
		switch (mode) {
		case 0x65:
			modeStockView.setSelected(true);
			modeDdeView.setSelected(false);
			modeZjlView.setSelected(false);
			break;
		case 0x6A:
			modeStockView.setSelected(false);
			modeDdeView.setSelected(true);
			modeZjlView.setSelected(false);
			break;
		case 0x6B:
			modeStockView.setSelected(false);
			modeDdeView.setSelected(false);
			modeZjlView.setSelected(true);
			break;
		}
	}

	/** 根据股票详情模式初始化表格列表 */
	public final void setupTableForMode() {
		// Each branch sets the request field, headers and sortable flags together, and resets
		// sortColumn to -1 so an old index cannot point past the new column count. The 0x65
		// decoder writes indexes 0 to 15, matching this 16-entry flag array. A mode other than
		// these three still clears the rows but keeps the previous field and headers.
		if (mode == 0x65) {
			Functions.recordEvent("", 1001);
			requestType = 0x80F9;
			sortColumn = -1;
			sortableColumns = new boolean[] { false, true, true, false, false, true, true, false, false, true, true, true, true,
					true, true, true };
			headerColumns = getResources().getStringArray(R.array.cash_table_header);
		} else if (mode == 0x6A) {
			Functions.recordEvent("", 1126);
			requestType = 0x8880;
			sortColumn = -1;
			headerColumns = getResources().getStringArray(R.array.level2_table_header);
			sortableColumns = new boolean[] { false, true, true, true, true, true, true, true, true, true };
		} else if (mode == 0x6B) {
			Functions.recordEvent("", 1125);
			requestType = 0x9490;
			sortColumn = -1;
			headerColumns = getResources().getStringArray(R.array.sv_table_header);
			sortableColumns = new boolean[] { false, true, true, true, true, true, true, true };
		}
		stockRows.clear();
		tableLayout.clearDataModel();
		tableLayout.setHeaderColumn(headerColumns);
		tableLayout.setColumnClickable(sortableColumns);
		// A new mode always starts unsorted, with the direction flag reset and the table told that
		// no column is sorted.
		sortDescending = 0;
		tableLayout.setSort(sortColumn, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// No request and no progress indicator when the list is empty.
		int sRvSize = selfStockManager.getSelfStockVectorSize();
		if (sRvSize > 0) {
			dzhHeader.showProgress();
			requestSelfStockQuotes();
		}
	}

	@Override
	public void init(Bundle state) {
		setContentView(R.layout.self_stock_activity);
		modeStockView = findViewById(R.id.mode_stock);
		modeDdeView = findViewById(R.id.mode_dde);
		modeZjlView = findViewById(R.id.mode_zjl);
		menuLeftView = findViewById(R.id.head_menu_left); // 退出
		menuRightView = findViewById(R.id.head_menu_right); // 添加
		menuMoreView = findViewById(R.id.head_menu_more); // 刷新

		menuLeftView.setOnClickListener(this);
		menuRightView.setOnClickListener(this);
		menuMoreView.setOnClickListener(this);
		modeStockView.setOnClickListener(this);
		modeDdeView.setOnClickListener(this);
		modeZjlView.setOnClickListener(this);

		dzhHeader = (DzhHeader) findViewById(R.id.tablelayout_title);
		dzhHeader.setOnHeaderButtonClickListener(this);
		dzhHeader.create(this, this);

		tableLayout = (TableLayoutGroup) findViewById(R.id.table_tableLayout);
		tableLayout.setContinuousLoading(true);
		tableLayout.setOnLoadingListener(new TableLayoutGroup.OnLoadingListener() {
			@Override
			public void loadingUp() {
				// Pull-up reloads the whole list; with no stocks it just ends the loading state so
				// the indicator does not stay up.
				int sRvSize = selfStockManager.getSelfStockVectorSize();
				// 如果没有自选股不加载下一页,只能刷新
				if (sRvSize > 0) {
					dzhHeader.showProgress();
					requestSelfStockQuotes();
				} else {
					tableLayout.finishLoading();
				}
			}

			@Override
			public void loadingDown(int index) {
				// Loading further down has no next page here, so it only closes the loading state.
				tableLayout.finishLoading();
			}
		});

		/** 当用户点击标题栏、点击行项目、点击内容区时会调用如下方法 */
		tableLayout.setOnTableLayoutClickListener(new TableLayoutGroup.TableClickListener() {
			@Override
			public void onTableColumnClick(TableLayoutGroup.RowData rd, int type, int col) {

			}

			@Override
			public void onTableHeaderClick(int col) {

				// 点击相同列表头
				if (sortColumn == col) {
					// Clicking the same column flips the direction; clicking a new column starts
					// with flag 0, which puts larger values first.
					sortDescending = (byte) (sortDescending == 0 ? 1 : 0);
				} else {
					sortColumn = col;
					sortDescending = 0;
				}

				// The table's own arrow is updated before the sortable check, so an unsortable
				// column is still marked even though no rows are reordered.
				tableLayout.sortColumn = col;
				tableLayout.sortDescending = sortDescending != 0;
				tableLayout.headerView.invalidate();
				// 点击某列表头，自动排序
				if (sortColumn < 0 || sortColumn >= sortableColumns.length || !sortableColumns[sortColumn]) {
					return;
				}
				// Exchange sort over stockRows: each pair i < j that is out of order is swapped,
				// so after pass i the extreme value sits at i. Values are parsed as in
				// insertRowSorted, with parse failures counting as 0.
				for (int i = 0; i < stockRows.size() - 1; i++) {
					for (int j = i + 1; j < stockRows.size(); j++) {
						boolean inOrder = true;
						String value1 = stockRows.get(i).values[sortColumn];
						String value2 = stockRows.get(j).values[sortColumn];
						double a1 = 0;
						try {
							if (value1.endsWith("")) {
								a1 = Double.parseDouble(value1.substring(0, value1.length() - 1)) * 10000;
							} else if (value1.endsWith("")) {
								a1 = Double.parseDouble(value1.substring(0, value1.length() - 1)) * 100000000;
							} else if (value1.endsWith("%")) {
								a1 = Double.parseDouble(value1.substring(0, value1.length() - 1));
							} else {
								a1 = Double.parseDouble(value1);
							}
						} catch (NumberFormatException e) {
						}
						double a2 = 0;
						try {
							if (value2.endsWith("")) {
								a2 = Double.parseDouble(value2.substring(0, value2.length() - 1)) * 10000;
							} else if (value2.endsWith("")) {
								a2 = Double.parseDouble(value2.substring(0, value2.length() - 1)) * 100000000;
							} else if (value2.endsWith("%")) {
								a2 = Double.parseDouble(value2.substring(0, value2.length() - 1));
							} else {
								a2 = Double.parseDouble(value2);
							}
						} catch (NumberFormatException e) {
						}
						if (sortDescending == 0) {
							if (a1 < a2) {
								inOrder = false;
							}
						} else {
							if (a1 > a2) {
								inOrder = false;
							}
						}
						if (!inOrder) {
							TableLayoutGroup.RowData temp = stockRows.get(i);
							stockRows.set(i, stockRows.get(j));
							stockRows.set(j, temp);
						}
					}
				}
				tableLayout.refreshData(stockRows, 0);

			}

			/**
			 * 查看详情
			 */
			@Override
			public void onTableRowClick(TableLayoutGroup.RowData rd, int index) {
				// Builds the stock list in table order so the detail screen can page through it.
				// The clicked row is found by identity; if none matches, pos stays 0 and the first
				// stock opens.
				List<TableLayoutGroup.RowData> stockList = tableLayout.getDataModel();
				Vector<StockVo> stockVector = new Vector<StockVo>();
				int pos = 0;
				for (int i = 0; i < stockList.size(); i++) {
					TableLayoutGroup.RowData row = stockList.get(i);
					if (row == rd) {
						pos = i;
					}
					stockVector.add(new StockVo(row.values[0], (String) row.tags[0], row.dataType, row.flag));
				}
				Bundle bundle = new Bundle();
				bundle.putParcelable("stock_vo", stockVector.get(pos));
				StockNavigator.openStockDetail(SelfSelectedStockScreen.this, stockVector, pos, bundle);
			}

			@Override
			public void onTablePlateClick(TableLayoutGroup.RowData rd) {

			}

		});

		tableLayout.setOnContentScrollChangeListener(new TableLayoutGroup.ContentScrollListener() {

			@Override
			public void onScrollYChange(int oy, int dy) {
			}

			@Override
			public int clampOffset(int dy) {
				// Offset clamping is handed to the shared ScrollOffsets helper.
				return ScrollOffsets.clampOffset(this, dy);
			}

		});
		LocalDataStore localData = LocalDataStore.getInstance();
		// The stored flag is read only while the in-memory value is still 0. After the first run
		// writes 1 to both, this branch does not run again.
		if (settings.showMineStockPop == 0) {
			int smp = localData.getInt("SHOW_MINE_STOCK_POP", 0);
			settings.showMineStockPop = smp;
		}
		if (settings.showMineStockPop == 0) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
				}
			}, 100);
			settings.showMineStockPop = 1;
			localData.saveInt("SHOW_MINE_STOCK_POP", 1);
		}
		// The store's cursor and database are closed once the flag is read and saved.
		localData.closeCursorAndDatabase();

		/** 初始化股票详情模式 */
		Intent in = getIntent();
		if (in != null) {
			// 获取股票详情的模式
			mode = in.getIntExtra("mode", 0x65);
		}
		updateModeTabs();
		setupTableForMode();
	}

	@Override
	public void netException(Requestable request, Exception e) {
		// Errors from other requests are ignored; a quote failure hides the progress indicator and
		// shows a toast, while a timeout below only hides it.
		if (request == quoteRequest) {
			dzhHeader.hideProgress();
			showShortToast(R.string.request_data_exception);
		}
	}

	@Override
	public void handleTimeout(Requestable request) {
		if (request == quoteRequest) {
			dzhHeader.hideProgress();
		}
	}

	@Override
	public void handleResponse(Requestable request, Response response) {
		Packet resp = (Packet) response;
		if (resp == null) {// 无数据
			return;
		}
		if (request == quoteRequest) { // 收到行情回包，等待填充行情数据
			// Progress is hidden as soon as any packet for the quote request arrives, before its
			// payload is checked.
			dzhHeader.hideProgress();
		}
		if (resp.payload != null) {
			if (resp.payload.code == 0xB8B) {// 自选股信息
				PacketReader pr = new PacketReader(resp.payload.data);
				// Payload header: page, field, one skipped short, then the record count.
				int page = pr.readShort();
				// 字段
				int field = pr.readShort();
				// Drops packets for another page and late answers to a request sent before a mode
				// change, whose field no longer matches requestType.
				if (page != 0x6B || field != requestType) {
					return;
				}
				pr.readShort();
				int size = pr.readShort();
				String code, name;
				int dataType;
				if (field == 0x80F9) { // 普通行情信息
					// Records are read strictly in order with no length prefix, so every read,
					// including skipped fields, must match the server layout; one missing read
					// shifts all later stocks.
					for (int i = 0; i < size; i++) {
						code = pr.readString();
						TableLayoutGroup.RowData row = findOrCreateRow(code);
						String[] rTitless = row.values;
						int[] colorss = row.colors;
						name = pr.readString();
						rTitless[0] = name;
						colorss[0] = 0xFFFF9C00;
						int priceType = pr.readByte();
						dataType = pr.readByte();

						int preClosePrice = pr.readInt(); // 昨日收盘
						pr.readInt(); // 今日开盘
						int newPrice = pr.readInt(); // 最新
						int highPrice = pr.readInt(); // 最高
						int lowPrice = pr.readInt(); // 最低
						int openPrice = pr.readInt();
						pr.readShort();

						int totalMoney = pr.readInt();// 金额
						int huliangPrice = pr.readShort(); // 代表量比
						int diliverPecent = pr.readShort(); // 换手

						int changespeed = pr.readSignedShort(); // 涨速
						int jingliuru = pr.readSignedShort(); // 净流入

						int existWarranField = pr.readByte();
						int warranty = pr.readSignedInt();
						int monthly = pr.readSignedInt();

						boolean data = false;
						// 0x80F9 has bit 15 set (0x80F9 >>> 15 is 1), so a status byte is always
						// read at the end of this record; its low bit becomes row.flag.
						if (((field >>> 15) & 1) != 0) {
							int status = pr.readByte();
							if ((status & 1) == 1) {
								data = true;
							}
						}

						// Columns 1 to 3 share one colour, from comparing the latest price with
						// the previous close.
						rTitless[1] = PriceFormat.formatIntOrBlank(newPrice, priceType);
						colorss[1] = PriceFormat.diffColorInt(newPrice, preClosePrice);

						rTitless[2] = PriceFormat.formatRate(newPrice, preClosePrice);
						colorss[2] = colorss[1];

						rTitless[3] = PriceFormat.formatNonZeroDifference(newPrice, preClosePrice, priceType);
						colorss[3] = colorss[1];

						rTitless[4] = PriceFormat.formatIntOrBlank(preClosePrice, priceType);
						colorss[4] = -1;

						rTitless[5] = Functions.formatNumber(PriceFormat.unpackLong(totalMoney));
						colorss[5] = 0xFFFFFF00;

						// Column 6 is the unpacked sixth int scaled by 10000.
						long gdsl = PriceFormat.unpackLong(openPrice) * 10000;

						rTitless[6] = Functions.formatNumber(gdsl);
						colorss[6] = 0xFF00FFFF;

						rTitless[7] = PriceFormat.formatIntOrBlank(highPrice, priceType);
						colorss[7] = PriceFormat.diffColorInt(highPrice, preClosePrice);

						rTitless[8] = PriceFormat.formatIntOrBlank(lowPrice, priceType);
						colorss[8] = PriceFormat.diffColorInt(lowPrice, preClosePrice);

						rTitless[9] = PriceFormat.formatPercentOrBlank(highPrice - lowPrice, preClosePrice);
						colorss[9] = -1;

						rTitless[10] = PriceFormat.formatPercentIfSet(changespeed, rTitless[1]);
						// Adding 10000 to both sides lets the sign of changespeed pick the colour:
						// -25 compares 9975 with 10000.
						colorss[10] = PriceFormat.diffColorInt(changespeed + 10000, 10000);

						rTitless[11] = PriceFormat.formatPercentOfInt(diliverPecent);
						colorss[11] = 0xFFFFFF00;

						rTitless[12] = PriceFormat.formatIntOrBlank(huliangPrice, 2);
						colorss[12] = -1;

						// Divided by 100 as a float before formatting, so 1234 becomes 12.34; the
						// colour follows its sign.
						rTitless[13] = PriceFormat.formatFloat(jingliuru / (float) 100, 2);
						colorss[13] = PriceFormat.colorOfIntSign(jingliuru);

						rTitless[14] = PriceFormat.formatPercentOfInt(warranty);
						colorss[14] = 0xFFFFFF00;

						rTitless[15] = PriceFormat.formatPercentOfInt(monthly);
						colorss[15] = -1;

						// The name colour goes to -1 only when the byte is exactly 1, while
						// hasWarrant below is set for any positive value.
						if (existWarranField == 1) {
							colorss[0] = -1;
						}
						row.codeType = Functions.getCodeType(code);
						row.dataType = dataType;
						row.flag = data;
						if (existWarranField > 0) {

							row.hasWarrant = true;
						} else {

							row.hasWarrant = false;
						}
						// Each row is placed as it is decoded; the table is redrawn once after the
						// whole packet.
						insertRowSorted(row);
					}
				} else if (field == 0x8880) { // Level2信息
					for (int i = 0; i < size; i++) {
						code = pr.readString();
						TableLayoutGroup.RowData row = findOrCreateRow(code);
						String[] rTitless = row.values;
						int[] colorss = row.colors;
						name = pr.readString();
						rTitless[0] = name;
						colorss[0] = 0xFFFF9C00;
						int priceType = pr.readByte();
						dataType = pr.readByte();

						int preClosePrice = pr.readInt(); // 昨日收盘
						pr.readInt(); // 今日开盘
						int newPrice = pr.readInt(); // 最新
						pr.readInt(); // 最高
						pr.readInt(); // 最低
						pr.readInt();
						// In this layout the warrant byte comes before the Level2 values, and the
						// status byte comes last.
						int existWarranField = pr.readByte();

						// Columns 1 to 7 are fixed-scale values: two signed shorts and three
						// signed ints at scale 3, then two bytes at scale 0, all shown in grey.
						rTitless[1] = PriceFormat.formatIntOrBlank(pr.readSignedShort(), 3);
						rTitless[2] = PriceFormat.formatIntOrBlank(pr.readSignedShort(), 3);
						rTitless[3] = PriceFormat.formatIntOrBlank(pr.readSignedInt(), 3);
						rTitless[4] = PriceFormat.formatIntOrBlank(pr.readSignedInt(), 3);
						rTitless[5] = PriceFormat.formatIntOrBlank(pr.readSignedInt(), 3);
						rTitless[6] = PriceFormat.formatIntOrBlank(pr.readByte(), 0);
						rTitless[7] = PriceFormat.formatIntOrBlank(pr.readByte(), 0);
						for (int j = 1; j < 8; j++) {
							colorss[j] = 0xFFC0C0C0;
						}

						rTitless[8] = PriceFormat.formatIntOrBlank(newPrice, priceType);
						colorss[8] = PriceFormat.diffColorInt(newPrice, preClosePrice);

						rTitless[9] = PriceFormat.formatRate(newPrice, preClosePrice);
						colorss[9] = colorss[8];

						if (existWarranField == 1) {
							colorss[0] = -1;
						}
						boolean data = false;
						// 0x8880 also has bit 15 set, so this status byte is always read.
						if (((field >>> 15) & 1) != 0) {
							int status = pr.readByte();
							if ((status & 0x01) == 1) {
								data = true;
							}
						}
						row.codeType = Functions.getCodeType(code);
						row.dataType = dataType;
						row.flag = data;
						if (existWarranField > 0) {

							row.hasWarrant = true;
						} else {

							row.hasWarrant = false;
						}
						insertRowSorted(row);

					}
				} else if (field == 0x9490) {
					for (int i = 0; i < size; i++) {
						code = pr.readString();
						TableLayoutGroup.RowData row = findOrCreateRow(code);
						String[] rTitless = row.values;
						int[] colorss = row.colors;
						name = pr.readString();
						rTitless[0] = name;
						colorss[0] = 0xFFFF9C00;
						int priceType = pr.readByte();
						dataType = pr.readByte();

						int preClosePrice = pr.readInt(); // 昨日收盘
						pr.readInt(); // 今日开盘
						int newPrice = pr.readInt(); // 最新
						pr.readInt(); // 最高
						pr.readInt(); // 最低
						// tiao is the unpacked sixth int; it is the base of the rate in column 2
						// and, scaled by 10000, column 5.
						long tiao = PriceFormat.unpackLong(pr.readInt());

						int zhouIndex = 0;
						// 0x9490 sets bits 4, 10, 12 and 15, so all four optional blocks below are
						// always read for this field.
						if (((field >>> 4) & 1) != 0) {
							zhouIndex = pr.readShort();
						}
						int existWarranField = pr.readByte();
						if (((field >>> 10) & 1) != 0) {
							pr.readInt();
							pr.readInt();
							pr.readInt();
							pr.readInt();

						}
						long longsBuy = 0;
						long longsSell = 0;
						// Eight ints are read to keep the stream aligned, but only the first
						// buy/sell pair feeds the columns; without this block both stay 0.
						if (((field >>> 12) & 1) != 0) {
							int zhongSOrderBuy = pr.readInt();
							int zhongSOrderSell = pr.readInt();
							int superOrderBuy = pr.readInt();
							int superOrderSell = pr.readInt();
							int bigOrderBuy = pr.readInt();
							int bigOrderSell = pr.readInt();
							int smallOrderBuy = pr.readInt();
							int smallOrderSell = pr.readInt();
							longsBuy = PriceFormat.unpackSigned(zhongSOrderBuy);
							longsSell = PriceFormat.unpackSigned(zhongSOrderSell);
							long superOrderBuyX = PriceFormat.unpackSigned(superOrderBuy);
							long superOrderSellX = PriceFormat.unpackSigned(superOrderSell);
							long bigOrderBuyX = PriceFormat.unpackSigned(bigOrderBuy);
							long bigOrderSellX = PriceFormat.unpackSigned(bigOrderSell);
							long smallOrderBuyX = PriceFormat.unpackSigned(smallOrderBuy);
							long smallOrderSellX = PriceFormat.unpackSigned(smallOrderSell);
						}
						// zhu is buy minus sell; column 2 is the size of zhu against tiao, and its
						// colour comes from the sign of zhu.
						long zhu = longsBuy - longsSell;
						String zhuRate = PriceFormat.formatRateOf(Math.abs(zhu), tiao);

						if (existWarranField == 1) {
							colorss[0] = -1;
						}
						rTitless[1] = Functions.formatSignedNumber(zhu);
						colorss[1] = PriceFormat.colorOfLong(zhu);

						rTitless[3] = Functions.formatSignedNumber(longsBuy);
						colorss[3] = 0xFFFF0000;

						rTitless[4] = Functions.formatSignedNumber(longsSell);
						colorss[4] = 0xFF4CA92A;

						rTitless[2] = zhuRate;
						colorss[2] = colorss[1];

						rTitless[5] = Functions.formatNumber(tiao * 10000);
						colorss[5] = 0xFF00FFFF;

						String weekRate = PriceFormat.formatIntOrBlank(newPrice, priceType);
						// Column 7 shows "--" when the latest price cannot be formatted; otherwise
						// it is the rate of zhouIndex + 10000 against 10000, so 150 compares 10150
						// with 10000.
						if ("--".equals(weekRate)) {
							rTitless[7] = weekRate;
						} else {
							rTitless[7] = PriceFormat.formatRate(zhouIndex + 10000, 10000);

						}
						if(!"--".equals(rTitless[7])){
							rTitless[7] = new StringBuilder().append(rTitless[7]).append("").toString();
						}
						
						colorss[7] = 0xFF00FFFF;

						// 涨跌
						rTitless[6] = PriceFormat.formatRate(newPrice, preClosePrice);
						if(!"--".equals(rTitless[6])){
							rTitless[6] = new StringBuilder().append(rTitless[6]).append("").toString();
						}
						colorss[6] = PriceFormat.diffColorInt(newPrice, preClosePrice);

						boolean data = false;
						if (((field >>> 15) & 1) != 0) {
							int status = pr.readByte();
							if ((status & 0x01) == 1) {
								data = true;
							}
						}
						row.codeType = Functions.getCodeType(code);
						row.dataType = dataType;
						row.flag = data;
						if (existWarranField > 0) {

							row.hasWarrant = true;
						} else {

							row.hasWarrant = false;
						}
						insertRowSorted(row);
					}
				}
				// Closed after all records of a matching payload are parsed.
				pr.close();
			}

			// The table is redrawn only while the manager holds stocks.
			if (selfStockManager.getSelfStockVectorSize() > 0) {
				tableLayout.refreshData(stockRows, 0);
			}
		}
	}

	/** 请求自选股信息 */
	public void requestSelfStockQuotes() {
		int sRvSize = selfStockManager.getSelfStockVectorSize();
		if (sRvSize > 0) { // 有自选股
			ArrayList<PacketWriter> selfList = new ArrayList<PacketWriter>();
			// Each batch packet carries the request field and the codes from i to end - 1; the
			// loop stops once end reaches the stock count.
			for (int i = 0; i < sRvSize; i += Eligible) {
				int end = i + Eligible;
				PacketWriter outPacket = CommonHelper.createRWithC(0xB8B, 0x6B);
				outPacket.writeShort(requestType);
				outPacket.writeStrings(selfStockManager.getSelfStockCodeVector(i, end - 1));
				selfList.add(outPacket);
				if (end >= sRvSize) {
					break;
				}
			}
			// Created and registered once, then reused, so the identity checks in the callbacks
			// keep matching; each call swaps in the new batch packets.
			if (quoteRequest == null) {
				quoteRequest = new ScreenRequest();
				quoteRequest.screen = ScreenRequest.ScreenType.BEFRORE_LOGIN;
				registRequestListener(quoteRequest);
				setAutoRequest(quoteRequest);
			}
			quoteRequest.setPackets(selfList);
			sendRequest(quoteRequest);
		}
	}

	@Override
	public void onClick(View v) {

		// Uses view ids for the same exit, add and refresh actions as OnChildClick, and the mode
		// tabs switch modes through setMode.
		int id = v.getId();
		if (id == R.id.head_menu_left) {
			finish();
		} else if (id == R.id.head_menu_right) {
			/** 添加 */
			startActivity(new Intent(this, SearchStockScreen.class));
		} else if (id == R.id.head_menu_more) {
			/** 刷新 */
			dzhHeader.setMoreRefresh(true);
			dzhHeader.showProgress();
			requestSelfStockQuotes();
		} else if (id == R.id.mode_stock) {
			setMode(0x65);
		} else if (id == R.id.mode_dde) {
			setMode(0x6A);
		} else if (id == R.id.mode_zjl) {
			setMode(0x6B);
		}
	}
}
