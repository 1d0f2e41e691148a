package app.stock.chart.detail;

import android.view.View;
import android.widget.LinearLayout;

import app.format.PriceFormat;
import app.ads.LoginCallbacks;
import app.ads.StatusListener;
import app.format.AppConfig;
import app.request.NetworkManager;
import app.net.protocol.PacketReader;
import app.net.protocol.ScreenRequest;
import com.quote.app.ui.data.DataManager;
import app.ui.theme.BaseStockPage;
import app.ui.theme.BrowserFragment;
import app.elravel.BondDetailSwitchHost;
import app.trade.appropriateness.listener.SuitabilityFlow;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.FastTradeWidget;
import com.android.dazhihui.ui.widget.HistoryMinChartView;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.dzhrefresh.StockRefreshViewPager;
import com.android.dazhihui.ui.widget.stockchart.FastDealsView;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.Functions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class StockChartFragment extends BaseStockPage implements
        PullToRefreshBase.i_2, BondDetailSwitchHost.BondDetailModeListener, View.OnClickListener,
        StockChartPager.PagerListener, NetworkManager.HubListener, LoginCallbacks,
        SuitabilityFlow.TradeCallback, FastTradeWidget.FastTradeListener, StockBottomFastWidget.ToggleListener, StatusListener, StockBottomFastWidget.ThemeListener, StockBottomFastWidget.ActionCallback,
        IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,
        IBondDetailSwitchView.BondDetailSwitchViewPullDownListener {
    public static boolean autoRefreshEnabled = true;
    public String[] tabTitles2;
    public final DataManager dataManager = DataManager.getInstance();

    public ScreenRequest dataRequest;
    public ScreenRequest tradeRequest;
    public ScreenRequest orderRequest;

    public StockRefreshViewPager refreshPager;
    public StockChartContainer chartContainer;
    public HistoryMinChartView minChartView;
    public FastDealsView fastDealsView;
    public StockBottomFastWidget bottomFastWidget;
    public LinearLayout contentLayout;
    public StockVo stockVo;

    public int flatColor;
    public int downColor;
    public int pageIndex = 1;
    public int selectedIndex = 0;
    public int savedIndex = 0;

    @Override
    public void c(PullToRefreshBase refreshView) {
        // Chart modes refresh through the level-2 switch, other pages refresh themselves
        StockChartContainer.ChartSwitchType switchType = this.chartContainer.getSwitchType();
        if (switchType == StockChartContainer.ChartSwitchType.MIN_CHART || switchType == StockChartContainer.ChartSwitchType.KLINE_CHART) {
            onLevel2ModeChanged(true);
            return;
        }
        // Bond modes refresh the same way as chart modes.
        if (switchType == StockChartContainer.ChartSwitchType.BOND_DEAL || switchType == StockChartContainer.ChartSwitchType.BOND_QUOTE) {
            onLevel2ModeChanged(true);
            return;
        }
        BaseStockPage page = this.chartContainer.getCurrentFragment();
        if (page instanceof NewsChannelFragment || page instanceof BrowserFragment || page instanceof TabPagerHost) {
            page.onPulledrefresh(true);
        } else if (page instanceof DetailListFragment || page instanceof InfoListFragment || page instanceof RankListFragment || page instanceof TableSortController || page instanceof QuoteListFragment) {
            page.onPulledrefresh(true);
			refreshPager.onRefreshComplete();
        }
    }
    
    public final void parseTradeQueueData(byte[] data) {
        PacketReader reader = new PacketReader(data);
        reader.readInt();
        reader.readInt();
        reader.readInt();
        reader.readInt();
        int count = reader.readShort();
        // header is four ints and a short; each entry is two ints
        int maxCount = Math.max(0, (data.length - 18) / 8);
        // Checking count against what the buffer can hold before allocating keeps a negative or
        // oversized count from creating a huge array or reading past the end. For a 50-byte packet
        // at most (50 - 18) / 8 = 4 entries fit. A rejected packet leaves stockVo and the views
        // untouched.
        if (count < 0 || count > maxCount) {
            reader.close();
            return;
        }
        // Each row is [price, second int, price state]. The state compares the price with
        // stockVo.getCp(), so stockVo must be set before parsing.
        int[][] queue = new int[count][3];
        for (int i = 0; i < count; i++) {
            queue[i][0] = reader.readInt();
            queue[i][1] = reader.readInt();
            queue[i][2] = PriceFormat.getPriceState(queue[i][0], stockVo.getCp());
        }
        reader.close();
        // The range is stored before the views are notified so that they read the new queue.
        stockVo.setMinLevel2Range(queue);
        MinChartDetailSwitchView detailSwitchView = chartContainer.getMinChartContainer().getDetailSwitchView();
        detailSwitchView.notifyDetailData(MinChartDetailSwitchView.DetailDataType.TRADE_QUEUE_DATA);
        // The bond container may be absent; it is only notified when present.
        if (chartContainer.getBondContainer() != null) {
            Functions.log("DebugBondView", "StockChartFragment parse2940Data");
            chartContainer.getBondContainer().onSwitchDetailDataChange();
        }
    }


    public static boolean isAuthorized(StockVo vo) {
        // The flag is static, so switching it off affects every instance.
        return StockChartFragment.autoRefreshEnabled && Functions.isTradable(vo);
    }

    /**
     * Whether the logged-in user has the trade right for this stock's market.
     */
    public static boolean hasTradeRight(StockVo vo) {
        // On channel 8646 this always returns false, before any login check.
        boolean isDebug=AppConfig.getChannel()==8646;
        if(isDebug){
            return false;
        }

        if (vo != null && UserManager.getInstance().isLogin()) {
            boolean hasRight = false;
            int marketId = vo.getMarketType();
            // each market's right is one bit of the user's limit rights
            if (marketId == 1 || marketId == 6) {
                // Markets 1 and 6 use bit 7, market 0 uses bit 8, and cross-market stocks use bit
                // 19. For example, a limit right of 0x180 sets bits 7 and 8, which grants markets
                // 0, 1 and 6.
                hasRight = (int) (1L & UserManager.getInstance().getLimitRight() >>> 7) == 1;
            } else if (marketId == 0) {
                hasRight = (int) (1L & UserManager.getInstance().getLimitRight() >>> 8) == 1;
            } else if (Functions.isCrossMarket(vo.getType(), marketId)) {
                hasRight = (int) (1L & UserManager.getInstance().getLimitRight() >>> 19) == 1;
            }
            // Type 0 overrides any bit, so the result is always false for it.
            if (vo.getType() == 0) {
                hasRight = false;
            }
            return hasRight;
        }
        return false;
    }

    /**
     * Whether the logged-in user has the market right for this stock's market.
     */
    public static boolean hasMarketRight(StockVo vo) {
        if (vo != null && UserManager.getInstance().isLogin()) {
            boolean hasRight = false;
            int marketId = vo.getMarketType();
            // Unlike hasTradeRight, market 6 is granted only through the cross-market bit, and
            // there is no channel check.
            if (marketId == 1) {
                hasRight = (int) (1L & UserManager.getInstance().getLimitRight() >>> 7) == 1;
            } else if (marketId == 0) {
                hasRight = (int) (1L & UserManager.getInstance().getLimitRight() >>> 8) == 1;
            } else if (Functions.isCrossMarket(vo.getType(), marketId)) {
                hasRight = (int) (1L & UserManager.getInstance().getLimitRight() >>> 19) == 1;
            }
            if (vo.getType() == 0) {
                hasRight = false;
            }
            return hasRight;
        }
        return false;
    }

    public static boolean hasFastTradeRight(StockVo vo) {
        if (vo == null) {
            return false;
        }
        boolean result = false;
        // Either right is enough. The stock's type and market then decide the result.
        if (hasTradeRight(vo) || hasMarketRight(vo)) {
            result = Functions.isFastTradeType(vo.getType(), vo.getMarketType());
        }
        return result;
    }


}
