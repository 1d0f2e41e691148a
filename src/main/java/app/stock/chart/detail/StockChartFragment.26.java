package app.stock.chart.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.ads.LoginCallbacks;
import app.client.core.RequestInfo;
import app.request.NetworkManager;
import app.net.protocol.PacketWriter;
import app.net.protocol.ScreenRequest;
import app.client.core.ui.data.WebSession;
import app.ui.theme.BaseStockPage;
import app.ui.theme.LookFace;
import app.elravel.BondDetailSwitchHost;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.client.core.util.BondDataType;
import app.client.core.util.BondRequestHelper;
import app.client.core.util.RequestMode;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.PlateItem;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.FastTradeWidget;
import com.android.dazhihui.ui.widget.HistoryMinChartView;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.stockchart.FastDealsView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.Functions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import java.util.List;

public class StockChartFragment extends BaseStockPage implements PullToRefreshBase.i_2,
		BondDetailSwitchHost.BondDetailModeListener, View.OnClickListener, StockChartPager.PagerListener,
		NetworkManager.HubListener, LoginCallbacks,
		SuitabilityFlow.TradeCallback, FastTradeWidget.TradeListener, StockBottomFastWidget.ToggleListener,
		RequestInfo, StockBottomFastWidget.ThemeListener, StockBottomFastWidget.ActionCallback,
		IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,
		IBondDetailSwitchView.BondDetailSwitchViewPullDownListener {

	/**
	 * Static, so the setting is shared by every instance of this page.
	 */
	public static boolean autoRefreshEnabled = true;
	public ScreenRequest bondRightDataRequest;
	public ScreenRequest bondQuoteRequest;
	public ScreenRequest bondDealRequest;
	public StockChartContainer chartContainer;
	public StockVo stockVo;
	public Boolean hasBondRight;
	public StockBottomFastWidget bottomFastWidget;
	public HistoryMinChartView minChartView;
	public FastDealsView fastDealsView;
	public String[] tabTitles2;
	public String[] buttonLabels;
	public ScreenRequest orderRequest;
	public ScreenRequest tradeRequest;
	public String[] rowLabels;
	public ScreenRequest cjRequest;
	public ScreenRequest dataRequest;
	public int pageIndex = 1;
	public int retryCount = 0;
	public int selectedIndex = 0;
	public final WebSession dataManager = WebSession.getInstance();
	public final List<PlateItem> plateItems;
	public int backColor;
	public int upColor;
	public int downColor;
	public int flatColor;
	public boolean isPaused;

	/**
	 * Each flag alone is enough to add its packets: isMarketOpen adds 3302 and 3304, aunctionOpen
	 * adds 3312 and 3314, whatever the board or refresh setting. Packets go into the one request
	 * in the order 3302, 3312, 3304, 3314.
	 */
	public final void requestKechuangData(ScreenRequest request, boolean isMarketOpen, boolean aunctionOpen) {
		// 科创板
		if (autoRefreshEnabled && stockVo != null && Functions.isKeChuang(stockVo.getStockExtendedStatus()) || isMarketOpen) {
			PacketWriter pw = new PacketWriter(3302);

			pw.writeString(stockVo.getCode());// 代码
			request.addPacket(pw);
			Functions.log("KeChuang", "request 3302");
		}
		// 创业板
		if (autoRefreshEnabled && Functions.isChuangYeBan(stockVo) || aunctionOpen) {
			PacketWriter pw = new PacketWriter(3312);

			pw.writeString(stockVo.getCode());// 代码
			request.addPacket(pw);
			Functions.log("ChuangYeBan", "request 3312");
		}
		// 科创板
		if (autoRefreshEnabled && stockVo != null && Functions.isKeChuang(stockVo.getStockExtendedStatus()) || isMarketOpen) {
			PacketWriter pw = new PacketWriter(3304);

			pw.writeString(stockVo.getCode());// 代码
			request.addPacket(pw);
			Functions.log("KeChuang", "request 3304");
		}
		// 创业板
		if (autoRefreshEnabled && Functions.isChuangYeBan(stockVo) || aunctionOpen) {
			PacketWriter pw = new PacketWriter(3314);

			pw.writeString(stockVo.getCode());// 代码
			request.addPacket(pw);
			Functions.log("ChuangYeBan", "request 3314");
		}
	}

	/**
	 * 请求债券右侧数据
	 */
	public void requestBondRightData(RequestMode mode) {
		if (Functions.isBond(stockVo)) {
			// Null means not yet worked out, so the rights check runs once and the result is kept
			// for later calls.
			if (hasBondRight == null) {
				hasBondRight = hasMarketRight(stockVo) || hasTradeRight(stockVo);
			}
			StockChartContainer.SwitchType switchType = chartContainer.getSwitchType();
			Functions.log("Debug2941Data",
					"requestBondRightData: switchType = " + switchType + ", Type=" + stockVo.getType() + ",MarketType="
					+ stockVo.getMarketType());
			// Only these three chart modes need the right-side bond data; in any other mode
			// nothing is sent and the stored request is left as it was.
			if (switchType == StockChartContainer.SwitchType.MIN_CHART || switchType == StockChartContainer.SwitchType.BOND_DEAL
					|| switchType == StockChartContainer.SwitchType.BOND_QUOTE) {
				ScreenRequest request = new ScreenRequest();
				bondRightDataRequest = request;
				request.tag = "mBondRightDataReq";
				BondRequestHelper.sendRequest(this, request,
						BondRequestHelper.buildBondRightPacket(chartContainer, stockVo, mode, null));
			}
		}
	}

	/**
	 * 按数据类型请求债券右侧数据，并记录成交或报价的请求
	 */
	public void requestBondRightData(RequestMode mode, BondDataType dataType) {
		if (Functions.isBond(stockVo)) {
			StockChartContainer.SwitchType switchType = chartContainer.getSwitchType();
			Functions.log("Debug2941Data",
					"requestBondRightData: switchType = " + switchType + ", Type=" + stockVo.getType() + ",MarketType="
					+ stockVo.getMarketType());
			if (switchType == StockChartContainer.SwitchType.MIN_CHART || switchType == StockChartContainer.SwitchType.BOND_DEAL
					|| switchType == StockChartContainer.SwitchType.BOND_QUOTE) {
				ScreenRequest request = new ScreenRequest();
				request.tag = "mBondRightDataReq";
				BondRequestHelper.sendRequest(this, request,
						BondRequestHelper.buildBondRightPacket(chartContainer, stockVo, mode, dataType));
				// Only deal and quote requests are kept by type; a request for any other type is
				// still sent but not stored. This overload never touches bondRightDataRequest.
				if (dataType == BondDataType.DEAL) {
					bondDealRequest = request;
				} else if (dataType == BondDataType.QUOTE) {
					bondQuoteRequest = request;
				}
			}
		}
	}

	/**
	 * 划分逐笔成交区间
	 *
	 * @param value1
	 *            区分依据因子1
	 * @param value2
	 *            区分依据因子2
	 * @param range
	 *            区间大小
	 * @param mode
	 *            为0时按另一套规则划分
	 * @return 区间状态
	 */
	public static int calcDivideState(int value1, int value2, int range, int mode) {
		// Worked example: value1=5, value2=3, range=4 gives interval 2, low=(5+4-3)/2=3, high=1,
		// so mode 0 returns 3. Integer division drops any odd remainder.
		int interval = Math.abs(value1 - value2);
		if (interval <= range) {
			int low = (value1 + range - value2) / 2;
			int high = range - low;
			// Example for 6: value1=1, value2=5, range=4 gives low 0 and high 4.
			if (low == 0 && high > 0) {
				return 6;
			} else if (low > 0 && high == 0) {
				return 5;
			} else if (mode == 0) {
				if (low > high) {
					return 3;
				} else if (low < high) {
					return 2;
				} else {
					return 8;
				}

			} else if (low < high) {
				return 4;
			} else if (low == high) {
				return 7;
			}
		}
		// Also the result whenever the two values differ by more than range.
		return 1;
	}

	@Override
	public void onIndexChanged(int index) {
	}

	public class PlateLinkageAdapter extends BaseAdapter {

		public final Context context;
		public final LayoutInflater inflater;

		public PlateLinkageAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the grid shows no cells.
			return plateItems == null ? 0 : plateItems.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PlateViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.plate_linkage_gridview_item, null);
				holder = new PlateViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				holder.changeView = (TextView) convertView
						.findViewById(R.id.up_and_down);
				convertView.setTag(holder);
			} else {
				holder = (PlateViewHolder) convertView.getTag();
			}
			// Applied on every bind, not only on inflate, so a recycled cell takes the current
			// look.
			if (getLookFace(StockChartFragment.this) == LookFace.BLACK) {
				convertView.setBackgroundResource(R.drawable.plate_linkage_list_selector);
			} else {
				convertView.setBackgroundResource(R.drawable.plate_linkage_list_selector_white);
			}

			holder.nameView.setText(plateItems.get(position).name);
			holder.nameView.setTextColor(flatColor);

			// Null or empty change text is shown as "--" in the flat color. "--" is flat, a
			// leading minus is down, anything else is up.
			if (!TextUtils.isEmpty(plateItems.get(position).zf)) {
				holder.changeView.setText(plateItems.get(position).zf);
				if (plateItems.get(position).zf.equals("--")) {
					holder.changeView.setTextColor(flatColor);
				} else if (plateItems.get(position).zf.startsWith("-")) {
					holder.changeView.setTextColor(downColor);
				} else {
					holder.changeView.setTextColor(upColor);
				}
			} else {
				holder.changeView.setText("--");
				holder.changeView.setTextColor(flatColor);
			}
			return convertView;
		}

		@Override
		public Object getItem(int position) {
			// No item object is returned; callers read plateItems by position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The position is the id, so ids are not stable if the list changes.
			return position;
		}

		public class PlateViewHolder {
			public TextView nameView;
			public TextView changeView;
		}

	}

	public enum PageState {
		RESUME, STOP
	}

	public enum MarketType {
		INDEX, STOCK, OTHERS, NONE, FUND, STOCKH, STOCK_HK, STOCK_US, STOCK_GOLD
	}

	public class ChartContainerCallback implements StockChartContainer.ChartCallback {
	}
}
