package app.stock.chart.detail;

import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;

import app.core.base.LoginAgent;
import app.ads.LoginCallbacks;
import app.ads.StatusListener;
import app.format.DataInitType;
import app.format.PriceFormat;
import app.request.NetworkManager;
import app.net.protocol.MapRequest;
import app.net.protocol.PacketReader;
import app.net.protocol.ScreenRequest;
import app.core.base.ui.data.DataManager;
import app.ui.theme.BaseStockPage;
import app.elravel.BondDetailSwitchHost;
import app.stockchart.overlay.ChartStyle.KLinePeriod;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.trade.args.CommonHelper;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.Stock3214Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.FastTradeWidget;
import com.android.dazhihui.ui.widget.FixedPopupWindow;
import com.android.dazhihui.ui.widget.HistoryMinChartView;
import com.android.dazhihui.ui.widget.MinuteTradeCtrl;
import com.android.dazhihui.ui.widget.PopupMenu;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.StockLandTitle;
import com.android.dazhihui.ui.widget.dzhrefresh.StockRefreshViewPager;
import com.android.dazhihui.ui.widget.stockchart.FastDealMenu;
import com.android.dazhihui.ui.widget.stockchart.FastDealsView;
import com.android.dazhihui.ui.widget.stockchart.KChartParamView;
import com.android.dazhihui.ui.widget.stockchart.MinChartContainer;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.MinChartListView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.Functions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Decodes quote and K-line packets into stockVo and refreshes the matching chart views.
 */
