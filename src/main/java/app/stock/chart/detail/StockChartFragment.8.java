package app.stock.chart.detail;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.ads.LoginCallbacks;
import app.ads.StatusListener;
import app.elravel.BondDetailSwitchHost;
import app.quote.request.ResultCallback;
import app.request.NetworkManager;
import app.net.protocol.PacketWriter;
import app.net.protocol.ScreenRequest;
import app.stockchart.overlay.ChartStyle;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.ui.theme.BaseStockPage;
import app.web.DataManager;
import app.callback.BaseResponse;
import app.callback.ErrorAwareListener;
import app.callback.OhlcFqResponse;
import app.quote.model.error.ErrorInfo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.melnero.ui.widget.FastTradeWidget;
import com.android.melnero.ui.widget.HistoryMinChartView;
import com.android.melnero.ui.widget.StockBottomFastWidget;
import com.android.melnero.ui.widget.stockchart.FastDealsView;
import com.android.melnero.ui.widget.stockchart.KChartDDEView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.melnero.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.drateto.core.QuoteItem;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class StockChartFragment extends BaseStockPage implements PullToRefreshBase.i_2, BondDetailSwitchHost.BondDetailModeListener, View.OnClickListener,
        StockChartPager.OnPageSwitchListener, NetworkManager.HubListener, LoginCallbacks, SuitabilityFlow.TradeCallback, FastTradeWidget.OnTradeListener,
        StockBottomFastWidget.ToggleListener, StatusListener, StockBottomFastWidget.ThemeListener, StockBottomFastWidget.ActionCallback,
        IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener, IBondDetailSwitchView.BondDetailSwitchViewPullDownListener {

    private static final int AUTO_UPDATE_KLINE = 8;


    // 控制定时刷新
    public enum PageState {
        RESUME,
        STOP
    }

    public enum StockType {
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

    public PageState pageState;//停止更新标识

    public boolean isAutoUpdate;//为true时可发起新的K线请求

    public int currentPeriod;//前后复权，当前复权

    public String currentStockCode;//周期代码 m1/m5/m15/m30/m60/dayk/weekk/monthk

    public int kLinePeriod;

    public ArrayList<QuoteItem> quoteItems;

    public final DataManager dataManager = DataManager.getInstance();

    public int pageIndex = 1;

    public final Handler uiHandler2;

    public StockChartContainer chartContainer;
    public StockVo stockVo;
    public String[] quoteTitles;
    public StockBottomFastWidget bottomFastWidget;
    public HistoryMinChartView historyMinChartView;
    public String[] fundTitles;
    public String[] indexTitles;
    public FastDealsView fastDealsView;
    public String[] stockTitles;
    public Button button;
    public String[] otherTitles;
    public ScreenRequest depthRequest;
    public ScreenRequest cjRequest;
    public ScreenRequest dataRequest;
    public TextView[] textViews;
    public ScreenRequest kLine2Request;
    public ScreenRequest kSuplRequest;
    public int tabIndex = 0;
    public int subTabIndex = 0;
    public int startPosition;
    public int endPosition;
    public boolean needRefresh;

    public final void refreshKLineData() {
        if (!isAdded()) return;

        // The request below reads quoteItems.get(0), so with no items the quote data is loaded
        // instead and the K-line request waits.
        if (quoteItems == null || quoteItems.size() == 0) {
            loadQuoteData();
            return;
        }

        // isAutoUpdate doubles as an in-flight guard: it is cleared before a request and set again
        // in both callbacks. While a request is pending, only a period change triggers anything, a
        // retry 100 ms later.
        if (!isAutoUpdate) {
            if (chartContainer.getKChartContainer().getKLinePeriodValue() != kLinePeriod) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        retryKLine(StockChartFragment.this);
                    }
                }, 100);
            }
            return;
        }

        isAutoUpdate = false;

        kLinePeriod = chartContainer.getKChartContainer().getKLinePeriodValue();

        // Period values not listed, such as 6, fall back to "dayk".
        currentStockCode = "dayk";
        switch (kLinePeriod) {
            case 1:
                currentStockCode = "m1";
                break;
            case 2:
                currentStockCode = "m5";
                break;
            case 3:
                currentStockCode = "m15";
                break;
            case 4:
                currentStockCode = "m30";
                break;
            case 5:
                currentStockCode = "m60";
                break;
            case 7:
                currentStockCode = "dayk";
                break;
            case 8:
                currentStockCode = "weekk";
                break;
            case 9:
                currentStockCode = "monthk";
                break;
        }

        // Defaults to 2. Ex-rights 1 and 0 are kept as-is, but only while the ex-right button is
        // shown.
        currentPeriod = 2;
        if (chartContainer.getKChartContainer().getExRightBtnVisibility()) {
            int val = StockVo.getExRights();
            if (val == 1) {
                currentPeriod = 1;
            } else if (val == 0) {
                currentPeriod = 0;
            }
        }

        new ResultCallback().request(quoteItems.get(0), currentStockCode, currentPeriod, null, -1, new ErrorAwareListener<OhlcFqResponse>() {

            @Override
            public void handleResult(BaseResponse response) {
                OhlcFqResponse result = (OhlcFqResponse) response;

                isAutoUpdate = true;

                // A response is applied only if the chart period still matches the one requested.
                // Otherwise it is dropped, so old data never lands on a newly chosen period.
                if (chartContainer.getKChartContainer().getKLinePeriodValue() == kLinePeriod) {
                    // 只保留最近150根
                    if (result.ohlcItems != null && result.ohlcItems.size() > 150) {
                        CopyOnWriteArrayList copyOnWriteArrayList = new CopyOnWriteArrayList<>();
                        for (int i = result.ohlcItems.size() - 150; i < result.ohlcItems.size(); i++) {
                            copyOnWriteArrayList.add(result.ohlcItems.get(i));
                        }
                        updateKLines(StockChartFragment.this, copyOnWriteArrayList);
                    } else {
                        updateKLines(StockChartFragment.this, result.ohlcItems);
                    }
                    updateDdeMode();
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                // Restoring the flag on failure lets the next tick send again. Without it, auto
                // refresh would stay blocked for good.
                isAutoUpdate = true;
                Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
            }
        });

        // Removing pending ticks first keeps at most one AUTO_UPDATE_KLINE queued. The next 3 s
        // tick is armed only while the page is not STOP.
        uiHandler2.removeMessages(AUTO_UPDATE_KLINE);
        if (pageState != PageState.STOP) {
            uiHandler2.sendEmptyMessageDelayed(AUTO_UPDATE_KLINE, 3 * 1000);
        }
    }

    public final void requestKLine(boolean autoPush) {
        if (stockVo == null) return;

        cjRequest = new ScreenRequest();
        cjRequest.screen = ScreenRequest.ScreenType.NO_SCREEN;
        PacketWriter p = new PacketWriter(2918);
        p.writeString(stockVo.getCode());
        // Auto push sends 0 as the start index instead of the stored KDDX index day.
        if (autoPush) {
            p.writeInt(0);
        } else {
            p.writeInt(stockVo.getKDDXIndexDay());
        }
        int[][] kData = stockVo.getKData();
        int[][] kddx = stockVo.getKDDX();
        int dxlen = kddx != null ? kddx.length : 0;
        // Count sent is kData.length minus the kddx length when that lies in 1..149, else 150.
        // With 100 and 40 it sends 60; with 300 and 0 it sends 150; if kddx is as long as kData it
        // sends 150.
        if (kData != null && kData.length - dxlen > 0 && (kData.length - dxlen) < 150) {
            p.writeShort(kData.length - dxlen);
        } else {
            p.writeShort(150);
        }
        cjRequest.addPacket(p);
        registRequestListener(cjRequest);
        sendRequest(cjRequest);
    }

    public void requestChartData() {
        if (stockVo == null) return;
        depthRequest = new ScreenRequest();
        PacketWriter p = new PacketWriter(2944);
        p.writeString(stockVo.getCode());
        p.writeByte(chartContainer.getKChartContainer().getKLinePeriodValue());
        p.writeInt(stockVo.getKIndexDay());
        p.writeShort(150);
        // The ex-right byte is appended only when needed, so the packet length varies. The mapping
        // differs from currentPeriod: 1 gives 1, 0 gives 2, any other value gives 0.
        if (chartContainer.getKChartContainer().getNeedExRight()) {
            int value = 0;
            int val = StockVo.getExRights();
            if (val == 1) {
                value = 1;
            } else if (val == 0) {
                value = 2;
            }
            p.writeByte(value);
        }
        depthRequest.addPacket(p);
        // The 2933 packet goes out only for the day period and rides in the same request as 2944.
        if (chartContainer.getKChartContainer().getKLinePeriod() == ChartStyle.KLinePeriod.PERIOD_DAY) {
            PacketWriter pRightAmount = new PacketWriter(2933);
            pRightAmount.writeString(stockVo.getCode());
            pRightAmount.writeInt(stockVo.getKIndexDay());
            pRightAmount.writeShort(150);
            depthRequest.addPacket(pRightAmount);
        }
        registRequestListener(depthRequest);
        sendRequest(depthRequest);

        // K线DDE数据
        KChartDDEView.DdeModel model = chartContainer.getKChartContainer().getDDEModel();
        // DDE data is requested only for period value 7. Model ordinal 0 or any unlisted ordinal
        // sends nothing.
        if (chartContainer.getKChartContainer().getKLinePeriodValue() == 7) {
            switch (model.ordinal()) {
                case 1:
                    requestKData(false);
                    break;
                case 2:
                    requestKLine2(false);
                    break;
                case 3:
                    requestKSupl(false);
                    break;
            }
        }
    }
}
