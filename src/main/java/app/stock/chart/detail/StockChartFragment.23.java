package app.stock.chart.detail;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.ads.AppSettings;
import app.ads.LoginCallbacks;
import app.ads.StatusListener;
import app.request.NetworkManager;
import app.net.protocol.PacketWriter;
import app.net.protocol.ScreenRequest;
import app.core.base.ui.data.WebDataManager;
import app.ui.theme.BaseStockPage;
import app.elravel.BondDetailSwitchHost;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.format.AppConfig;
import app.format.PriceFormat;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.FastTradeWidget;
import com.android.dazhihui.ui.widget.FixedPopupWindow;
import com.android.dazhihui.ui.widget.HistoryMinChartView;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.adv.AdvertView;
import com.android.dazhihui.ui.widget.dzhrefresh.StockRefreshViewPager;
import com.android.dazhihui.ui.widget.stockchart.FastDealsView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.Functions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.drateto.core.OHLCItem;
import com.drateto.core.OrderQuantityItem;
import com.drateto.core.QuoteItem;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import support.common.NumberCodec;

public class StockChartFragment extends BaseStockPage implements PullToRefreshBase.i_2, BondDetailSwitchHost.BondDetailModeListener,
        View.OnClickListener, StockChartPager.PageListener, NetworkManager.HubListener, LoginCallbacks, SuitabilityFlow.TradeCallback,
        FastTradeWidget.FastTradeListener, StockBottomFastWidget.ToggleListener, StatusListener, StockBottomFastWidget.ThemeListener,
        StockBottomFastWidget.ActionCallback, IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,
        IBondDetailSwitchView.BondDetailSwitchViewPullDownListener {

    public static final int[] popMenuIcons = {R.drawable.stockchart_popmenu_buy, R.drawable.stockchart_popmenu_sell,
            R.drawable.stockchart_popmenu_captial_blackstyle};

    public static boolean enabled = true;
    public Vector<String> sectorNames;
    public AdvertView secondAdvertView;
    public AdvertView thirdAdvertView;
    public AdvertView fourthAdvertView;
    public ScreenRequest stockInfoRequest;
    public StockVo stockVo;
    public FixedPopupWindow popupWindow;
    public ScreenRequest codeListRequest;
    public FixedPopupWindow morePopupWindow;
    public ScreenRequest pushRequest;
    public String[] tabTitles;
    public StockBottomFastWidget bottomFastWidget;
    public HistoryMinChartView historyMinChartView;
    public boolean dataLoaded;
    public String[] subTabTitles;
    public String[] rowLabels;
    public FastDealsView fastDealsView;
    public String[] detailLabels;
    public String[] bondLabels;
    public Button actionButton;
    public String[] extLabels;
    public String[] menuTexts;
    public ScreenRequest minChartRequest;
    public ScreenRequest klineRequest;
    public String[] menuCodes;
    public StockRefreshViewPager refreshViewPager;
    public ScreenRequest dealsRequest;
    public View headerView;
    public ScreenRequest orderRequest;
    public LinearLayout contentLayout;
    public View bottomView;
    public ScreenRequest fundFlowRequest;
    public ScreenRequest marketRequest;
    public AdvertView advertView;
    public List<SelfStock> selfStocks;
    public int pageIndex = 1;
    public int selectedIndex = 0;
    public int retryCount = 0;
    public final WebDataManager dataManager = WebDataManager.getInstance();
    public int popupIndex;
    public final String[] periodLabels;
    public int displayMode;
    public boolean isPaused;
    public final Handler uiHandler;
    public final Handler uiHandler2;

    public enum LifecycleState {
        RESUME,
        STOP
    }

    /**
     * Copies the first quote into stockVo, scaling prices to integers, then posts message 102 to
     * uiHandler. Does nothing once the fragment is no longer added.
     */
    public static void updateQuote(StockChartFragment stockChartFragment, ArrayList quoteItems) {

        if (!stockChartFragment.isAdded()) {
            return;
        }

        String dp = stockChartFragment.getDecimalPlaceholder();
        if (stockChartFragment.stockVo != null && Functions.isExtraQuoteType(stockChartFragment.stockVo.getType(), stockChartFragment.stockVo.getMarketType()) && AppConfig.isExtraQuoteEnabled()) {
            String code = stockChartFragment.stockVo.getCode();
            // last six characters of the code
            String code6 = code.substring(code.length() - "000000".length());
            // The list is cleared first so the request carries this one code only.
            stockChartFragment.sectorNames.clear();
            stockChartFragment.sectorNames.add(code6);
            PacketWriter writer = new PacketWriter(2990);
            writer.writeByte(107);
            writer.writeInt(0xC00000);
            writer.writeStrings(stockChartFragment.sectorNames);
            stockChartFragment.codeListRequest = new ScreenRequest(writer);
            stockChartFragment.registRequestListener(stockChartFragment.codeListRequest);
            stockChartFragment.sendRequest(stockChartFragment.codeListRequest, false);
        }

        // quoteItems must hold at least one QuoteItem, and stockVo must be non-null from here on;
        // only the first item is read.
        QuoteItem quoteItem = (QuoteItem) quoteItems.get(0);
        if (TextUtils.isEmpty(quoteItem.e) || Functions.toFloat(quoteItem.e) <= 0.0f) {
            stockChartFragment.stockVo.setCurrentValue("-");
        } else {
            stockChartFragment.stockVo.setCurrentValue(quoteItem.e);
        }

        // Change fields treat only an exact zero as missing, so a negative change still shows;
        // price fields above and below reject anything at or below zero.
        if (TextUtils.isEmpty(quoteItem.p) || Functions.toFloat(quoteItem.p) == 0.0f) {
            stockChartFragment.stockVo.setZf("-");
        } else {
            stockChartFragment.stockVo.setZf(quoteItem.p);
        }

        if (TextUtils.isEmpty(quoteItem.i) || Functions.toFloat(quoteItem.i) == 0.0f) {
            stockChartFragment.stockVo.setZfValue("-");
        } else {
            stockChartFragment.stockVo.setZfValue(quoteItem.i);
        }

        if (TextUtils.isEmpty(quoteItem.f) || Functions.toFloat(quoteItem.f) <= 0.0f) {
            stockChartFragment.stockVo.setCp(0);
        } else {
            // Prices become integers by multiplying by the decimal placeholder; for example, with
            // a placeholder of "100", "12.34" gives 1234. intValue drops any remaining fraction.
            stockChartFragment.stockVo.setCp(Functions.multiply(quoteItem.f, dp).intValue());
        }

        if (TextUtils.isEmpty(quoteItem.e) || Functions.toFloat(quoteItem.e) <= 0.0f) {
            stockChartFragment.stockVo.setZxj(0);
        } else {
            stockChartFragment.stockVo.setZxj(Functions.multiply(quoteItem.e, dp).intValue());
        }
        if (TextUtils.isEmpty(quoteItem.j0) || Functions.toFloat(quoteItem.j0) <= 0.0f) {
            stockChartFragment.stockVo.setmOp(0);
        } else {
            stockChartFragment.stockVo.setmOp(Functions.multiply(quoteItem.j0, dp).intValue());
        }

        if (TextUtils.isEmpty(quoteItem.h0) || Functions.toFloat(quoteItem.h0) <= 0.0f) {
            stockChartFragment.stockVo.setmUp(0);

        } else {
            stockChartFragment.stockVo.setmUp(Functions.multiply(quoteItem.h0, dp).intValue());
        }
        if (TextUtils.isEmpty(quoteItem.i0) || Functions.toFloat(quoteItem.i0) <= 0.0f) {
            stockChartFragment.stockVo.setmDp(0);
        } else {
            stockChartFragment.stockVo.setmDp(Functions.multiply(quoteItem.i0, dp).intValue());
        }
        if (TextUtils.isEmpty(quoteItem.q0) || Functions.toFloat(quoteItem.q0) <= 0.0f) {
            stockChartFragment.stockVo.setmLb(0);
        } else {
            // Ratios are scaled by a fixed 100 whatever the price decimals are, so "1.25" is
            // stored as 125.
            stockChartFragment.stockVo.setmLb(Functions.multiply(quoteItem.q0, "100").intValue());
        }

        // Like the change fields, these three ratios keep negative values and drop only zero.
        if (TextUtils.isEmpty(quoteItem.z0) || Functions.toFloat(quoteItem.z0) == 0.0f) {
            stockChartFragment.stockVo.setSyl(0);
        } else {
            stockChartFragment.stockVo.setSyl(Functions.multiply(quoteItem.z0, "100").intValue());
        }

        if (TextUtils.isEmpty(quoteItem.b0) || Functions.toFloat(quoteItem.b0) == 0.0f) {
            stockChartFragment.stockVo.setSjl(0);
        } else {
            stockChartFragment.stockVo.setSjl(Functions.multiply(quoteItem.b0, "100").intValue());
        }

        if (TextUtils.isEmpty(quoteItem.l1) || Functions.toFloat(quoteItem.l1) == 0.0f) {
            stockChartFragment.stockVo.setWb(0);
        } else {
            stockChartFragment.stockVo.setWb(Functions.multiply(quoteItem.l1, "100").intValue());
        }

        if (TextUtils.isEmpty(quoteItem.g) || Functions.toFloat(quoteItem.g) <= 0.0f) {
            stockChartFragment.stockVo.setZt(0);
        } else {
            stockChartFragment.stockVo.setZt(Functions.multiply(quoteItem.g, dp).intValue());
        }

        if (TextUtils.isEmpty(quoteItem.h) || Functions.toFloat(quoteItem.h) <= 0.0f) {
            stockChartFragment.stockVo.setDt(0);

        } else {
            stockChartFragment.stockVo.setDt(Functions.multiply(quoteItem.h, dp).intValue());
        }

        if (TextUtils.isEmpty(quoteItem.n0) || Functions.toFloat(quoteItem.n0) <= 0.0f) {
            stockChartFragment.stockVo.setHs(0);
        } else {
            stockChartFragment.stockVo.setHs(Functions.multiply(quoteItem.n0, "100").intValue());
        }

        if (TextUtils.isEmpty(quoteItem.l0) || Functions.toFloat(quoteItem.l0) <= 0.0f) {
            stockChartFragment.stockVo.setmVol(0);
        } else {
            if (Functions.usesScaledVolume(stockChartFragment.stockVo)) {
                stockChartFragment.stockVo.setmVol(Functions.multiply(quoteItem.l0, dp + "").longValue());
            } else {
                // Rounding mode 4 is ROUND_HALF_UP, so "1234.5" is stored as 1235.
                stockChartFragment.stockVo.setmVol(new BigDecimal(quoteItem.l0).setScale(0, 4).longValue());
            }
        }

        if (TextUtils.isEmpty(quoteItem.p0) || Functions.toFloat(quoteItem.p0) <= 0.0f) {
            stockChartFragment.stockVo.setmTotalAmount(0);
        } else {
            // The amount is stored in units of 10000, rounded half up; "123456789" becomes 12346.
            stockChartFragment.stockVo.setmTotalAmount(Functions.divide(quoteItem.p0, "10000").setScale(0, 4).intValue());
        }

        if (TextUtils.isEmpty(quoteItem.u0) || Functions.toFloat(quoteItem.u0) <= 0.0f) {
            stockChartFragment.stockVo.setmNpVol(0);
        } else {
            if (Functions.usesScaledVolume(stockChartFragment.stockVo)) {
                // Rounding mode 0 is ROUND_UP (away from zero), unlike the half-up mode 4 used
                // elsewhere; for example "12.001" times 100 gives 1200.1 and becomes 1201.
                stockChartFragment.stockVo.setmNpVol(Functions.multiply(quoteItem.u0, "100").setScale(0, 0).intValue());
            } else {
                stockChartFragment.stockVo.setmNpVol(new BigDecimal(quoteItem.u0).setScale(0, 0).intValue());
            }
        }

        if (TextUtils.isEmpty(quoteItem.t0) || Functions.toFloat(quoteItem.t0) <= 0.0f) {
            stockChartFragment.stockVo.setmWpVol(0);
        } else {
            if (Functions.usesScaledVolume(stockChartFragment.stockVo)) {
                stockChartFragment.stockVo.setmWpVol(Functions.multiply(quoteItem.t0, "100").setScale(0, 0).intValue());
            } else {
                stockChartFragment.stockVo.setmWpVol(new BigDecimal(quoteItem.t0).setScale(0, 0).intValue());
            }
        }
        if (TextUtils.isEmpty(quoteItem.D0) || Functions.toLong(quoteItem.D0) <= 0) {
            stockChartFragment.stockVo.setFlowStockNum(0);
        } else {
            // longValue drops any fraction. A non-numeric string makes new BigDecimal throw.
            stockChartFragment.stockVo.setFlowStockNum(new BigDecimal(quoteItem.D0).longValue());
        }
        if (TextUtils.isEmpty(quoteItem.C0) || Functions.toLong(quoteItem.C0) <= 0) {
            stockChartFragment.stockVo.setTotalStock(0);
        } else {
            stockChartFragment.stockVo.setTotalStock(new BigDecimal(quoteItem.C0).longValue());
        }
        if (TextUtils.isEmpty(quoteItem.x0) || Functions.toLong(quoteItem.x0) <= 0) {
            stockChartFragment.stockVo.setFlowStockValue(0);
        } else {
            stockChartFragment.stockVo.setFlowStockValue(new BigDecimal(quoteItem.x0).longValue());
        }
        if (TextUtils.isEmpty(quoteItem.v0) || Functions.toLong(quoteItem.v0) <= 0) {
            stockChartFragment.stockVo.setTotalMarketValue(0);
        } else {
            stockChartFragment.stockVo.setTotalMarketValue(new BigDecimal(quoteItem.v0).longValue());
        }


        if (TextUtils.isEmpty(quoteItem.w3) || Functions.toFloat(quoteItem.w3) <= 0.0f) {
            stockChartFragment.stockVo.getStock3302Vo().setVolume(0);
        } else {
            if (Functions.isVolumeInShares(stockChartFragment.stockVo.getStockExtendedStatus())) {
                stockChartFragment.stockVo.getStock3302Vo().setVolume(new BigDecimal(quoteItem.w3).longValue());
            } else {
                stockChartFragment.stockVo.getStock3302Vo().setVolume(Functions.multiply(quoteItem.w3, dp).longValue());
            }
        }

        if (TextUtils.isEmpty(quoteItem.x3) || Functions.toLong(quoteItem.x3) <= 0) {
            stockChartFragment.stockVo.getStock3302Vo().setAmount(0);
        } else {
            stockChartFragment.stockVo.getStock3302Vo().setAmount(new BigDecimal(quoteItem.x3).longValue());
        }

        if (TextUtils.isEmpty(quoteItem.z3) || Functions.toLong(quoteItem.z3) <= 0) {
            stockChartFragment.stockVo.getStock3302Vo().setBuyCancelVolume(0);
        } else {
            stockChartFragment.stockVo.getStock3302Vo().setBuyCancelVolume(new BigDecimal(quoteItem.z3).longValue());
        }

        // The value counts as present if either the float or the long parse is positive; only when
        // both are zero or less is it stored as 0.
        if (TextUtils.isEmpty(quoteItem.A3) || (Functions.toFloat(quoteItem.A3) <= 0.0f && Functions.toLong(quoteItem.A3) <= 0)) {
            stockChartFragment.stockVo.getStock3302Vo().setBuyCancelAmount(0);
        } else {
            stockChartFragment.stockVo.getStock3302Vo().setBuyCancelAmount(Functions.multiply(quoteItem.A3, "100").longValue());
        }

        if (TextUtils.isEmpty(quoteItem.B3) || (Functions.toFloat(quoteItem.B3) <= 0.0f && Functions.toLong(quoteItem.B3) <= 0)) {
            stockChartFragment.stockVo.getStock3302Vo().setSellCancelVolume(0);
        } else {
            stockChartFragment.stockVo.getStock3302Vo().setSellCancelVolume(new BigDecimal(quoteItem.B3).longValue());
        }

        if (TextUtils.isEmpty(quoteItem.C3) || (Functions.toFloat(quoteItem.C3) <= 0.0f && Functions.toLong(quoteItem.C3) <= 0)) {
            stockChartFragment.stockVo.getStock3302Vo().setSellCancelAmount(0);
        } else {
            stockChartFragment.stockVo.getStock3302Vo().setSellCancelAmount(Functions.multiply(quoteItem.C3, "100").longValue());
        }

        if (TextUtils.isEmpty(quoteItem.y3) || (Functions.toFloat(quoteItem.y3) <= 0.0f && Functions.toLong(quoteItem.y3) <= 0)) {
            stockChartFragment.stockVo.getStock3302Vo().setChengJiao(0);
        } else {
            stockChartFragment.stockVo.getStock3302Vo().setChengJiao(new BigDecimal(quoteItem.y3).longValue());
        }

        stockChartFragment.stockVo.setVoteDifference(!TextUtils.isEmpty(quoteItem.I2) && Functions.toInt(quoteItem.I2) == 1);
        // Profit defaults to true: it is false only when J2 is present and parses to 1, the
        // reverse of the vote-difference test above.
        stockChartFragment.stockVo.setProfit(TextUtils.isEmpty(quoteItem.J2) || Functions.toLong(quoteItem.J2) != 1);
        // Runs after every field is set and before message 102 is posted, so the handler sees the
        // finished stockVo.
        stockChartFragment.stockVo.resetDetailData(stockChartFragment.stockVo.getType());
        stockChartFragment.uiHandler.sendEmptyMessage(102);

    }

    /**
     * Builds one row per minute item: [0] time, [1] e, [2] g, [3] volume f, [4] p, all as
     * integers. Returns early on a null or empty list or a detached fragment.
     */
    public static void updateMinChart(StockChartFragment stockChartFragment, CopyOnWriteArrayList minItems, int minTotal) {
        if (minItems == null || minItems.size() == 0 || !stockChartFragment.isAdded()) {
            return;
        }

        // Always replaced by the last row's time, because the loop reaches the final index
        // whenever the list is non-empty.
        int timeNow = 931;

        String dp = stockChartFragment.getDecimalPlaceholder();
        int[][] minData = new int[minItems.size()][5];
        long[] minTradeData = new long[minItems.size()];
        for (int i = 0; i < minItems.size(); i++) {
            OHLCItem item = (OHLCItem) minItems.get(i);

            // In the first four rows a missing or "0" g is replaced by e in the shared OHLCItem
            // itself, so column 2 starts from the price instead of zero.
            if (i < 4) {
                if (item.g == null || item.g.equals("0")) {
                    item.g = item.e;
                }
            }

            String time = "-";
            // Only the last four characters are kept, so "1230931" becomes "0931" and then 931. A
            // value of four characters or fewer, or null, leaves "-", and new BigDecimal("-")
            // throws NumberFormatException.
            if (item.a != null && item.a.length() > 4) {
                time = item.a.substring(item.a.length() - 4);
            }
            minData[i][0] = (new BigDecimal(time)).intValue();
            if (TextUtils.isEmpty(item.e) || Functions.toFloat(item.e) <= 0.0f) {
                minData[i][1] = 0;
            } else {
                minData[i][1] = (Functions.multiply(item.e, dp)).intValue();
            }

            if (TextUtils.isEmpty(item.f) || Functions.toFloat(item.f) <= 0.0f) {
                minData[i][3] = 0;
            } else {
                if (Functions.usesScaledVolume(stockChartFragment.stockVo)) {
                    minData[i][3] = (Functions.multiply(item.f, dp)).setScale(0, 4).intValue();
                } else {
                    minData[i][3] = (new BigDecimal(item.f)).setScale(0, 4).intValue();
                }
            }

            // running total of the traded volume
            if (i == 0) {
                // Column 3 goes through NumberCodec.decode before summing, so the running total is
                // in decoded units; it is kept as long so the sum of int rows cannot overflow.
                minTradeData[i] = NumberCodec.decode(minData[i][3]);
            } else {
                minTradeData[i] = minTradeData[i - 1] + NumberCodec.decode(minData[i][3]);
            }

            if (TextUtils.isEmpty(item.g) || Functions.toFloat(item.g) <= 0.0f) {
                minData[i][2] = 0;
            } else {
                minData[i][2] = (Functions.multiply(item.g, dp)).setScale(0, 4).intValue();
            }
            if (TextUtils.isEmpty(item.p)) {
                minData[i][4] = 0;
            } else {
                // p is not checked for sign, so negative values are kept; only an empty string
                // gives 0.
                minData[i][4] = (new BigDecimal(item.p)).setScale(0, 4).intValue();
            }
            if (i == minItems.size() - 1) {
                // The last row supplies the value stored with setmJj and the time passed to the
                // period switch.
                stockChartFragment.stockVo.setmJj(minData[i][2]);
                timeNow = minData[i][0];
            }
        }

        stockChartFragment.stockVo.setMinTotalPoint(minTotal);
        // The whole minute series is replaced, so the offset goes back to 0.
        stockChartFragment.stockVo.setMinOffset(0);
        stockChartFragment.stockVo.setMinData(minData);
        stockChartFragment.stockVo.setMinLength(minItems.size());
        stockChartFragment.stockVo.setMinTradeVolum(minTradeData);
        // The chart period is switched only while the fragment is not paused.
        if ((AppSettings.getInstance().isSwitchEnabled()) && Functions.isMinChartSwitchType(stockChartFragment.stockVo.getType(), stockChartFragment.stockVo.getMarketType()) && !stockChartFragment.isPaused) {
            stockChartFragment.switchChartPeriod(timeNow, 1, 0, StockChartContainer.ChartSwitchType.MIN_CHART);
        }
        stockChartFragment.uiHandler.sendEmptyMessage(104);
    }

    /**
     * Stores the first and second buy and sell strings, and the volume lists of the last
     * OrderQuantityItem on each side, then posts message 106.
     */
    public static void updateOrderBook(StockChartFragment stockChartFragment, ArrayList buyItems, ArrayList sellItems,
                                       String buyFirst, String sellFirst, String buySecond, String sellSecond) {
        if (stockChartFragment.isAdded()) {
            StockVo stockVo = stockChartFragment.stockVo;
            StockVo.Api2917 data = stockVo.getApi2917Data();
            // Fresh two-element arrays on every call, so old first and second values never carry
            // over.
            data.buydata = new String[2];
            data.selldata = new String[2];
            data.buydata[0] = buyFirst;
            data.buydata[1] = buySecond;
            data.selldata[0] = sellFirst;
            data.selldata[1] = sellSecond;

            boolean extended = Functions.isExtendedStatus(stockChartFragment.stockVo.getStockExtendedStatus());
            int k;
            // With a null or empty side, that side's list keeps whatever array it held before.
            if (buyItems != null && buyItems.size() > 0) {
                ArrayList<String> buyVolumes = ((OrderQuantityItem) buyItems.get(buyItems.size() - 1)).b;
                if (buyVolumes != null && buyVolumes.size() > 0) {
                    data.buyList = new String[buyVolumes.size()];
                    for (k = 0; k < buyVolumes.size(); k++) {
                        // Each volume is rounded half up to a whole number before formatting;
                        // "150.5" becomes "151".
                        data.buyList[k] = new BigDecimal(buyVolumes.get(k)).setScale(0, 4).toString();
                        data.buyList[k] = PriceFormat.format(data.buyList[k], extended);
                    }
                }
            }

            if (sellItems != null && sellItems.size() > 0) {
                ArrayList<String> sellVolumes = ((OrderQuantityItem) sellItems.get(sellItems.size() - 1)).b;
                if (sellVolumes != null && sellVolumes.size() > 0) {
                    data.sellList = new String[sellVolumes.size()];
                    for (k = 0; k < sellVolumes.size(); k++) {
                        data.sellList[k] = new BigDecimal(sellVolumes.get(k)).setScale(0, 4).toString();
                        data.sellList[k] = PriceFormat.format(data.sellList[k], extended);
                    }
                }
            }
            stockChartFragment.uiHandler.sendEmptyMessage(4 + 102);
        }
    }
}