public class StockChartFragment extends BaseStockPage implements
		PullToRefreshBase.i_2, BondDetailSwitchHost.BondDetailModeListener,
		View.OnClickListener,
		StockChartPager.PageCallback,
		NetworkManager.HubListener,
		LoginCallbacks,
		SuitabilityFlow.TradeCallback,
		FastTradeWidget.OnTradeListener,
		StockBottomFastWidget.ToggleListener, StatusListener,
		StockBottomFastWidget.ThemeListener, StockBottomFastWidget.ActionCallback,
		IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,
		IBondDetailSwitchView.BondDetailSwitchViewPullDownListener {

	public static final int[] popMenuIcons = {
			R.drawable.stockchart_popmenu_buy,
			R.drawable.stockchart_popmenu_sell,
			R.drawable.stockchart_popmenu_captial_blackstyle };

	/**
	 * Static, so it is shared by every instance. When false, isAfterHours, isExtendedStatus,
	 * isLongPeriodKLine and isExtendedLongPeriod all return false.
	 */
	public static boolean autoRefreshEnabled = true;

	public ScreenRequest detailRequest;
	public ScreenRequest minChartRequest;
	public MapRequest bondStatus;
	public ScreenRequest dealRequest;
	public ScreenRequest depthRequest;
	public ScreenRequest bondDealRequest;
	public ScreenRequest cjRequest;
	public ScreenRequest bondQuoteRequest;
	public ScreenRequest bondLevel2Request;
	public ScreenRequest orderRequest;

	public StockChartContainer chartContainer;
	public StockVo stockVo;

	public Boolean bondDealReset;

	public FixedPopupWindow popupWindow;
	public FixedPopupWindow confirmPopup;

	public StockLandTitle landTitle;

	public int bgColor;

	public HistoryMinChartView minChartView;
	public String[] tabTitles2;

	public FastDealsView fastDealsView;
	public FastDealMenu fastDealMenu;
	public PopupMenu popupMenu;

	public String[] tabTitles;
	public ScreenRequest tradeRequest;
	public ScreenRequest autoRequest;
	public StockRefreshViewPager refreshPager;
	public View footerView;
	public ScreenRequest deal1Request;
	public ScreenRequest convertibleRequest;
	public List<SelfStock> selfStockList;

	public int pageIndex = 1;
	public int selectedIndex = 0;

	public final DataManager dataManager = DataManager.getInstance();

	// 新包首根K线早于现有K线时为true
	public boolean dataLoaded;

	public int chartMode;

	// Page status.
	public PageState pageState;

	public final Handler uiHandler2;

	public int screenOrientation;

	/**
	 * what uiHandler2 uses to poll deal details again after 3 seconds.
	 */
	private static final int MSG_REQUEST_DEAL = 1;

	public enum PageState {
		RESUME,
		STOP
	}

	/**
	 * 处理api2931请求的返回包协议
	 */
	public final void applyApi2931(byte[] pkgData) {
		String value;
		PacketReader dinReader = new PacketReader(pkgData);
		StockVo.Api2931 mapVo = this.stockVo.getApi2931();
		mapVo.buyMiddleRate = dinReader.readShort();
		mapVo.buyBigRate = dinReader.readShort();
		mapVo.buyBBigRate = dinReader.readShort();
		mapVo.sellMiddleRate = dinReader.readShort();
		mapVo.sellBigRate = dinReader.readShort();
		mapVo.sellBBigRate = dinReader.readShort();
		mapVo.buyNum4Large = dinReader.readShort(); //大户买入信号
		mapVo.sellNum4Large = dinReader.readShort();//大户卖出信号
		mapVo.OrgBuyNum = dinReader.readShort(); //机构买入信号
		mapVo.OrgSellNum = dinReader.readShort();//机构卖出信号
		// This short is read and discarded. The read order must match the packet layout or every
		// later field shifts.
		dinReader.readShort();
		Vector<StockVo.Api2931Item> dinList = mapVo.items;
		// Cleared before refilling so repeated packets replace items instead of accumulating them.
		dinList.clear();
		int size = dinReader.readShort();
		for (int i = 0; i < size; i++) {
			StockVo.Api2931Item item = new StockVo.Api2931Item();
			item.type = dinReader.readSignedByte();
			// A time arrives as a short such as 930 or 1415 and becomes "9:30" or "14:15". Any
			// other digit count leaves the time empty.
			value = String.valueOf(dinReader.readShort());
			String time = "";
			if (value.length() == 4) {
				StringBuilder timebuffer = new StringBuilder();
				CommonHelper.appendSubstringWithSuffix(value, 0, 2, timebuffer, ":");
				time = CommonHelper.appendSubstringBuilder(value, 2, 4, timebuffer);
			} else if (value.length() == 3) {
				StringBuilder timebuffer = new StringBuilder();
				timebuffer.append(value.charAt(0)).append(":");
				time = CommonHelper.appendSubstringBuilder(value, 1, 3, timebuffer);
			}
			item.time = time;
			value = String.valueOf(dinReader.readInt());
			item.vol = value;
			// Every item is fully read to keep the reader aligned, but only types 2 and 3 are
			// kept.
			if (item.type == 2 || item.type == 3) {
				dinList.add(item);
			}
		}
		dinReader.close();

		stockVo.setApi2931(mapVo);

		this.chartContainer.mainChart.refresh();
	}

	/** 处理3312数据. */
	public final void applyStock3312(byte[] buffer) {
		boolean afterHoursTrading;
		// Captured before decode so a change in this value can trigger a redraw.
		int oldBoardDisplay = stockVo.getKeChuangPoint();
		boolean vchange = stockVo.getStock3312Vo().decode(buffer);
		if (vchange) {
			MinChartContainer container =
					chartContainer != null ? chartContainer.getMinChartContainer() : null;
			afterHoursTrading = isAfterHoursTrading3();

			boolean changeDisplay = afterHoursTrading
					|| oldBoardDisplay != stockVo.getKeChuangPoint();
			if (container != null) {
				if (changeDisplay) {
					View view = container.getDetailSwitchView();
					if (view != null) {
						view.postInvalidate();
					}

					view = container.getTreadPriceView();
					if (view != null) {
						view.postInvalidate();
					}
					view = container.getTradeVolumnView();
					if (view != null) {
						view.postInvalidate();
					}
					view = container.getIndexSwitchView();
					if (view != null) {
						view.postInvalidate();
					}
				}
				MinuteTradeCtrl tradeCtrl = null;
				if (container.getmBottomView() != null) {
					tradeCtrl = container.getmBottomView().getmMintueTradeCtrl();
				}
				if (afterHoursTrading || (tradeCtrl != null && tradeCtrl.isExtended) ) {
					// container is non-null here, so chartContainer is too.
					chartContainer.getMinChartContainer().refreshChart();
					if (tradeCtrl != null) {
						tradeCtrl.postInvalidate();
					}
				}
			}
			// This runs on every changed packet, even when no minute chart container exists.
			refreshDetailViews();
		}
	}

	/** 处理3313数据. */
	public final void applyStock3313(byte[] buffer) {
		boolean vchange = stockVo.getStock3313Vo().decode(buffer);
		if (vchange) {
			KChartParamView paramView = null;
			if(chartContainer != null && chartContainer.getKChartContainer() != null){
				paramView = chartContainer.getKChartContainer().getParamView();
			}else{
				// Without a K chart container there is no parameter view to refresh.
				return;
			}
			if (paramView != null) {
				paramView.refreshParams();
				paramView.postInvalidate();
			}
		}
	}

	/**
	 * 判断现在是否为盘前盘后时间*
	 */
	public final boolean isAfterHours() {
		return autoRefreshEnabled
				&& stockVo != null
				&& Functions.isExtendedStatus(stockVo.getStockExtendedStatus())
				&& stockVo.getStock3302Vo().isAfterHoursTrading();
	}

	public final boolean isLongPeriodKLine() {
		if (autoRefreshEnabled && Functions.isExRightsStock(stockVo) && chartContainer.getKChartContainer() != null) {
			int period = chartContainer.getKChartContainer().getKLinePeriodValue();
			// This uses the same period range 7 to 9 that triggers computeExRights after a K-line
			// packet.
			return period >= 7 && period <= 9;
		}
		return false;
	}

	public final void clearBondRequests() {
		StringBuilder builder = CommonHelper.newBuilder("clearBondRequest mStockVo code=");
		Functions.debugLog("DebugArrowSwitch", builder.append(stockVo != null ? stockVo.getCode() : null).toString());
		bondDealRequest = null;
		bondQuoteRequest = null;
		bondLevel2Request = null;
	}

	public void dismissPopups() {
		// Nothing is dismissed once the fragment is detached or its activity is finishing.
		if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
			return;
		}
		try {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			if (confirmPopup != null && confirmPopup.isShowing()) {
				confirmPopup.dismiss();
			}
		} catch (Exception e) {
		}
	}

	/** 处理3303数据. */
	public final void applyStock3303(byte[] buffer) {
		boolean vchange = stockVo.getStock3303Vo().decode(buffer);
		if (vchange) {
			KChartParamView paramView = null;
			if(chartContainer != null && chartContainer.getKChartContainer() != null){
				paramView = chartContainer.getKChartContainer().getParamView();
			}else{
				return;
			}
			if (paramView != null) {
				paramView.refreshParams();
				paramView.postInvalidate();
			}
		}
	}

	public final boolean isExtendedStatus() {
		return autoRefreshEnabled && stockVo != null
				&& Functions.isExtendedStatus(stockVo.getStockExtendedStatus());
	}

	public final boolean isExtendedLongPeriod() {
		if (autoRefreshEnabled && stockVo != null
				&& Functions.isExtendedStatus(stockVo.getStockExtendedStatus())
				&& chartContainer != null && chartContainer.getKChartContainer() != null) {
			int period = chartContainer.getKChartContainer().getKLinePeriodValue();
			return period >= 7 && period <= 9;
		}
		return false;
	}

	/**
	 * 显示提示信息
	 */
	@Override
	public void showMessage(String info) {
		if (info != null) {
			BaseDialog bdl = new BaseDialog();
			bdl.title = "提示信息";
			bdl.showTitle = true;
			bdl.content = info;
			bdl.confirmText = "确定";
			bdl.cancelable = true;
			bdl.confirmListener = null;
			CommonHelper.showDialogInCurrent(bdl);
		}
	}


	/**
	 * 处理服务器返回的K线包
	 * <p>
	 * 当 K 线数据是第一次请求的时候, 即{@code stockVo.getKData()}为null,
	 * 将返回的新K线数据设置到StockVo的K线数据中.
	 * 否则, 新包的首根K线早于现有K线时, 将新包插入到现有K线的头部;
	 * 不早于时, 丢弃现有K线中与新包首根K线日期相同及其之后的数据, 再追加新包.
	 *
	 * @param pkgData K线数据
	 */
	public final void applyKLineData(byte[] pkgData) {
		PacketReader dinReader = new PacketReader(pkgData);
		int type = dinReader.readSignedByte();
		int count = dinReader.readShort();
		// This is reset for every packet, so an empty packet leaves it false.
		this.dataLoaded = false;
		if (count > 0) {
			int[][] oldKData = this.stockVo.getKData();
			long[] oldVolData = this.stockVo.getKVolData();
			long[] oldAmountData = this.stockVo.getKAmountData();

			//原始的返回数据拷贝
			int[][] protoKData = this.stockVo.getPrototypeKData();
			long[] protoKVol = this.stockVo.getPrototypeKVolData();
			int[][] kData = new int[count][8];
			long[] kVol = new long[count];
			long[] kAmount = new long[count];

			for (int i = 0; i < count; i++) {
				kData[i][0] = dinReader.readInt();

				if (i == 0 && (oldKData != null)) {
					// dataLoaded becomes true only when the new first date is strictly earlier
					// than the current first bar. It selects the prepend branch below; equal or
					// later dates go to the replace-and-append branch.
					this.dataLoaded = (kData[i][0] < oldKData[0][0]);
				}

				if (i == 0 && (this.dataLoaded || oldKData == null)) {
					this.stockVo.setKIndexDay(kData[i][0]);
				}

				if (oldKData == null && i == count - 1) {
					this.stockVo.setKNowDay(kData[i][0]);
				}

				kData[i][1] = dinReader.readInt();
				kData[i][2] = dinReader.readInt();
				kData[i][3] = dinReader.readInt();
				kData[i][4] = dinReader.readInt();

				kVol[i] = PriceFormat.unpackLong(dinReader.readInt());
				// The int columns hold scaled-down copies, while kVol and kAmount keep the full
				// values. For example, volume 1,234,567 is stored here as 123, and amount 98,765
				// as 987.
				kData[i][5] = (int) (kVol[i] / 10000);
				kAmount[i] = PriceFormat.unpackLong(dinReader.readInt());
				kData[i][6] = (int) (kAmount[i] / 100);

				if (type == 1) {
					// The eighth column is read only for packet type 1; otherwise it stays 0.
					kData[i][7] = dinReader.readInt();
				}
			}
			dinReader.close();

			if (oldKData == null) {
				// 1. K线数据为空的时候, 直接赋值
				this.stockVo.setKData(kData);
				this.stockVo.setKVolData(kVol);
				this.stockVo.setKAmountData(kAmount);
				this.stockVo.setPrototypeKData(kData);
				this.stockVo.setPrototypeKVolData(kVol);
				if (kData != null && kData.length > 0) {
					// 初始化偏移量, 显示最右侧的K线
					int offset = Math.max(0, kData.length - this.chartContainer.getKChartContainer().getKLineSize());
					this.chartContainer.getKChartContainer().setKLineOffset(offset);
				}
			} else if (!this.dataLoaded) {
				// 2. 查找新包首根K线的日期在现有K线中的位置
				int latestDate = kData[0][0];
				int oldLen = oldKData.length;
				// When the new packet's first date is not found in the old bars, this index stays
				// at oldLen, so nothing is dropped and the whole packet is appended. For example,
				// 100 old bars with the match at index 97 and count 5 give 97 + 5 = 102 bars.
				int oldLatestIdx = oldLen;
				for (int i = oldKData.length - 1; i >= 0; i--) {
					if (oldKData[i][0] == latestDate) {
						oldLatestIdx = i;
						break;
					}
				}
				// 丢弃现有K线中该位置及之后的数据, 再追加新包
				int[][] oldKDataNew = new int[oldLatestIdx + count][];
				System.arraycopy(oldKData, 0, oldKDataNew, 0, oldLatestIdx);
				System.arraycopy(kData, 0, oldKDataNew, oldLatestIdx, count);

				long[] oldVolDataNew = new long[oldLatestIdx + count];
				System.arraycopy(oldVolData, 0, oldVolDataNew, 0, oldLatestIdx);
				System.arraycopy(kVol, 0, oldVolDataNew, oldLatestIdx, count);

				long[] oldAmountDataNew = new long[oldLatestIdx + count];
				System.arraycopy(oldAmountData, 0, oldAmountDataNew, 0, oldLatestIdx);
				System.arraycopy(kAmount, 0, oldAmountDataNew, oldLatestIdx, count);

				//处理K线原始数据
				int[][] newProtoKData = new int[oldLatestIdx + count][];
				System.arraycopy(protoKData, 0, newProtoKData, 0, oldLatestIdx);
				System.arraycopy(kData, 0, newProtoKData, oldLatestIdx, count);

				long[] newProtoKVolData = new long[oldLatestIdx + count];
				System.arraycopy(protoKVol, 0, newProtoKVolData, 0, oldLatestIdx);
				System.arraycopy(kVol, 0, newProtoKVolData, oldLatestIdx, count);

				this.stockVo.setKData(oldKDataNew);
				this.stockVo.setKVolData(oldVolDataNew);
				this.stockVo.setKAmountData(oldAmountDataNew);
				this.stockVo.setPrototypeKData(newProtoKData);
				this.stockVo.setPrototypeKVolData(newProtoKVolData);


				// Only a net gain in bars moves the view, and only when the visible window reaches
				// the old right edge. For example, oldLen 100, size 40, offset 60: 60 + 40 >= 100,
				// so offset becomes min(60 + 2, 102 - 40) = 62.
				if (oldKDataNew.length > oldLen) {
					int sSize = this.chartContainer.getKChartContainer().getKLineSize();
					int offset = this.stockVo.getKLineOffset() + sSize;
					// 当前K线显示在最右侧追加K线的时候才更新偏移量
					if (offset >= oldLen) {
						int maxOffset = Math.max(0, oldKDataNew.length - this.chartContainer.getKChartContainer().getKLineSize());
						offset = Math.min(this.stockVo.getKLineOffset() + oldKDataNew.length - oldLen, maxOffset);
						this.chartContainer.getKChartContainer().setKLineOffset(offset);
					}
				}
				// kData now holds the merged series, so its last row is the newest bar used by the
				// period switch below.
				kData = oldKDataNew;
			} else {
				// 3. 将新包的数据拷贝到旧的数据的头部，并修改偏移量.
				int nLen = kData.length;
				int oldLen = oldKData.length;
				int[][] oldKDataNew = new int[nLen + oldLen][];
				System.arraycopy(kData, 0, oldKDataNew, 0, nLen);
				System.arraycopy(oldKData, 0, oldKDataNew, nLen, oldLen);
				kData = oldKDataNew;

				long[] oldVolDataNew = new long[nLen + oldLen];
				System.arraycopy(kVol, 0, oldVolDataNew, 0, nLen);
				System.arraycopy(oldVolData, 0, oldVolDataNew, nLen, oldLen);
				kVol = oldVolDataNew;

				long[] oldAmountDataNew = new long[nLen + oldLen];
				System.arraycopy(kAmount, 0, oldAmountDataNew, 0, nLen);
				System.arraycopy(oldAmountData, 0, oldAmountDataNew, nLen, oldLen);
				kAmount = oldAmountDataNew;

				int protoLen = protoKData.length;
				int[][] protoKDataNew = new int[nLen + protoLen][];
				// kData already points to the merged array here, and its first nLen rows are the
				// new packet. This copy therefore takes the new bars, not old ones; the same holds
				// for kVol below.
				System.arraycopy(kData, 0, protoKDataNew, 0, nLen);
				System.arraycopy(protoKData, 0, protoKDataNew, nLen, protoLen);

				long[] protoKVolNew = new long[nLen + protoLen];
				System.arraycopy(kVol, 0, protoKVolNew, 0, nLen);
				System.arraycopy(protoKVol, 0, protoKVolNew, nLen, protoLen);

				this.stockVo.setKData(kData);
				this.stockVo.setKVolData(kVol);
				this.stockVo.setKAmountData(kAmount);
				this.stockVo.setPrototypeKData(protoKDataNew);
				this.stockVo.setPrototypeKVolData(protoKVolNew);

				int maxOffset = Math.max(0, kData.length - this.chartContainer.getKChartContainer().getKLineSize());
				// Shift by the number of prepended bars so the same bars stay on screen. For
				// example, offset 10, nLen 150, 300 bars, size 40 gives min(160, 260) = 160. With
				// offset 0 and fewer old bars than one screen, it jumps to the right end.
				int offset = this.stockVo.getKLineOffset() + nLen;
				if(this.stockVo.getKLineOffset() == 0 && oldLen < this.chartContainer.getKChartContainer().getKLineSize())
					offset = maxOffset;
				offset = Math.min(offset, maxOffset);
				this.chartContainer.getKChartContainer().setKLineOffset(offset);
			}

			if ((this.chartContainer.getKChartContainer().getKLinePeriod().value >= KLinePeriod.PERIOD_DAY.value)
					&& LoginAgent.getInstance().isAfterHoursTrade()
					&& Functions.isAfterHoursType(this.stockVo.getType(), this.stockVo.getMarketType())) {
				int lastindex = this.chartContainer.getKChartContainer().getScreenIndex();
				int screenEnd = this.stockVo.getKLineOffset();
				int[][] screenKData = this.stockVo.getKData();
				int selectIndex = -1;
				if(lastindex != -1 && screenKData.length > 0)
					selectIndex = lastindex + screenEnd ;
				if(this.screenOrientation == Configuration.ORIENTATION_LANDSCAPE || (selectIndex == screenKData.length - 1 )){
					switchChartPeriod(kData[kData.length - 1][0], 1, 0, StockChartContainer.ChartSwitchType.KLINE_CHART);
				}
			}

			int leftKlinePeriod = this.chartContainer.getKChartContainer().getKLinePeriodValue();
			if(leftKlinePeriod == 7 || leftKlinePeriod == 8 || leftKlinePeriod == 9){

				computeExRights();

			}

			this.chartContainer.getKChartContainer().updateKLineData();


			// This repeats until the view offset reaches 50 or a packet returns other than exactly
			// 150 bars. Only the final packet clears the requesting flag.
			if ((this.stockVo.getKLineOffset() < 50) && (count == 150)) {
				// 查看位置小于50并且本次返回了150根K线时, 继续请求
				this.stockVo.setContinueRequest(true);
				this.stockVo.getKLineOffset();
				requestChartData();

				this.chartContainer.getKChartContainer().refreshRange();

			} else {
				// 不能连续请求, 重置标志
				this.stockVo.setContinueRequest(false);
				this.chartContainer.getKChartContainer().refreshRange();
				this.chartContainer.getKChartContainer().setRequesting(false);
			}

			if(this.chartContainer.getKChartContainer().getKLinePeriodValue() == 7){
				int[][] kddxkdata = this.stockVo.getKDDX();
				// The argument is true when KDDX already has at least as many rows as the K data.
				requestKLine(((kddxkdata != null?kddxkdata.length:0)>=this.stockVo.getKData().length));
			}
		} else {
			dinReader.close();
		}

	}

	public void cancelBoDuanRequest() {
		if (stockVo != null) {
			stockVo.cancelBoDuanWangData();
		}
	}

	/** 处理3301数据. */
	public final void applyStock3301(byte[] buffer) {
		boolean vchange = stockVo.getStock3301Vo().decode(buffer);
		if (vchange) {
			MinChartContainer container =
					chartContainer != null ? chartContainer.getMinChartContainer() : null;
			if (container != null) {
				View view = container.getTreadPriceView();
				if (view != null) {
					view.postInvalidate();
				}
				view = container.getTradeVolumnView();
				if (view != null) {
					view.postInvalidate();
				}
				view = container.getIndexSwitchView();
				if (view != null) {
					view.postInvalidate();
				}
			}
		}

	}

	public void cancelJiuZhuanRequest() {
		if (stockVo != null) {
			stockVo.cancelJiuZhuanData();
		}
	}

	/** 更新成交明细数据. */
	public final void applyDealDetail(byte[] buffer) {
		boolean vchange = stockVo.getStock3305Vo().decode(buffer);
		if (vchange) {
			chartContainer.getMinChartContainer().refreshChart();
			chartContainer.getMinChartContainer().getDetailSwitchView().updateData(MinChartDetailSwitchView.DataType.DEAL_DETAIL_DATA);
			// Any pending request is removed first so at most one is queued. Once the page is
			// STOP, none is scheduled and the 3-second polling stops.
			uiHandler2.removeMessages(MSG_REQUEST_DEAL);
			if (pageState != PageState.STOP) {
				// 3秒后发起新的请求.
				uiHandler2.sendEmptyMessageDelayed(MSG_REQUEST_DEAL, 3 * 1000);
			}
		}
	}

	@Override
	public void onResult(boolean success) {
		// bondDealReset has three states; only TRUE acts. Setting it to null makes the reset run
		// once per flag.
		if (bondDealReset != null && bondDealReset) {
			stockVo.getBondVo().clearLevel2Data();
			bondDealReset = null;
			if (chartContainer != null) {
				StockChartContainer.ChartSwitchType switchType = chartContainer.getSwitchType();
				// Bond data is reloaded only for these three switch types and only while the page
				// is RESUME.
				if (chartContainer.getBondContainer() != null &&
						(switchType == StockChartContainer.ChartSwitchType.MIN_CHART
								|| switchType == StockChartContainer.ChartSwitchType.BOND_DEAL
								|| switchType == StockChartContainer.ChartSwitchType.BOND_QUOTE)
						&& pageState == PageState.RESUME) {
					chartContainer.getBondContainer().onChangeStock(stockVo);
					requestBondRightData(DataInitType.INIT_DATA);
				}
			}
		}
	}

	/** 处理3214列表. */
	public final void applyStock3214List(byte[] bytes) {
		// A null packet leaves the existing 3214 list unchanged.
		if (bytes != null) {
			PacketReader reader = new PacketReader(bytes);
			// The header string and two shorts are skipped; only the item count is used.
			reader.readString();
			reader.readShort();
			reader.readShort();
			int count = reader.readShort();
			ArrayList<Stock3214Vo> cdrList = new ArrayList<>();
			for (int i = 0; i < count; i++) {
				Stock3214Vo vo = new Stock3214Vo();
				vo.decode(reader);
				cdrList.add(vo);
			}
			reader.close();
			stockVo.setStock3214List(cdrList);

			if (Functions.hasCdrStatus(stockVo.getStockExtendedStatus())) {
				chartContainer.switchListType(MinChartListView.TYPE_CDR_LIST);
			}
		}
	}

	public void onConfirm(String password) {
		// 盯单模式下确认委托.
		BondDetailSwitchHost.getInstance().entrust(fastDealsView.getDealPrice(), fastDealsView.getDealCount(), 0, this.stockVo.getCode().substring(2), password);
		// After the order is sent, the fast-deal UI is hidden and detail switching is enabled
		// again.
		fastDealsView.reset();
		fastDealsView.setVisibility(View.GONE);
		fastDealsView.setKeyViewVisibility(View.GONE);
		fastDealMenu.setVisibility(View.GONE);
		chartContainer.getMinChartContainer().getDetailSwitchView().setEnableChange(true);
	}
}
