package app.stock.chart.detail;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.common.request.RequestChain;
import app.core.quote.QuoteObserver;
import app.core.quote.StatusObserver;
import app.request.NetworkManager;
import app.net.protocol.PacketReader;
import app.core.quote.net.packet.RequestItem;
import app.core.quote.net.packet.RequestPacket;
import app.core.quote.ui.data.StockDataCenter;
import app.ui.theme.BaseFragment;
import app.core.quote.ui.screen.stock.deal.DealCenter;
import app.core.quote.ui.trade.config.TradeState;
import app.core.quote.ui.trade.fast.session.FastTradeSession;
import app.format.AppConfig;
import app.core.quote.util.QuoteFormat;
import app.core.quote.util.RefreshType;
import app.core.quote.util.RemoteConfig;
import app.lib.stream.push.PushCenter;
import app.lib.stream.push.TopicPushCenter;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.domain.SanbanCfg;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.Stock2955Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.DpIndexFrameWidget;
import com.android.dazhihui.ui.widget.FastTradeWidget;
import com.android.dazhihui.ui.widget.HistoryMinChartView;
import com.android.dazhihui.ui.widget.IndexStockChartBottomWidget;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.ui.widget.dzhrefresh.StockRefreshViewPager;
import com.android.dazhihui.ui.widget.stockchart.FastDealMenu;
import com.android.dazhihui.ui.widget.stockchart.FastDealsView;
import com.android.dazhihui.ui.widget.stockchart.KChartDDEView;
import com.android.dazhihui.ui.widget.stockchart.MinChartListView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.Functions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class StockChartFragment extends BaseFragment implements PullToRefreshBase.i_2, DealCenter.Listener,
		View.OnClickListener, StockChartPager.PagerListener, NetworkManager.StateListener, QuoteObserver,
		FastTradeSession.Listener, FastTradeWidget.TradeListener, StockBottomFastWidget.ToolBarListener,
		StatusObserver, StockBottomFastWidget.OnTradeButtonClickedListener,
		StockBottomFastWidget.TradeReconnectListener,
		IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,
		IBondDetailSwitchView.BondDetailSwitchViewPullDownListener {

	public static boolean touchEventEnabled = true;
	public RequestPacket exRightsRequest;
	public RequestPacket ddeRequest;
	public RequestPacket capitalRequest;
	public StockChartContainer chartContainer;
	public StockVo stockVo;
	public ImageView actionImage;
	public String[] rowLabels;
	public String[] kLinePhaseLabels;
	public RequestPacket rankRequest;
	public View anchorView;
	public StockChartPager chartPager;
	public IndexStockChartBottomWidget indexBottomWidget;
	public StockBottomFastWidget bottomFastWidget;
	public HistoryMinChartView minChartView;
	public Vector<StockVo> stockList;
	public FastDealsView fastDealsView;
	public FastDealMenu fastDealMenu;
	public String[] hkLabels;
	public Button buyButton;
	public String[] tabTitles;
	public RequestPacket minRequest;
	public RequestPacket kLineRequest;
	public String[] actionLabels;
	public RequestPacket plateRequest;
	public TextView[] tabViews;
	public StockRefreshViewPager refreshPager;
	public View contentView;
	public LinearLayout contentLayout;
	public RequestPacket dealRequest;
	public RequestPacket quoteRequest;
	public RequestPacket detailRequest;
	public List<SelfStock> selfStocks;
	public int pageIndex = 1;
	public int retryCount = 0;
	public final StockDataCenter dataManager = StockDataCenter.getInstance();
	public PageState pageState;
	public int screenOrientation;
	public int lastOffset;
	public boolean dataModelDirty;
	public final PushCenter.Listener pushListener;
	public final Handler uiHandler;
	public int upColor;
	public final View.OnClickListener clickListener;
	public final BroadcastReceiver selfStockReceiver;

	public enum PageState {
		RESUME,
		STOP
	}

	public enum StockCategory {
		INDEX,
		STOCK,
		OTHERS,
		NONE,
		FUND,
		STOCKH,
		STOCK_HK,
		STOCK_US,
		STOCK_GOLD
	}

	@Override
	public void onDestroyView() {
		// The detail switch view is reset before super, so it keeps no trade flag or price
		// listener from this fragment.
		chartContainer.getMinChartContainer().getDetailSwitchView().setTradeViewShowFlag(false);
		chartContainer.getMinChartContainer().getDetailSwitchView().setTradeFestOnClickedPriceListener(null);
		if (bottomFastWidget != null) {
			NetworkManager.getInstance().unregister(bottomFastWidget);
			DpIndexFrameWidget indexFrame = bottomFastWidget.indexFrame;
			if (indexFrame != null) {
				NetworkManager.getInstance().unregister(indexFrame.stateListener);
				indexFrame.chartView.destory();
			}
			bottomFastWidget.context.unregisterReceiver(bottomFastWidget.receiver);
		}
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();

		// 注销行情的监听
		if (Functions.isPushStock(stockVo)) {
			String _stockcode = Functions.toPushCode(stockVo.getCode());
			PushCenter.getInstance().removeListener(pushListener);
			TopicPushCenter.getInstance().unsubscribe(new String[] { Functions.toPushCode(stockVo.getCode()) }, "_");
		}

		stopRefresh();
		clearRequests();

		NetworkManager.getInstance().unregister(this);
		NetworkManager networkManager = NetworkManager.getInstance();
		if (networkManager.stateListeners.contains(this)) {
			networkManager.stateListeners.remove(this);
		}
		// The shared DealCenter listener is cleared only while it still points at this fragment,
		// so a fragment that took it over keeps it.
		DealCenter dealCenter = DealCenter.getInstance();
		DealCenter.Listener dealListener = dealCenter.listener;
		if (dealListener != null && dealListener == this) {
			dealCenter.listener = null;
		}
		// This pairs with the registration in onResume. Context.unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered.
		getActivity().getApplicationContext().unregisterReceiver(selfStockReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();

		pageState = PageState.RESUME;
		NetworkManager.getInstance().register(this);
		// The listener is added without a contains check, and onPause removes one entry.
		NetworkManager.getInstance().stateListeners.add(this);
		DealCenter.getInstance().listener = this;
		// A dirty model is rebuilt through a 100 ms post on anchorView instead of starting the
		// requests directly.
		if (dataModelDirty) {
			anchorView.postDelayed(new Runnable() {
				@Override
				public void run() {
					StockChartFragment.refreshDataModel(StockChartFragment.this);
				}
			}, 100);
		} else {
			startRequests();
		}

		/** 注册自选股增加删除广播 */
		getActivity().getApplicationContext().registerReceiver(selfStockReceiver,
				new IntentFilter("com.android.dazhihui.action.SELF_STOCK_ADD_OR_DEL"));

		if (TradeState.isLoggedIn() && AppConfig.isFastTradeOn()) {
			FastTradeSession instance = FastTradeSession.getInstance();
			// A pending fast-trade session is restored only for the fragment that owns it, and
			// only when logged in with fast trade on.
			if (this == instance.owner && instance.needRestore) {
				instance.restore();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStop() {
		pageState = PageState.STOP;
		// Queued handler messages with these what values are dropped so none of them run after
		// stop.
		uiHandler.removeMessages(0);
		uiHandler.removeMessages(6);
		uiHandler.removeMessages(1);
		uiHandler.removeMessages(5);
		uiHandler.removeMessages(2);
		uiHandler.removeMessages(4);
		uiHandler.removeMessages(7);
		uiHandler.removeMessages(8);
		cancelMinRequest();

		// 8 is View.GONE.
		fastDealMenu.setVisibility(8);
		fastDealsView.setVisibility(8);
		fastDealsView.clear();
		if (indexBottomWidget != null) {
			indexBottomWidget.stopRefresh();
		}
		// 0 is View.VISIBLE.
		if (this.minChartView != null && this.minChartView.getVisibility() == 0) {
			this.minChartView.dismiss();
		}
		if (chartContainer != null) {
			chartContainer.chartLayer.setFirstShortThread(false);
		}
		super.onStop();
	}

	/** Parses the 2955/4416 quote packet into the stock's extended data. */
	public final void parseApi2955_4416(byte[] data) {
		PacketReader reader = new PacketReader(data);
		StockVo.Api2955_4416 api2955_4416Data = stockVo.getApi2955_4416Data();
		reader.readUnsignedShort();
		reader.readUnsignedShort();
		reader.readUnsignedShort();
		// Only the first record is read, and only when the count is positive. A parse error is
		// swallowed, which leaves the fields read before it set and skips updateView.
		if (reader.readUnsignedShort() > 0) {
			try {
				reader.readString();
				reader.readString();
				api2955_4416Data.decLen = reader.readByte();
				api2955_4416Data.type = reader.readByte();
				api2955_4416Data.cp = reader.readInt();
				api2955_4416Data.kp = reader.readInt();
				api2955_4416Data.lp = reader.readInt();
				api2955_4416Data.up = reader.readInt();
				api2955_4416Data.dp = reader.readInt();
				api2955_4416Data.cje = reader.readInt();
				api2955_4416Data.wb = reader.readCompressedInt();
				api2955_4416Data.syl = reader.readInt();
				api2955_4416Data.sjl = reader.readInt();
				api2955_4416Data.zjlrDay = reader.readInt();
				api2955_4416Data.zjlcDay = reader.readInt();
				api2955_4416Data.zjlrDay5 = reader.readInt();
				api2955_4416Data.zjlcDay5 = reader.readInt();
				api2955_4416Data.zjcjeDay5 = reader.readInt();
				api2955_4416Data.zjlrDay30 = reader.readInt();
				api2955_4416Data.zjlcDay30 = reader.readInt();
				api2955_4416Data.zjcjeDay30 = reader.readInt();
				chartContainer.getMinChartContainer().updateView();
			} catch (Exception e) {}
		}
		// finish runs even when the count is 0 or parsing failed.
		reader.finish();
	}

	public void refreshDdeData() {
		KChartDDEView.DdeModel ddeModel = chartContainer.getKChartContainer().getDDEModel();
		// DDE requests go out only when the K line period value is 7. Model ordinals 1, 2 and 3
		// map to DDX, DDY and DDZ, and any other ordinal sends nothing.
		if (chartContainer.getKChartContainer().getKLinePeriodValue() == 7) {
			int ordinal = ddeModel.ordinal();
			if (ordinal != 1) {
				if (ordinal != 2) {
					if (ordinal == 3) {
						requestDdz(true);
					}
				} else {
					requestDdy(true);
				}
			} else {
				requestDdx(true);
			}
		}
	}

	/** Parses a 2955 list packet into the plate / index rows shown under the minute chart. */
	public final void parse2955(byte[] data) {
		if (stockVo == null) {
			return;
		}
		PacketReader reader = new PacketReader(data);
		int listType = reader.readUnsignedShort();
		int fieldMask = reader.readUnsignedShort();
		reader.readUnsignedShort();
		// The last header short is the row count. index runs from count - 1 down to 0, so a count
		// of 0 adds no rows.
		int index = reader.readUnsignedShort() - 1;
		int readLoanable;
		// List 105 carries no loanable byte, so its rows never get loanable from the packet.
		if (listType != 105) {
			readLoanable = 1;
		} else {
			readLoanable = 0;
		}
		RemoteConfig remoteConfig = RemoteConfig.getInstance();
		boolean isSanbanList;
		// In sanban mode the sanban list types come from the remote config, each info parsed as an
		// int. Without that config no list counts as sanban. Outside sanban mode, 138 and 139
		// count.
		if (AppConfig.isSanbanMode()) {
			ArrayList<Integer> sanbanTypes = new ArrayList<>();
			SanbanCfg sanbanCfg = remoteConfig.sanbanCfg;
			if (sanbanCfg != null) {
				List<SanbanCfg.DetailData> sbcfg = sanbanCfg.getData().getSbcfg();
				for (int j = 0; j < sbcfg.size(); j++) {
					sanbanTypes.add(Integer.valueOf(Functions.parseInt(sbcfg.get(j).getInfo())));
				}
				isSanbanList = sanbanTypes.contains(listType);
			} else {
				isSanbanList = false;
			}
		} else if (listType == 139 || listType == 138) {
			isSanbanList = true;
		} else {
			isSanbanList = false;
		}
		if (isSanbanList) {
			List<TableLayoutGroup.RowData> plate2955Data = stockVo.getPlate2955Data();
			plate2955Data.clear();
			int amount = 0;
			for (; index >= 0; index--) {
				TableLayoutGroup.RowData row = new TableLayoutGroup.RowData();
				String[] values = new String[8];
				int[] colors = new int[8];
				// Fields must be read in exactly this order. A skipped or extra read shifts every
				// later field and every later row.
				String code = reader.readString();
				values[0] = reader.readString();
				// Colors are ARGB ints, and -1 is opaque white.
				colors[0] = -25600;
				int decLen = reader.readByte();
				int stockType = reader.readByte();
				int prevClose = reader.readInt();
				reader.readInt();
				int latest = reader.readInt();
				reader.readInt();
				reader.readInt();
				reader.readInt();
				if (listType == 105) {
					reader.readUnsignedShort();
				}
				// Optional fields follow fieldMask bits 0, 3 to 8, 11 and 15. For mask 37904
				// (0x9410), only bits 4, 10, 12 and 15 are set, so of these only amount and the
				// loanable byte are read.
				if ((fieldMask >>> 0 & 1) != 0) {
					reader.readUnsignedShort();
					reader.readInt();
				}
				int turnover = (fieldMask >>> 3 & 1) != 0 ? reader.readUnsignedShort() : 0;
				if ((fieldMask >>> 4 & 1) != 0) {
					// amount lives outside the loop, but the mask is shared by all rows, so it is
					// either read for every row or stays 0.
					amount = reader.readUnsignedShort();
				}
				if ((fieldMask >>> 5 & 1) != 0) {
					reader.readCompressedInt();
				}
				if ((fieldMask >>> 6 & 1) != 0) {
					reader.readCompressedInt();
				}
				int noticeFlag = (fieldMask >>> 7 & 1) != 0 ? reader.readByte() : 0;
				if ((fieldMask >>> 8 & 1) != 0) {
					reader.readUnsignedInt();
					reader.readUnsignedInt();
				}
				int ratio;
				if ((fieldMask >>> 11 & 1) != 0) {
					ratio = reader.readCompressedInt();
					reader.readCompressedInt();
					reader.readUnsignedInt();
					reader.readUnsignedInt();
					reader.readUnsignedInt();
					reader.readByte();
					reader.readByte();
				} else {
					ratio = 0;
				}
				if (readLoanable != 0) {
					boolean loanable;
					// The loanable byte exists only when bit 15 is set. The && keeps it from being
					// read otherwise.
					if ((fieldMask >>> 15 & 1) != 0 && (reader.readByte() & 1) == 1) {
						loanable = true;
					} else {
						loanable = false;
					}
					row.loanable = loanable;
				}
				// Columns are: 0 name, 1 latest, 2 change rate, 3 ratio with 3 decimals, 4 amount,
				// 5 change, 6 turnover with 2 decimals and 7 previous close. Columns 1, 2 and 5
				// share the rise or fall color.
				String amountText = QuoteFormat.formatAmount(amount);
				values[1] = QuoteFormat.formatDecimal(latest, decLen);
				colors[1] = QuoteFormat.getChangeColor(latest, prevClose);
				values[2] = QuoteFormat.formatChangeRate(latest, prevClose);
				colors[2] = colors[1];
				values[4] = amountText;
				colors[4] = -256;
				values[3] = QuoteFormat.formatDecimal(ratio, 3);
				colors[3] = -4144960;
				values[5] = QuoteFormat.formatChange(latest, prevClose, decLen);
				colors[5] = colors[1];
				values[6] = QuoteFormat.formatDecimal(turnover, 2);
				colors[6] = -1;
				values[7] = QuoteFormat.formatDecimal(prevClose, decLen);
				colors[7] = -1;
				row.values = values;
				row.colors = colors;
				row.codeMark = Functions.getCodeMark(code);
				row.stockType = stockType;
				if (noticeFlag > 0) {
					row.hasNotice = true;
				}
				row.extras = new Object[]{code};
				plate2955Data.add(row);
			}
			stockVo.setPlate2955Data(plate2955Data);
			chartContainer.setListType(MinChartListView.LIST_SANBAN);
		} else if (listType != 4095 && listType != 56 && listType != 26 && listType != 208 && listType != 210
				&& listType != 2300 && listType != 2000 && listType != 2001) {
			String[] columnNames = {"\u6700\u8fd11\u5929", "\u51c0\u989d", "\u5360\u6210\u4ea4\u989d%",
					"\u6da8\u5e45%", "\u91cf\u6bd4"};
			Stock2955Vo vo = new Stock2955Vo();
			// Rows are decoded for every list type so the reader stays aligned. Only 105, and 0
			// with mask 37904, keep them. Those lists are appended to without being cleared first.
			for (; index >= 0; index--) {
				String[] rowValues = new String[5];
				int[] colors = new int[5];
				vo.decode(reader, listType, fieldMask);
				vo.getData(columnNames, rowValues, colors, 0);
				TableLayoutGroup.RowData row = new TableLayoutGroup.RowData();
				row.values = rowValues;
				row.colors = colors;
				row.codeMark = Functions.getCodeMark(vo.code);
				row.stockType = vo.type;
				if (vo.ggsm > 0) {
					row.hasNotice = true;
				}
				if (listType == 10) {
					row.marked = true;
				}
				row.loanable = vo.isLoanable;
				row.extras = new Object[]{vo.code};
				if (listType == 105) {
					stockVo.getPlate2955Data().add(row);
				} else if (listType == 0 && fieldMask == 37904) {
					stockVo.getHsIndex2955Data().add(row);
				}
			}
			// The list view switches only when exactly six rows have been collected.
			if (listType == 105) {
				if (stockVo.getPlate2955Data().size() == 6) {
					chartContainer.setListType(MinChartListView.LIST_PLATE_RANK);
				}
			} else if (listType == 0 && fieldMask == 37904 && stockVo.getHsIndex2955Data().size() == 6) {
				chartContainer.setListType(MinChartListView.LIST_PLATE_RANK);
			}
		} else {
			// This branch builds seven columns, the sanban set without previous close, and
			// replaces the plate rows.
			List<TableLayoutGroup.RowData> plate2955Data = stockVo.getPlate2955Data();
			plate2955Data.clear();
			int amount = 0;
			for (; index >= 0; index--) {
				TableLayoutGroup.RowData row = new TableLayoutGroup.RowData();
				String[] values = new String[7];
				int[] colors = new int[7];
				String code = reader.readString();
				values[0] = reader.readString();
				colors[0] = -25600;
				int decLen = reader.readByte();
				int stockType = reader.readByte();
				int prevClose = reader.readInt();
				reader.readInt();
				int latest = reader.readInt();
				reader.readInt();
				reader.readInt();
				reader.readInt();
				if (listType == 105) {
					reader.readUnsignedShort();
				}
				if ((fieldMask >>> 0 & 1) != 0) {
					reader.readUnsignedShort();
					reader.readInt();
				}
				int turnover = (fieldMask >>> 3 & 1) != 0 ? reader.readUnsignedShort() : 0;
				if ((fieldMask >>> 4 & 1) != 0) {
					amount = reader.readUnsignedShort();
				}
				if ((fieldMask >>> 5 & 1) != 0) {
					reader.readCompressedInt();
				}
				if ((fieldMask >>> 6 & 1) != 0) {
					reader.readCompressedInt();
				}
				int noticeFlag = (fieldMask >>> 7 & 1) != 0 ? reader.readByte() : 0;
				if ((fieldMask >>> 8 & 1) != 0) {
					reader.readUnsignedInt();
					reader.readUnsignedInt();
				}
				int ratio;
				if ((fieldMask >>> 11 & 1) != 0) {
					ratio = reader.readCompressedInt();
					reader.readCompressedInt();
					reader.readUnsignedInt();
					reader.readUnsignedInt();
					reader.readUnsignedInt();
					reader.readByte();
					reader.readByte();
				} else {
					ratio = 0;
				}
				if (readLoanable != 0) {
					boolean loanable;
					if ((fieldMask >>> 15 & 1) != 0 && (reader.readByte() & 1) == 1) {
						loanable = true;
					} else {
						loanable = false;
					}
					row.loanable = loanable;
				}
				String amountText = QuoteFormat.formatAmount(amount);
				values[1] = QuoteFormat.formatDecimal(latest, decLen);
				colors[1] = QuoteFormat.getChangeColor(latest, prevClose);
				values[2] = QuoteFormat.formatChangeRate(latest, prevClose);
				colors[2] = colors[1];
				values[4] = amountText;
				colors[4] = -256;
				values[3] = QuoteFormat.formatDecimal(ratio, 3);
				colors[3] = -4144960;
				values[5] = QuoteFormat.formatChange(latest, prevClose, decLen);
				colors[5] = colors[1];
				values[6] = QuoteFormat.formatDecimal(turnover, 2);
				colors[6] = -1;
				row.values = values;
				row.colors = colors;
				row.codeMark = Functions.getCodeMark(code);
				row.stockType = stockType;
				if (noticeFlag > 0) {
					row.hasNotice = true;
				}
				row.extras = new Object[]{code};
				// Rows of list 107 always get stockType 0, whatever the packet says.
				if (listType == 107) {
					row.stockType = 0;
				}
				plate2955Data.add(row);
			}
			stockVo.setPlate2955Data(plate2955Data);
			// Index and block stocks get the special list. Other stocks get the block list for
			// types 56 and 26, and the plate list for everything else.
			if (!Functions.isIndexType(stockVo.getType(), stockVo.getCode())
					&& !Functions.isBlockType(stockVo.getType(), stockVo.getCode())) {
				if (listType != 56 && listType != 26) {
					chartContainer.setListType(MinChartListView.LIST_PLATE_STOCKS);
				} else {
					chartContainer.setListType(MinChartListView.LIST_BLOCK_STOCKS);
				}
			} else {
				chartContainer.setListType(MinChartListView.LIST_SPECIAL_STOCKS);
			}
		}
		reader.finish();
	}

	/** Sends the 2922, 2923 and 2924 requests for the current stock in one packet. */
	public void requestRankData() {
		// Each call builds a new packet and replaces rankRequest. All three items carry the same
		// code and a 0 byte.
		rankRequest = new RequestPacket();
		RequestItem item2922 = new RequestItem(2922);
		item2922.writeString(stockVo.getCode());
		item2922.writeByte(0);
		RequestItem item2923 = RequestChain.append(rankRequest, item2922, 2923);
		item2923.writeString(stockVo.getCode());
		item2923.writeByte(0);
		RequestItem item2924 = RequestChain.append(rankRequest, item2923, 2924);
		item2924.writeString(stockVo.getCode());
		item2924.writeByte(0);
		rankRequest.addItem(item2924);
		registRequestListener(rankRequest);
		sendRequest(rankRequest);
	}

	/** Reads the ex-rights records and reloads the K line when they are needed. */
	public final void parseExRights(byte[] data) {
		PacketReader reader = new PacketReader(data);
		int count = reader.readUnsignedShort();
		// Record i spreads over the three arrays as time, multiplier and addend. A count of 0
		// stores empty arrays.
		int[] times = new int[count];
		int[] multis = new int[count];
		int[] adds = new int[count];
		for (int i = 0; i < count; i++) {
			times[i] = reader.readInt();
			multis[i] = reader.readUnsignedInt();
			adds[i] = reader.readUnsignedInt();
		}
		stockVo.setExRightsTime(times);
		stockVo.setExRightsMulti(multis);
		stockVo.setExRightsAdd(adds);
		if (stockVo.needExRight()) {
			reloadKLine();
			chartContainer.getKChartContainer().resetExRights();
			chartContainer.getKChartContainer().reload(false);
			// The flag is cleared after the reload so later ex-rights packets do not reload the K
			// line again.
			stockVo.setNeedExRight(false);
		}
	}

	public void hideFastDeals() {
		fastDealMenu.setVisibility(8);
		fastDealsView.setVisibility(8);
		// Hiding the fast deals lets the detail switch view change mode again.
		chartContainer.getMinChartContainer().getDetailSwitchView().setEnableChange(true);
		fastDealsView.clear();
	}

	@Override
	public void refresh() {
		requestData(false);
	}

	/** Reads the 2973 packet with the day's big capital inflow. */
	public final void parse2973(byte[] data) {
		PacketReader reader = new PacketReader(data);
		StockVo.Api2973 api2973 = stockVo.getApi2973();
		// Fields are read only when the leading short is 4. Otherwise api2973 and the chart stay
		// as they were.
		if (reader.readUnsignedShort() == 4) {
			api2973.bigDayCapitalInflows = QuoteFormat.unpackLong(reader.readInt());
			stockVo.setApi2973(api2973);
			chartContainer.chartLayer.refreshData();
		}
		reader.finish();
	}

	public void adjustBottomMargin() {
		StockChartContainer container = chartContainer;
		if (container != null) {
			container.getCurrentFragment();
		}
		if (container != null) {
			container.getSwitchType();
		}
		// 1 is Configuration.ORIENTATION_PORTRAIT. The margin is set only in portrait while the
		// index bottom widget is not visible.
		if (getResources().getConfiguration().orientation == 1) {
			RelativeLayout bottomWidget = indexBottomWidget;
			if (bottomWidget != null && chartPager != null && bottomWidget.getVisibility() != View.VISIBLE) {
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.chartPager.getLayoutParams();
				layoutParams.bottomMargin = getActivity().getResources().getDimensionPixelSize(R.dimen.dip4705);
				this.chartPager.setLayoutParams(layoutParams);
				this.indexBottomWidget.requestLayout();
			}
		}
		this.indexBottomWidget.updateButtons();
	}

	@Override
	public void onDetailModeChange(IBondDetailSwitchView.BondDetailSwitchViewMode curMode,
			IBondDetailSwitchView.BondDetailSwitchViewMode preMode) {
		// Any bond detail mode change requests the latest data, whatever the previous mode was.
		requestRefresh(RefreshType.REFRESH_LATEST);
	}
}
