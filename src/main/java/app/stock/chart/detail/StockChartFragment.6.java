package app.stock.chart.detail;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import app.ads.ConfigStore;
import app.ads.LoginCallbacks;
import app.ads.StatusListener;
import app.market.core.net.RequestHub;
import app.net.protocol.BaseRequest;
import app.net.protocol.PacketWriter;
import app.net.protocol.ScreenRequest;
import app.request.NetworkManager;
import app.format.AppConfig;
import app.ui.theme.BaseStockPage;
import app.ui.theme.FontSizeMode;
import app.elravel.BondDetailSwitchHost;
import app.trade.appropriateness.listener.SuitabilityFlow;
import com.android.dazhihui.R;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.FastTradeWidget;
import com.android.dazhihui.ui.widget.FixedPopupWindow;
import com.android.dazhihui.ui.widget.HistoryMinChartView;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.StockLandView;
import com.android.dazhihui.ui.widget.dzhrefresh.StockRefreshViewPager;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.Functions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

public class StockChartFragment extends BaseStockPage implements PullToRefreshBase.i_2, BondDetailSwitchHost.BondDetailModeListener,
		View.OnClickListener, StockChartPager.OnPageSwitchListener, RequestHub.HubListener,
		LoginCallbacks, SuitabilityFlow.SuitabilityListener, FastTradeWidget.TradeListener, StockBottomFastWidget.ToggleListener, StatusListener, StockBottomFastWidget.ThemeListener,
		StockBottomFastWidget.ActionCallback, IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener, IBondDetailSwitchView.BondDetailSwitchViewPullDownListener
{
	
	/**
	 * Icon order is buy, sell, capital.
	 */
	public static final int[] popMenuIcons = {
			R.drawable.stockchart_popmenu_buy,
			R.drawable.stockchart_popmenu_sell,
			R.drawable.stockchart_popmenu_captial_blackstyle };
	
	public StockRefreshViewPager refreshPager;
	
	public StockChartPager chartPager;

	public int pageIndex = 1;

	public String[] label;
	public String[] buy_label;
	public String[] hg_label;
	public String[] marker_label;

	public StockBottomFastWidget bottomFastWidget;

	public StockLandView landView;

	public FixedPopupWindow menuPopup;
	public View menuLayout;
	public View popAnchorView; // 菜单一个锚点


	public int selectedIndex = 0;

	public StockChartContainer chartContainer;

	public StockVo stockVo;

	public HistoryMinChartView historyMinChartView;

	public int currentTab;

	public boolean pendingRefresh;
	
	public final Handler uiHandler2;

	/**
	 * Sends the 2915 registration for minute or bond chart tabs, and only when the user has trade
	 * or market rights. It then re-arms itself every 60000 ms through message 5 on uiHandler2. The
	 * loop stops at the first call where stockVo is null or the setting is off, because those
	 * early returns skip the reschedule.
	 */
	public void requestRegist() {
		if(stockVo == null){
			return;
		}
		boolean falg = ConfigStore.getInstance().getBoolean("keyboard_ten_speed_name", UserManager.getInstance().getUserName(), false);
		if(!falg){
			return;
		}
		StockChartContainer.ChartSwitchType cur_type = chartContainer.getSwitchType();
		if((cur_type == StockChartContainer.ChartSwitchType.MIN_CHART
				|| cur_type == StockChartContainer.ChartSwitchType.BOND_DEAL || cur_type == StockChartContainer.ChartSwitchType.BOND_QUOTE)){
			if(hasTradeRight(stockVo) || hasMarketRight(stockVo)){
					bondRequest = new ScreenRequest();
					bondRequest.name = "mRegist2915Req";
					PacketWriter out = new PacketWriter(2915);
					out.writeString(stockVo.getCode());
					out.writeByte(2);
					bondRequest.addPacket(out);
					registRequestListener(bondRequest);
					// The request is also kept in NetworkManager.registRequest, so a newer call
					// replaces the one held there.
					sendRequest(NetworkManager.getInstance().registRequest = bondRequest);
			}
		}
		// Removing message 5 first keeps a single pending reschedule even if this is called
		// repeatedly.
		uiHandler2.removeMessages(5);
		uiHandler2.sendEmptyMessageDelayed(5, 60000l);
	}
	
	
	public ScreenRequest bondRequest;
	
	
	
	public final void requestStockInfo() {
		if (stockVo == null) {
			return;
		}
		detailRequest3 = new ScreenRequest();
		detailRequest3.screenType = ScreenRequest.ScreenType.NO_SCREEN;
		detailRequest3.name = "2206";
		PacketWriter outPacket = new PacketWriter(2206);
		outPacket.writeString(stockVo.getCode());
		detailRequest3.addPacket(outPacket);
		registRequestListener(detailRequest3);
		sendRequest(detailRequest3);
	}
	
	public ScreenRequest detailRequest3;

	
	public ScreenRequest quoteRequest;

	/**
	 * 静态请求
	 */
	public final void requestStaticData() {
		if (stockVo == null) {
			return;
		}
		quoteRequest = new ScreenRequest();
		// Stocks for which refresh2 is true are routed to the SZ market.
		if (refresh2(stockVo)) {
			quoteRequest.marketType = BaseRequest.MarketType.SZMARKET;
		}
		quoteRequest.name = "2939静态数据";
		PacketWriter outPacket = new PacketWriter(2939);
		outPacket.writeString(stockVo.getCode());
		quoteRequest.addPacket(outPacket);
		// Type 5 stocks get a second packet in the same request.
		if (stockVo.getType() == 5) {
			PacketWriter outPacket2 = new PacketWriter(0X000000BAB);
			outPacket2.writeByte(0);
			outPacket2.writeInt(68157440);
			outPacket2.writeStringArray(new String[] { stockVo.getCode() });
			quoteRequest.addPacket(outPacket2);
		}
		this.registRequestListener(quoteRequest);
		this.sendRequest(quoteRequest);
		
		// Bond detail data is requested after every static request.
		requestBondDetailData();

	}
	
	public long lastRequestTime;
	
	

	public ScreenRequest tradeRequest;
	
	/**
	 * 属性请求
	 **/
	public final void requestAttr() {
		if (stockVo == null) {
			return;
		}
		tradeRequest = new ScreenRequest();
		tradeRequest.name = "mReq2955Attr";
		tradeRequest.screenType = ScreenRequest.ScreenType.NO_SCREEN;
		Vector<String> sendData = new Vector<String>();
		sendData.add(stockVo.getCode());
		PacketWriter out = new PacketWriter(2955);
		out.writeShort(106);
		out.writeShort(4416);
		out.writeVector(sendData);
		tradeRequest.addPacket(out);
		registRequestListener(tradeRequest);
		sendRequest(tradeRequest);
	}
	
	// 可转债
	public ScreenRequest convertibleRequest;

	public final void requestConvertible() {
		if (stockVo == null) {
			return;
		}
		String code = stockVo.getCode();
		PacketWriter out = new PacketWriter(0x00000D01);
		out.writeString(code);
		out.writeLong(8523005383L);
		out.remark = "3329 可转债盘口请求";
		convertibleRequest = new ScreenRequest(out);
		convertibleRequest.name = "3329 可转债或可转债正股数据请求";
		registRequestListener(convertibleRequest);
		sendRequest(convertibleRequest);
	}
	
	/**
	 * Parses a count followed by one signed byte per entry and stores the values in stockVo's
	 * HsZdNum. stockVo must be non-null. When fill is true, the parsed array replaces the stored
	 * one. When fill is false, it is merged into the existing array starting at getMinOffset(), so
	 * getHsZdNum() must then be non-null.
	 */
	public final void parseZdNum(final byte[] data, boolean fill) {
		ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
		DataInputStream dataIn = new DataInputStream(inputStream);
		int[] num = null;
		try {
			dataIn.available();
		} catch (IOException e1) {
			Functions.logException(e1);
		}
		int size = -1;
		try {
			// 2-byte little-endian entry count
			int h = dataIn.read();
			int l = dataIn.read();
			// read() returns -1 at end of stream; OR-ing the two results is negative if either
			// byte is missing.
			if ((l | h) < 0) {
				throw new EOFException();
			}
			// The first byte read is the low byte. For example, bytes 0x05 0x01 give 5 + (1 << 8)
			// = 261.
			size = (l << 8) + (h << 0);
		} catch (IOException e) {
		}
		// A truncated header leaves size at -1, which becomes an empty array, and nothing is
		// stored.
		if (size < 0) {
			size = 0;
		}
		num = new int[size];
		for (int i = 0; i < size; i++) {
			byte value = 0;
			try {
				// If the body is shorter than size, the read failure is swallowed and the missing
				// entries stay 0.
				value = dataIn.readByte();
			} catch (Exception e) {
			}
			num[i] = value;
		}
		int[] curZdNum = stockVo.getHsZdNum();
		if (size > 0) {
			if (!fill) {
				if (stockVo.getMinOffset() >= 0 && curZdNum.length > stockVo.getMinOffset()) {
					// The copy is clamped so the last slot of the existing array is never written.
					// For example, with length 10, offset 6 and size 4 or more, only 3 values land
					// at indices 6 to 8.
					if (curZdNum.length <= stockVo.getMinOffset() + size) {
						size = curZdNum.length - stockVo.getMinOffset() - 1;
					}
					System.arraycopy(num, 0, curZdNum, stockVo.getMinOffset(), size);
				}
				// If the offset is negative or past the end, nothing is copied and the existing
				// array is stored back unchanged.
				num = curZdNum;
			}
			stockVo.setHsZdNum(num);
		}

		try {
			dataIn.close();
			inputStream.close();
		} catch (IOException e2) {
		}
	}
	
	public ScreenRequest dataRequest;
	
	public ScreenRequest autoRequest;
	
	public ScreenRequest orderRequest;

	/**
	 * Sends 2940 for every chart type except the minute chart. Extended-status or extended stocks
	 * also get the right flag applied.
	 */
	public void requestAuto() {
		if (stockVo == null) {
			return;
		}
		
		StockChartContainer.ChartSwitchType type = chartContainer.getSwitchType();
		if (type == StockChartContainer.ChartSwitchType.MIN_CHART || type == StockChartContainer.ChartSwitchType.MIN_CHART) {
		} else {
			autoRequest = new ScreenRequest();
			if (refresh2(stockVo)) {
				autoRequest.marketType = BaseRequest.MarketType.SZMARKET;
			}
			if (Functions.isExtendedStatus(stockVo.getStockExtendedStatus())
					|| Functions.isExtendedStock(stockVo)) {
				applyRightFlag(autoRequest);
			}
			autoRequest.screenType = ScreenRequest.ScreenType.NO_SCREEN;
			autoRequest.name = "mAuto2940Req";
			PacketWriter out = new PacketWriter(2940);
			out.writeString(stockVo.getCode());
			autoRequest.addPacket(out);
			registRequestListener(autoRequest);
			sendRequest(autoRequest);
		}
	}

	public final View.OnClickListener clickListener;
	

	public String[] tab_title;
	public String[] tab_title_2;

	/**
	 * 显示分享窗口
	 */
	public void showShareMenu() {
		if (stockVo != null) {
			Functions.recordUserAction(stockVo.getCode(), 20214);
		}
		if (menuPopup == null) {
			 initMenuPopup();
		}
		// Calling this while the popup is showing closes it, so the share button acts as a toggle.
		if (menuPopup.isShowing()) {
			menuPopup.dismiss();
			menuPopup.update();
		} else {
			// The share layout is inflated once and reused on later openings, keeping its click
			// listeners.
			if (menuLayout == null) {
				LayoutInflater mInflater = LayoutInflater.from(getActivity());
				menuLayout = mInflater.inflate(R.layout.popupwindow_share_new,
						null, false);
				TextView wxView = (TextView) menuLayout.findViewById(R.id.shareWeixing);
				TextView pyView = (TextView) menuLayout.findViewById(R.id.sharePengyou);
				TextView wbView = (TextView) menuLayout.findViewById(R.id.shareWeiBo);
				TextView friendView = (TextView) menuLayout.findViewById(R.id.share_friend);
				TextView cancelView = (TextView) menuLayout.findViewById(R.id.cancelView);
				wxView.setOnClickListener(clickListener);
				pyView.setOnClickListener(clickListener);
				wbView.setOnClickListener(clickListener);
				friendView.setOnClickListener(clickListener);
				cancelView.setOnClickListener(clickListener);
			}
			menuPopup.setContentView(menuLayout);
			menuPopup.setWidth(LayoutParams.MATCH_PARENT);
			menuPopup.setHeight(LayoutParams.WRAP_CONTENT);
			menuPopup.setBackgroundDrawable(new ColorDrawable(Color.RED));
			menuPopup.showAtLocation(popAnchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			menuPopup.update();
		}
	}

	/* 切换字体 */
	@Override
	public void changeDzhTypeFace(FontSizeMode type) {
		super.changeDzhTypeFace(type);
		StockChartContainer container = StockChartPager.prevContainer;
		if (container != null) {
			container.applyTypeFace(type);
		}
		StockChartContainer container1 = StockChartPager.currentContainer;
		if (container1 != null) {
			container1.applyTypeFace(type);
		}
		StockChartContainer container2 = StockChartPager.nextContainer;
		if (container2 != null) {
			container2.applyTypeFace(type);
		}
		// The same three static containers are reached again through this branch.
		if (refreshPager != null) {
			// the refresh pager's chart pager shares the same static containers
			StockChartContainer container3 = StockChartPager.prevContainer;
			if (container3 != null) {
				container3.applyTypeFace(type);
			}
			StockChartContainer container4 = StockChartPager.currentContainer;
			if (container4 != null) {
				container4.applyTypeFace(type);
			}
			StockChartContainer container5 = StockChartPager.nextContainer;
			if (container5 != null) {
				container5.applyTypeFace(type);
			}
		}
	}
	
	public final AppConfig dataManager = AppConfig.getInstance();

}
