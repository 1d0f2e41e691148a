/*
 * Shows a paged list of short-term stock alerts, filtered by one of up to five tabs: all A shares,
 * self-selected stocks, a single stock passed in the intent, Shanghai A and Shenzhen A. init looks
 * up the views, reads the intent's name and code and the self-selected codes, then calls
 * updateTabs, resetList and requestData in that order. requestData builds the first-page request
 * and keeps it in request. Scrolling to the bottom posts message 111 to handler after a delay, and
 * handler builds a follow-up pendingRequest from nextPosition. handleResponse tells the two
 * requests apart by identity: a response to request replaces threadList, a response to
 * pendingRequest appends to it, and both update nextPosition and clear loading.
 */
package com.android.dazhihui.ui.screen.stock;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.format.PriceFormat;

import app.ads.AppSettings2;
import app.ads.ShortThreadConfig;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.format.StockNavigator;
import app.trade.args.CommonHelper;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.ShortThreadVo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.melnero.ui.model.stock.adapter.ShortThreadListAdapter;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 短线精灵
 */
public class ShortThreadListActivity extends BaseActivity implements
		View.OnClickListener {

	public View rootView;
	/**
	 * 头标题
	 */
	public RelativeLayout header;
	/**
	 * 左边菜单
	 */
	public View head_menu_left;
	/**
	 * 设置
	 */
	public View head_menu_set;
	/**
	 * 列表
	 */
	public ShortThreadListAdapter adapter;
	public ListView listView;
	/**
	 * 翻页请求
	 */
	public ScreenRequest pendingRequest;
	/**
	 * 自动刷新请求
	 */
	public ScreenRequest request;

	/**
	 * 单爆当前股票
	 */
	public String stockName,stockCode;
	/**
	 * 多久自动刷新1次
	 */
	public int refreshInterval = 5 * 1000;
	/**
	 * Item count asked for by each first-page request in requestData; follow-up pages built in
	 * handler ask for 50 instead.
	 */
	public int pageSize = 100;

	/**
	 * 列表数据
	 */
	public List<ShortThreadVo> threadList = new ArrayList<ShortThreadVo>();

	/**
	 * 0,全A单爆 1,自选股单爆 2,当前股票单爆 3,沪A全部 4,深A全部
	 */
	public int tabIndex = 0;
	/**
	 * 几个Tab
	 */
	public int tabCount = 4;

	/**
	 * 全A单爆Tab
	 */
	public TextView tabAll;
	/**
	 * 单股单爆Tab
	 */
	public TextView tabStock;
	/**
	 * 自选股单爆Tab
	 */
	public TextView tabSelfStock;
	/**
	 * 沪A全部
	 */
	public TextView tabHuAll;
	/**
	 * 深A全部
	 */
	public TextView tabShenAll;

	/**
	 * Tab背景
	 */
	public View tabLayout;

	/**
	 * 翻页位置
	 */
	public int nextPosition = -1;
	/**
	 * Registered as the list's empty view in init, so it shows whenever the adapter has no rows,
	 * for example right after a tab switch clears threadList.
	 */
	public TextView emptyView;
	/**
	 * Set while a request is in flight and cleared by each response, timeout, network exception
	 * and resetList; onScroll starts a page load only when it is false, so repeated scroll
	 * callbacks at the bottom don't queue a second load.
	 */
	public boolean loading = false;

	/**
	 * Read once in init, where selfStockCodes is built from it; neither is rebuilt afterwards.
	 */
	public List<SelfStock> selfStocks = null;

	/**
	 * Codes of self-selected entries whose type is 1, written into the self-stock tab's requests
	 * (tabIndex 1), both first page and follow-up.
	 */
	public Vector<String> selfStockCodes = new Vector<String>();
	
	
	/**
	 * Picks colors by theme ordinal: 0 is the dark theme, 1 the white one, and any other ordinal
	 * leaves the views unchanged. It touches every tab, the list and the empty view, so it must
	 * run after init has looked them up; init calls it last for that reason.
	 */
	@Override
	public void changeLookFace(LookFace style) {
		super.changeLookFace(style);
		if (style != null) {
			switch (style.ordinal()) {
			case 0:
				// 黑色主题
				rootView.setBackgroundColor(0xff11141a);

				header.setBackgroundColor(this.getResources().getColor(
						R.color.menutem_bg_color));
				tabLayout.setBackgroundColor(0xff1e2024);
				tabSelfStock.setTextColor(getResources().getColorStateList(
						R.drawable.short_thread_tab_text_color_black));
				tabSelfStock
						.setBackgroundResource(R.drawable.short_thread_tab_bg_black);
				tabAll.setTextColor(getResources().getColorStateList(
						R.drawable.short_thread_tab_text_color_black));
				tabAll.setBackgroundResource(R.drawable.short_thread_tab_bg_black);
				tabStock.setTextColor(getResources().getColorStateList(
						R.drawable.short_thread_tab_text_color_black));
				tabStock.setBackgroundResource(R.drawable.short_thread_tab_bg_black);
				tabHuAll.setTextColor(getResources().getColorStateList(
						R.drawable.short_thread_tab_text_color_black));
				tabHuAll.setBackgroundResource(R.drawable.short_thread_tab_bg_black);
				tabShenAll.setTextColor(getResources().getColorStateList(
						R.drawable.short_thread_tab_text_color_black));
				tabShenAll.setBackgroundResource(R.drawable.short_thread_tab_bg_black);

				listView.setBackgroundColor(0xff11141a);
				CommonHelper.setDividerColor(0xff1d2029, listView);
				listView.setDividerHeight(1);
				emptyView.setTextColor(0xff7c8794);

				break;
			case 1:
				// 白色主题
				rootView.setBackgroundColor(Color.WHITE);

				header.setBackgroundColor(this.getResources().getColor(
								R.color.theme_white_head_bg_color));
				tabLayout.setBackgroundColor(0xfff0f0f5);
				tabAll.setBackgroundResource(R.drawable.short_thread_tab_bg_white);
				tabAll.setTextColor(getResources().getColorStateList(
						R.drawable.short_thread_tab_text_color_white));
				tabSelfStock
						.setBackgroundResource(R.drawable.short_thread_tab_bg_white);
				tabSelfStock.setTextColor(getResources().getColorStateList(
						R.drawable.short_thread_tab_text_color_white));
				tabStock.setBackgroundResource(R.drawable.short_thread_tab_bg_white);
				tabStock.setTextColor(getResources().getColorStateList(
						R.drawable.short_thread_tab_text_color_white));
				tabHuAll.setBackgroundResource(R.drawable.short_thread_tab_bg_white);
				tabHuAll.setTextColor(getResources().getColorStateList(
						R.drawable.short_thread_tab_text_color_white));
				tabShenAll.setBackgroundResource(R.drawable.short_thread_tab_bg_white);
				tabShenAll.setTextColor(getResources().getColorStateList(
						R.drawable.short_thread_tab_text_color_white));

				listView.setBackgroundColor(Color.WHITE);
				CommonHelper.setDividerColor(0xffe5e5e5,
						listView);
				listView.setDividerHeight(1);
				emptyView.setTextColor(0xff666666);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Dispatches on object identity: request is the first-page or refresh request and
	 * pendingRequest the follow-up page. A response to a request object that has since been
	 * replaced matches neither branch and is dropped.
	 */
	@Override
	public void handleResponse(Requestable baseRequest,
			Response baseResponse) {
		if (baseRequest == request) {
			Packet response = (Packet) baseResponse;
			// A null response only clears loading, so the list keeps what it showed before.
			if (response == null) {
				loading = false;
				return;
			}
			// The function id selects the payload layout: 3205 has one leading byte before the
			// same position, unused int and count header as 2977, and 2976 has fourteen shorts
			// before it. Any other id leaves the list untouched, but loading is still cleared
			// below.
			int funId = response.payload.code;
			if (funId == 2977) {
				byte[] buffer = response.payload.data;
				// Cleared before the buffer check, so an empty or null payload empties the list
				// while nextPosition keeps its old value.
				threadList.clear();
				if (buffer != null && buffer.length != 0) {
					PacketReader reader = new PacketReader(buffer);
					try {
						nextPosition = reader.readInt();
						reader.readInt();
						int count = reader.readShort();
						for (int i = 0; i < count; i++) {
							ShortThreadVo shortThreadVo = new ShortThreadVo();
							shortThreadVo.decode2977(reader);
							// Inserting each item at index 0 reverses the decoded order: items
							// decoded A, B, C end up as C, B, A.
							threadList.add(0, shortThreadVo);
						}
					} catch (Exception ex) {
					}
					// Runs after the try, so the reader is also closed after a decoding exception;
					// items decoded before that point stay in the list.
					reader.close();
				}
				adapter.refresh();
			} else if (funId == 3205) {
				byte[] buffer = response.payload.data;
				threadList.clear();
				if (buffer != null && buffer.length != 0) {
					PacketReader reader = new PacketReader(buffer);
					try {
						reader.readByte();
						nextPosition = reader.readInt();
						reader.readInt();
						int count = reader.readShort();
						for (int i = 0; i < count; i++) {
							ShortThreadVo shortThreadVo = new ShortThreadVo();
							shortThreadVo.decode3205(reader);
							threadList.add(0, shortThreadVo);
						}
					} catch (Exception ex) {
					}
					reader.close();
				}
				adapter.refresh();
			} else if (funId == 2976) {
				byte[] buffer = response.payload.data;
				threadList.clear();
				// Only null is checked for this id; a zero-length buffer is still handed to
				// PacketReader.
				if (buffer != null) {
					PacketReader reader = new PacketReader(buffer);
					try {
						reader.readShort();
						reader.readShort();
						reader.readShort();
						reader.readShort();
						reader.readShort();
						reader.readShort();
						reader.readShort();
						reader.readShort();
						reader.readShort();
						reader.readShort();
						reader.readShort();
						reader.readShort();
						reader.readShort();
						reader.readShort();
						nextPosition = reader.readInt();
						reader.readInt();
						int count = reader.readShort();
						for (int i = 0; i < count; i++) {
							ShortThreadVo shortThreadVo = new ShortThreadVo();
							shortThreadVo.decode2976(reader);
							// Code and name are overwritten with the stock from the intent, since
							// every row on this tab belongs to that stock.
							shortThreadVo.code = stockCode;
							shortThreadVo.name = stockName;
							threadList.add(0, shortThreadVo);
						}
					} catch (Exception ex) {
					}
					reader.close();
				}
				adapter.refresh();
			}
			loading = false;
		} else if (baseRequest == pendingRequest) {
			Packet response = (Packet) baseResponse;
			if (response == null) {
				loading = false;
				return;
			}
			int funId = response.payload.code;
			if (funId == 2977) {
				byte[] buffer = response.payload.data;

				if (buffer != null && buffer.length != 0) {

					PacketReader reader = new PacketReader(buffer);
					try {
						nextPosition = reader.readInt();
						reader.readInt();
						int count = reader.readShort();
						// Captured once before the loop, so every new item goes in at the same
						// index: existing [X, Y] plus decoded A, B becomes [X, Y, B, A], after the
						// old rows but reversed among themselves.
						int size = threadList.size();
						for (int i = 0; i < count; i++) {
							ShortThreadVo shortThreadVo = new ShortThreadVo();
							shortThreadVo.decode2977(reader);
							threadList.add(size, shortThreadVo);
						}

					} catch (Exception ex) {

					}
					reader.close();
				}
				adapter.refresh();
			} else if (funId == 3205) {
				byte[] buffer = response.payload.data;
				if (buffer != null && buffer.length != 0) {
					PacketReader reader = new PacketReader(buffer);
					try {
						reader.readByte();
						nextPosition = reader.readInt();
						reader.readInt();
						int count = reader.readShort();
						int size = threadList.size();
						for (int i = 0; i < count; i++) {
							ShortThreadVo shortThreadVo = new ShortThreadVo();
							shortThreadVo.decode3205(reader);
							threadList.add(size, shortThreadVo);
						}
					} catch (Exception ex) {
					}
					reader.close();
				}
				adapter.refresh();
			} else if (funId == 2976) {
				byte[] buffer = response.payload.data;
				if (buffer != null) {
					PacketReader reader = new PacketReader(buffer);
					try {
						reader.readShort();
						reader.readShort();
						reader.readShort();
						reader.readShort();
						reader.readShort();
						reader.readShort();
						reader.readShort();
						reader.readShort();
						reader.readShort();
						reader.readShort();
						reader.readShort();
						reader.readShort();
						reader.readShort();
						reader.readShort();
						nextPosition = reader.readInt();
						reader.readInt();
						int count = reader.readShort();
						int size = threadList.size();
						for (int i = 0; i < count; i++) {
							ShortThreadVo shortThreadVo = new ShortThreadVo();
							shortThreadVo.decode2976(reader);
							shortThreadVo.code = stockCode;
							shortThreadVo.name = stockName;
							threadList.add(size, shortThreadVo);
						}
					} catch (Exception ex) {

					}

					reader.close();
				}
				adapter.refresh();
			}
			loading = false;
		}
	}

	@Override
	public void handleTimeout(Requestable baseRequest) {
		// Clearing loading lets a later scroll to the bottom try the page load again.
		loading = false;
		super.handleTimeout(baseRequest);
	}

	@Override
	public void init(Bundle bundle) {
		// The layout must be set before any findViewById below, because each lookup depends on it.
		setContentView(R.layout.short_thread_list_activity);

		rootView = findViewById(R.id.root_view);

		header = findViewById(R.id.header);

		head_menu_left = findViewById(R.id.head_menu_left);
		head_menu_set = findViewById(R.id.head_menu_set);
		head_menu_left.setOnClickListener(this);
		head_menu_set.setOnClickListener(this);

		tabLayout = findViewById(R.id.tab_ll);
		tabStock = (TextView) findViewById(R.id.tab_stock);
		tabAll = (TextView) findViewById(R.id.tab_all);
		tabSelfStock = (TextView) findViewById(R.id.tab_self_stock);
		tabHuAll = (TextView) findViewById(R.id.tab_hu_all);
		tabShenAll = (TextView) findViewById(R.id.tab_shen_all);
		listView = (ListView) findViewById(R.id.listView);
		emptyView = (TextView) findViewById(R.id.empty_tv);
		listView.setEmptyView(emptyView);

		tabStock.setOnClickListener(this);
		tabAll.setOnClickListener(this);
		tabSelfStock.setOnClickListener(this);
		tabHuAll.setOnClickListener(this);
		tabShenAll.setOnClickListener(this);

		if (getIntent() != null && getIntent().getExtras() != null) {
			Bundle bundleExtra = getIntent().getExtras();
			stockName = bundleExtra.getString("name");
			stockCode = bundleExtra.getString("code");
		}

		// The single-stock tab appears only when both name and code came in the intent; it then
		// starts selected (tabIndex 2) and the row is split five ways instead of four.
		if (stockCode != null && stockName != null) {
			tabIndex = 2;
			tabStock.setText(stockName);
			tabStock.setVisibility(View.VISIBLE);
			tabCount = 5;
		} else {
			tabStock.setVisibility(View.GONE);
			tabCount = 4;
		}

		// Each tab gets screen width divided by tabCount: a 1080 px screen gives 216 px with five
		// tabs and 270 px with four. The hidden tabStock also gets a width, but as GONE it takes
		// no space.
		ViewGroup.LayoutParams params = tabStock.getLayoutParams();
		if (params != null)
			params.width = AppSettings2.getInstance().screenWidth / tabCount;
		params = tabAll.getLayoutParams();
		if (params != null)
			params.width = AppSettings2.getInstance().screenWidth / tabCount;
		params = tabSelfStock.getLayoutParams();
		if (params != null)
			params.width = AppSettings2.getInstance().screenWidth / tabCount;
		params = tabHuAll.getLayoutParams();
		if (params != null)
			params.width = AppSettings2.getInstance().screenWidth / tabCount;
		params = tabShenAll.getLayoutParams();
		if (params != null)
			params.width = AppSettings2.getInstance().screenWidth / tabCount;

		// 读取自选股
		selfStocks = SelfSelectedStockManager.getInstance().getSelfStockVector();
		for (int i = 0; i < selfStocks.size(); i++) {
			if (selfStocks.get(i).type == 1)
				selfStockCodes.add(selfStocks.get(i).getStockCode());
		}

		adapter = new ShortThreadListAdapter(this);

		// threadList is handed to the adapter once; later code mutates threadList in place and
		// calls adapter.refresh instead of passing a new list.
		adapter.setListDatas(threadList);
		listView.setAdapter(adapter);
		// Tabs are marked before resetList clears paging state, and only then is the first request
		// sent for the chosen tab.
		updateTabs();
		resetList();
		requestData();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			/**
			 * 非当前股票Tab时，点击跳转股票页
			 */
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Rows on the single-stock tab don't open anything, since they all belong to the
				// stock already shown; the size check skips positions with no item in threadList.
				if (tabIndex != 2) {
					if (position < threadList.size()) {
						// Only the code is taken from the row; the name is left empty and the type
						// passed is 1.
						StockVo stock = new StockVo("",
								threadList.get(position).code, 1, false);
						Bundle bundle = new Bundle();
						bundle.putParcelable("stock_vo", stock);
						StockNavigator.openStockDetail(ShortThreadListActivity.this, stock, bundle);
					}
				}
			}
		});
		listView.setOnScrollListener(new ScrollListener());
		changeLookFace(mLookFace);

	}

	@Override
	public void netException(Requestable request, Exception ex) {
		// Same reason as handleTimeout: loading must be cleared or scroll paging would stay
		// blocked.
		loading = false;
		super.netException(request, ex);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.head_menu_left) {
			finish(); //退出并返回上一层

		} else if (id == R.id.head_menu_set) {
			Functions.reportEvent("", 20376);
			startActivity(ShortThreadSettingActivity.class);

		}

		/**
		 * tab切换
		 */
		else if (id == R.id.tab_stock) {
			// Clicking the tab that is already selected does nothing. Otherwise the new tab is
			// marked, paging state and rows are cleared, the adapter shows the empty list, and a
			// first page is requested.
			if (tabIndex != 2) {
				tabIndex = 2;
				updateTabs();
				resetList();
				adapter.refresh();
				requestData();
			}
		} else if (id == R.id.tab_all) {
			if (tabIndex != 0) {
				tabIndex = 0;
				updateTabs();
				resetList();
				adapter.refresh();
				requestData();
			}
		} else if (id == R.id.tab_self_stock) {
			if (tabIndex != 1) {
				tabIndex = 1;
				updateTabs();
				resetList();
				adapter.refresh();
				requestData();
			}
		} else if (id == R.id.tab_hu_all) {
			if (tabIndex != 3) {
				tabIndex = 3;
				updateTabs();
				resetList();
				adapter.refresh();
				requestData();
			}
		} else if (id == R.id.tab_shen_all) {
			if (tabIndex != 4) {
				tabIndex = 4;
				updateTabs();
				resetList();
				adapter.refresh();
				requestData();
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume builds and sends a fresh first-page request for the current tab, replacing
		// request.
		requestData();
	}

	/**
	 * nextPosition -1 blocks scroll paging until a response sets a positive value, and nulling
	 * pendingRequest makes a late follow-up response match neither branch of handleResponse. The
	 * adapter is not refreshed here; callers do that.
	 */
	public final void resetList() {
		nextPosition = -1;
		loading = false;
		pendingRequest = null;
		if (threadList != null)
			threadList.clear();
	}

	/**
	 * 请求服务器数据
	 */
	public final void requestData() {
		loading = true;
		// Flags from ShortThreadConfig, sent as the last int of each request below; the
		// single-stock branch computes them again inline.
		final int threadIndex = ShortThreadConfig.getInstance()
				.computeFlags(false);
		// Every first-page request starts at position -1 with pageSize items; the tab decides the
		// function id and the filter written before them: the stock code for tab 2, byte 0 plus
		// the self codes for tab 1, a market string for tabs 3 and 4, byte 3 for tab 0.
		if (tabIndex == 2) {
			PacketWriter packetWriter = new PacketWriter(2976);
			packetWriter.writeString(stockCode);
			packetWriter.writeInt(-1);
			packetWriter.writeShort(pageSize);
			packetWriter.writeInt(ShortThreadConfig.getInstance().computeFlags(false));
			request = new ScreenRequest(packetWriter);
		} else if (tabIndex == 1) {
			PacketWriter packetWriter = new PacketWriter(3205);
			packetWriter.writeByte(0);
			packetWriter.writeInt(-1);
			packetWriter.writeShort(pageSize);
			packetWriter.writeInt(threadIndex);
			packetWriter.writeStrings(selfStockCodes);
			request = new ScreenRequest(packetWriter);
		} else if (tabIndex == 3 || tabIndex == 4) {
			// Tab 4 is Shenzhen; tab 3 falls through to Shanghai.
			String market = tabIndex == 4 ? "SZ" : "SH";
			PacketWriter packetWriter = new PacketWriter(2977);
			packetWriter.writeString(market);
			packetWriter.writeInt(-1);
			packetWriter.writeShort(pageSize);
			packetWriter.writeInt(threadIndex);
			request = new ScreenRequest(packetWriter);
		} else {
			PacketWriter packetWriter = new PacketWriter(3205);
			packetWriter.writeByte(3); // 3代表: 股票池为全部A股
			packetWriter.writeInt(-1);
			packetWriter.writeShort(pageSize);
			packetWriter.writeInt(threadIndex);
			request = new ScreenRequest(packetWriter);
		}
		request.name = "3205 or 2976----自动包  mAutoRequest";
		registRequestListener(request);
		// The period is set before the request is sent, using refreshInterval (5000 ms by
		// default).
		setAutoRequestPeriod(refreshInterval);
		sendRequest(request);
		// setAutoRequest is called only when the SDK version is below 15.
		if (Functions.getSdkVersion() < 15) {
			setAutoRequest(request);
		}

	}

	public final class ScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
							 int visibleItemCount, int totalItemCount) {
			int lastVisiblePosition = listView.getLastVisiblePosition();
			// Outside the single-stock tab, reaching the last row of a list with 200 or more rows
			// shows a toast and returns before any paging. With full pages the list grows 100,
			// 150, 200 and then stops.
			if (tabIndex != 2 && totalItemCount >= 200) {
				if (lastVisiblePosition + 1 == totalItemCount) {
					PriceFormat.showToast(ShortThreadListActivity.this, "最多显示200条数据！");
					return;
				}
			}
			// Paging needs the last row visible, a positive nextPosition and no load in flight;
			// nextPosition -1 after resetList, or 0 from the server, stops it.
			if (lastVisiblePosition + 1 == totalItemCount && nextPosition > 0
					&& !loading) {
				loading = true;
				(new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(500L);
						} catch (java.lang.InterruptedException e) {
						}

						handler.sendEmptyMessage(111);
					}
				})).start();
			}

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}
	}

	/**
	 * Created with the no-argument constructor while the activity is constructed, so it is bound
	 * to that thread's looper and builds follow-up requests there.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 111) {
				// Drops any other queued 111 messages, so several posts in a row become a single
				// request.
				handler.removeMessages(111);
				loading = true;
				int positionFlag = ShortThreadConfig.getInstance()
						.computeFlags(false);
				if (tabIndex == 2) {
					PacketWriter packetWriter = new PacketWriter(2976);
					packetWriter.writeString(stockCode);
					// The follow-up page starts one before the server's nextPosition: a returned
					// 120 asks from 119, for 50 items.
					packetWriter.writeInt(nextPosition - 1);
					packetWriter.writeShort(50);
					packetWriter
							.writeInt(ShortThreadConfig.getInstance().computeFlags(
									false));
					pendingRequest = new ScreenRequest(packetWriter);
				} else if (tabIndex == 1) {
					// createRWithC gets 0 here and 3 in the all-A branch, the same values
					// requestData writes as the leading byte for those tabs.
					PacketWriter packetWriter = CommonHelper.createRWithC(
							3205, 0);
					packetWriter.writeInt(nextPosition - 1);
					packetWriter.writeShort(50);
					packetWriter.writeInt(positionFlag);
					packetWriter.writeStrings(selfStockCodes);
					pendingRequest = new ScreenRequest(packetWriter);
				} else if (tabIndex == 3 || tabIndex == 4) {
					String market = tabIndex == 4 ? "SZ" : "SH";
					PacketWriter packetWriter = new PacketWriter(2977);
					packetWriter.writeString(market);
					packetWriter.writeInt(nextPosition - 1);
					packetWriter.writeShort(50);
					packetWriter.writeInt(positionFlag);
					pendingRequest = new ScreenRequest(packetWriter);
				} else {
					PacketWriter packetWriter = CommonHelper.createRWithC(
							3205, 3); // 3代表: 股票池为全部A股
					packetWriter.writeInt(nextPosition - 1);
					packetWriter.writeShort(50);
					packetWriter.writeInt(positionFlag);
					pendingRequest = new ScreenRequest(packetWriter);
				}
				// The name is a label only; handleResponse tells requests apart by identity, not
				// by name.
				pendingRequest.name = "3205 or 2976----非自动包  mReq";
				registRequestListener(pendingRequest);
				sendRequest(pendingRequest);
			}
		}
	};

	/*
	 * 根据Tab索引更新Tab显示
	 */
	public void updateTabs() {
		// Exactly one tab is selected for indexes 0 to 4, and any other value leaves the selection
		// as it was. The selected state picks colors from the color state lists set in
		// changeLookFace.
		if (tabIndex == 0) {
			tabAll.setSelected(true);
			tabSelfStock.setSelected(false);
			tabStock.setSelected(false);
			tabHuAll.setSelected(false);
			tabShenAll.setSelected(false);
		} else if (tabIndex == 1) {
			tabAll.setSelected(false);
			tabSelfStock.setSelected(true);
			tabStock.setSelected(false);
			tabHuAll.setSelected(false);
			tabShenAll.setSelected(false);
		} else if (tabIndex == 2) {
			tabAll.setSelected(false);
			tabSelfStock.setSelected(false);
			tabStock.setSelected(true);
			tabHuAll.setSelected(false);
			tabShenAll.setSelected(false);
		} else if (tabIndex == 3) {
			tabAll.setSelected(false);
			tabSelfStock.setSelected(false);
			tabStock.setSelected(false);
			tabHuAll.setSelected(true);
			tabShenAll.setSelected(false);
		} else if (tabIndex == 4) {
			tabAll.setSelected(false);
			tabSelfStock.setSelected(false);
			tabStock.setSelected(false);
			tabHuAll.setSelected(false);
			tabShenAll.setSelected(true);
		}
	}

}
