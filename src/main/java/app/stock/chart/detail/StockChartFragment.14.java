package app.stock.chart.detail;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.LoginCallbacks;
import app.ads.StatusListener;
import app.format.AppConfig;
import app.format.PriceFormat;
import app.format.UrlHostExtractor;
import app.request.NetworkManager;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.ScreenRequest;
import app.push.AppContext;
import app.ui.theme.BaseStockPage;
import app.client.core.ui.stock.chart.bond.BondDetailSwitcher;
import stock.detail.table.ConvertibleBondDetailTable;
import stock.detail.table.DetailTableBase;
import stock.detail.table.ReitDetailTable;
import app.client.core.ui.theme.UiManager;
import app.client.core.ui.trade.fast.order.FastOrderHelper;
import app.listener.AbstractListener;
import app.listener.TradeListener;
import app.dns.hosts.ChartSubscriptionManager;
import app.dns.hosts.QuoteManager;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.ShortThreadVo;
import com.android.dazhihui.ui.model.stock.Stock2990Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.FastTradeWidget;
import com.android.dazhihui.ui.widget.FixedPopupWindow;
import com.android.dazhihui.ui.widget.HistoryMinChartView;
import com.android.dazhihui.ui.widget.IndexStockChartBottomWidget;
import com.android.dazhihui.ui.widget.PopupMenu;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.StockLandTitle;
import com.android.dazhihui.ui.widget.stockchart.FastDealsView;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderTitleView;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.Functions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.drateto.core.QuoteItem;
import common.util.ChartUtils;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Stock chart detail page. It decodes binary responses and pushes into stockVo and redraws the
 * chart, title and detail popup from them.
 */
public class StockChartFragment extends BaseStockPage implements PullToRefreshBase.i_2, BondDetailSwitcher.BondDetailModeListener, View.OnClickListener,
        StockChartPager.PagerListener, NetworkManager.HubListener, LoginCallbacks, FastOrderHelper.TradeCallback, FastTradeWidget.FastTradeListener,
        StockBottomFastWidget.ToggleListener, StatusListener, StockBottomFastWidget.ThemeListener, StockBottomFastWidget.ActionCallback,
        IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener, IBondDetailSwitchView.BondDetailSwitchViewPullDownListener {

    /**
     * Push codes compared in handleQuotePush. Index 0 selects the short price-only form and index
     * 1 the full deal/order-book form.
     */
    public static final int[] TRADE_FLAGS = {4128, 1073140515};
    public static final int[] POPUP_MENU_ICONS = {R.drawable.stockchart_popmenu_buy, R.drawable.stockchart_popmenu_sell,
            R.drawable.stockchart_popmenu_captial_blackstyle};
    public ArrayList<QuoteItem> quoteItems;
    public int pendingIndex;
    public int avgPriceUpdownBp;
    public ScreenRequest bondRequest;
    public StockChartContainer chartContainer;
    public StockChartHeaderTitleView headerTitleView;
    public StockVo stockVo;
    public FixedPopupWindow popupWindow;
    public StockLandTitle landTitle;
    public RelativeLayout nameLayout;
    public TextView nameText;
    public TextView changeText;
    public TextView priceText;
    public IndexStockChartBottomWidget indexBottomWidget;
    public StockBottomFastWidget bottomFastWidget;
    public HistoryMinChartView historyMinChartView;
    public FastDealsView fastDealsView;
    public String[] detailTitles;
    public PopupMenu popupMenu;
    public String[] indexDetailTitles;
    public ScreenRequest minChartRequest;
    public ScreenRequest klineRequest;
    public ScreenRequest detailRequest;
    public String[] popupMenuTitles;
    public TextView[] tabViews;
    public ScreenRequest quoteRequest;
    public View contentView;
    public ScreenRequest pushRequest;
    public LinearLayout detailContainer;
    public View detailHeaderView;
    public ScreenRequest dealsRequest;
    public LinearLayout bottomContainer;
    public ScreenRequest extraRequest;
    public int displayMode = 1;
    public int selectedTab = 0;
    public int selectedIndex = 0;
    public final UiManager uiManager = UiManager.getInstance();
    public int upColor;
    public int downColor;
    public int flatColor;
    public boolean detailShowing;
    public String lastStockCode;
    public final AbstractListener quoteListener;
    public final TradeListener tradeListener;
    public final Handler uiHandler2;
    public int requestState;

    /**
     * 解析2990数据并刷新右侧数据。
     *
     * @param message 接收到的数据
     */
    public final void applyApi2990Data(byte[] message) {
        PacketReader reader = new PacketReader(message);
        int market = reader.readShort();
        int code = reader.readInt();

        // These two shorts are skipped to keep the reader aligned for Stock2990Vo.decode.
        reader.readShort();
        reader.readShort();

        Stock2990Vo stock2990Vo = new Stock2990Vo();
        // If decoding fails, stockVo is left untouched and only the reader is closed.
        if (stock2990Vo.decode(reader, market, code)) {
            StockVo.Api2990 api2990 = stockVo.getApi2990Data();
            api2990.kyr = stock2990Vo.kyr;
            api2990.kqr = stock2990Vo.kqr;
            api2990.sjzyts = stock2990Vo.sjzyts;
            api2990.jqjj = stock2990Vo.jqjj;
            api2990.jqzs = stock2990Vo.jqzs;
            api2990.jqjjbp = stock2990Vo.jqjjbp;
            api2990.ttmsyl = stock2990Vo.ttmsyl;
            //静态收益率
            if (stock2990Vo.slbsy != 0 && stock2990Vo.zx != 0) {
                // Price scaled down by decLen, then divided by slbsy. For example zx=12345,
                // decLen=2, slbsy=5 gives 123.45 / 5 = 24.69. Both operands are checked for zero
                // first, and a NaN result is forced to 0.
                float dec = stock2990Vo.zx / (float) Math.pow(10, stock2990Vo.decLen) / stock2990Vo.slbsy;
                api2990.jtsyl = dec;
            } else {
                api2990.jtsyl = 0;
            }
            if (Float.isNaN(api2990.jtsyl)) {
                api2990.jtsyl = 0;
            }
            int actual_occupy_day = stock2990Vo.actual_occupy_day;
            // Falls back to zshou when zx is 0.
            int temp = stock2990Vo.zx != 0 ? stock2990Vo.zx : stock2990Vo.zshou;
            String sStrTemp = PriceFormat.formatIntOrBlank(temp, stock2990Vo.decLen);
            if (!"--".equals(sStrTemp)) {
                DecimalFormat df = new DecimalFormat("0.000");
                BigDecimal bd_sshou = new BigDecimal(sStrTemp);
                BigDecimal bd_hundrd = new BigDecimal(100);
                BigDecimal bd_day = new BigDecimal(actual_occupy_day);
                BigDecimal bd_year = new BigDecimal(365);
                // value * days / 365, rounded half-up to 6 places, plus 100. For example "101.500"
                // with 73 days gives 20.3 + 100, formatted "120.300". When the price formats as
                // "--", lastStockCode keeps its previous value and that value still goes to ghj.
                BigDecimal divide = bd_sshou.multiply(bd_day).divide(bd_year, 6, BigDecimal.ROUND_HALF_UP).add(bd_hundrd);
                lastStockCode = df.format(divide.doubleValue());
            }
            if (chartContainer.getDataModel().getZfValue() != null) {
                String pendType = chartContainer.getDataModel().getZfValue();
                pendingIndex = 0;
                // Only unsigned digit strings are scaled by 100 and rounded half-up, so "12"
                // yields 1200. Anything else leaves pendingIndex at 0. A null value keeps the
                // previous pendingIndex.
                if (TextUtils.isDigitsOnly(pendType)) {
                    DecimalFormat df = new DecimalFormat("0.000");
                    BigDecimal bd_zhamghi = new BigDecimal(pendType);
                    bd_zhamghi = bd_zhamghi.multiply(new BigDecimal(100));
                    String ret = df.format(bd_zhamghi.doubleValue());
                    BigDecimal bd_ret = new BigDecimal(ret);
                    bd_ret = bd_ret.setScale(0, BigDecimal.ROUND_HALF_UP);
                    pendingIndex = bd_ret.intValue();
                }
            }
            api2990.zdbp = pendingIndex;
            api2990.ghj = lastStockCode;
            // The chained assignment also keeps the value in avgPriceUpdownBp.
            api2990.zdjjbp = avgPriceUpdownBp = stock2990Vo.avg_price_updown_bp;
            reader.close();
            refreshDetailViews();
            bottomFastWidget.setActualDay(api2990.sjzyts);
        } else {
            reader.close();
        }
    }

    /**
     * 解析2976数据
     *
     * @param message 接收到的数据
     */
    public final void applyApi2976(byte[] message) {
        if (stockVo == null) {
            return;
        }
        if (message == null) {
            return;
        }
        PacketReader reader = new PacketReader(message);
        try {
            // Fourteen shorts and two ints precede the record count and are skipped unread.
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
            StockVo.Api2977 api = stockVo.getmApi2976();

            reader.readInt();
            reader.readInt();
            int bsTrade = reader.readShort();
            // The list is cleared before decoding. If decoding throws, the exception is dropped
            // and only the items decoded so far remain.
            api.items.clear();
            for (int i = 0; i < bsTrade; i++) {
                ShortThreadVo vo = new ShortThreadVo();
                vo.decode2976(reader);
                vo.code = stockVo.getCode();
                vo.name = stockVo.getName();
                // Inserting at index 0 stores items in reverse of their order in the stream.
                api.items.add(0, vo);
            }
            stockVo.setmApi2976(api);
        } catch (Exception e) {
        }
        reader.close();
    }

    public void unregisterMinChartRequest() {
        // Pending message 5 is removed even when no stock is set.
        uiHandler2.removeMessages(5);
        if (stockVo == null)
            return;
        StockChartContainer.ChartSwitchType switchType = chartContainer.getSwitchType();
        if (switchType == StockChartContainer.ChartSwitchType.MIN_CHART || switchType == StockChartContainer.ChartSwitchType.BOND_DEAL
                || switchType == StockChartContainer.ChartSwitchType.BOND_QUOTE) {
            // The unregister packet is sent only in the minute, bond-deal or bond-quote views and
            // only with trade rights. The shared trade request is cleared before sending.
            if (hasTradeRight(stockVo)) {
                // 取消注册2915推送
                bondRequest = new ScreenRequest();
                bondRequest.tag = "mUnRegist2915Req";
                PacketWriter writer = new PacketWriter(2915);
                writer.writeString(stockVo.getCode());
                writer.writeByte(1);
                bondRequest.addPacket(writer);
                registRequestListener(bondRequest);
                AppContext.getInstance().tradeRequest = null;

                sendRequest(bondRequest);
            }
        }
    }

    public final void unregisterQuoteListeners() {
        // Only the first item's code is unsubscribed, and listeners stay registered when the list
        // is null or empty.
        if (quoteItems != null && !quoteItems.isEmpty()) {
            String code = quoteItems.get(0).a;
            QuoteManager.getInstance().removeListener(quoteListener);
            QuoteManager.getInstance().removeListener(tradeListener);
            ChartSubscriptionManager.getInstance().unsubscribeQuote(new String[]{quoteItems.get(0).a}, "_ti");
            ChartSubscriptionManager.getInstance().unsubscribeChart(new String[]{quoteItems.get(0).a}, "ChartTypeOneDay");
        }
    }

    /**
     * 解析2994分级基金数据
     *
     * @param message 接收到的数据
     */
    public final void applyApi2994Data(byte[] message) {
        PacketReader reader = new PacketReader(message);
        StockVo.Api2994 fund = stockVo.getApi2994Data();

        int fundType = reader.readSignedByte();
        fund.fundType = fundType;
        int premium = reader.readInt();
        // Fields are read in fixed order with 3, 4, 2 and 2 decimal places. One extra int is read
        // only for fund type 0 or 1.
        fund.premiumPrice = PriceFormat.formatIntOrBlank(premium, 3);
        int realTimeValue = reader.readInt();
        fund.montherFundRealTimeValue = PriceFormat.formatIntOrBlank(realTimeValue, 4);
        int riseLimit = reader.readInt();
        fund.upMontherFundRise = PriceFormat.formatIntOrBlank(riseLimit, 2);
        int downLimit = reader.readInt();
        fund.downMontherFundDown = PriceFormat.formatIntOrBlank(downLimit, 2);
        if (fundType == 0) {
            int hideProfit = reader.readInt();
            fund.hideProfit = PriceFormat.formatIntOrBlank(hideProfit, 3);
        } else if (fundType == 1) {
            int leverage = reader.readInt();
            fund.priceLeverage = PriceFormat.formatIntOrBlank(leverage, 3);
        }
        reader.close();
        chartContainer.getMinChartContainer().notifyHeaderViewChanged();

    }

    /**
     * 解析2987行权数据
     *
     * @param message 接收到的数据
     */
    public final void applyApi2987(byte[] message) {
        PacketReader reader = new PacketReader(message);
        reader.readInt();
        reader.readShort();
        // Only the first record is read when the count is positive. Its two leading strings are
        // skipped.
        if (reader.readShort() > 0) {
            reader.readString();
            reader.readString();
            int execPrice = reader.readInt();
            int execDecLen = reader.readSignedByte();
            int execRightDay = reader.readInt();
            stockVo.setApi2987ExecRightDay(execRightDay);
            stockVo.setApi2987ExecPrice(execPrice);
            stockVo.setApi2987ExecDelen(execDecLen);
        }
        reader.close();
    }

    public final void handleQuotePush(byte[] data) {
        if (stockVo == null)
            return;
        PacketReader reader = new PacketReader(data);
        int code = reader.readInt();
        // A push is applied only when this count is 1 and the code string matches the current
        // stock. A mismatch also cancels the trade request.
        if (reader.readShort() != 1) {
            reader.close();
            return;
        }
        reader.readShort();
        if (!reader.readString().equals(stockVo.getCode())) {
            cancelTradeRequest();
            reader.close();
            return;
        }
        if (code == TRADE_FLAGS[0]) {
            int newCp = reader.readInt();
            int newPrice = reader.readInt();
            if (stockVo.getCp() != newCp) {
                stockVo.setCp(newCp);

                if (chartContainer.getSwitchType() == StockChartContainer.ChartSwitchType.MIN_CHART) {
                    updateDrawRange();
                    chartContainer.getMinChartContainer().getTreadPriceView().postInvalidate();
                }
            }
            stockVo.setZxj(newPrice);
            chartContainer.refreshData();
            landTitle.postInvalidate();
            chartContainer.getmPriceView().postInvalidate();
            // 刷新最高最低值
            if (newPrice > 0) {
                // A single price can raise the high or lower the low, not both. Non-positive
                // prices never touch either.
                if (newPrice > stockVo.getmUp()) {
                    stockVo.setmUp(newPrice);
                    chartContainer.getmDetailView().postInvalidate();
                } else if (newPrice < stockVo.getmDp()) {
                    stockVo.setmDp(newPrice);
                    chartContainer.getmDetailView().postInvalidate();
                }
            }
        } else if (code == TRADE_FLAGS[1]) {
            reader.readString();
            int msgType = reader.readSignedByte();
            int decLen = reader.readSignedByte();
            int newCp = reader.readInt();
            int buySize = reader.readInt();
            // Message types 5, 7, 8 and 17 never replace the comparison price.
            if (msgType != 7 && msgType != 8 && msgType != 17 && msgType != 5 && stockVo.getCp() != newCp) {
                stockVo.setCp(newCp);
                if (chartContainer.getSwitchType() == StockChartContainer.ChartSwitchType.MIN_CHART) {
                    updateDrawRange();
                    chartContainer.getMinChartContainer().getTreadPriceView().postInvalidate();
                }
            }
            stockVo.setmDecimalLen(decLen);
            int newTime = reader.readInt();
            int price = reader.readInt();
            stockVo.setZxj(price);
            long Nt = ChartUtils.toLong(reader.readInt());
            // For bonds and repos, buySize is added to the cumulative volume Nt before any delta
            // is taken.
            if (buySize > 0 && (Functions.isBondStock(stockVo) || Functions.isRepoStock(stockVo))) {
                Nt += buySize;
            }
            int vc = reader.readInt();
            long NP = ChartUtils.toLong(reader.readInt());
            int vl = reader.readInt();
            long NS = stockVo.getNP2978();
            long NT2978 = stockVo.getCjl2978();

            int buyPrice = price;
            // In after-hours trading or auction-price mode the row shows vl instead of the trade
            // price.
            if (Functions.isAfterHoursStatus(stockVo.getStockExtendedStatus()) && stockVo.getStock3302Vo().isAfterHoursTrading()) {
                buyPrice = vl;
            } else if (Functions.usesAuctionPrice(stockVo)) {
                buyPrice = vl;
            }

            int oldVal = 0;
            // oldVal comes from column 7 of the newest cached deal row, which holds the previous
            // vl. With no usable row it equals vl, so np becomes 0.
            if (stockVo.getMinDealData() != null && stockVo.getMinDealData().size() > 0
                    && ((int[]) stockVo.getMinDealData().get(stockVo.getMinDealData().size() - 1)).length > 7) {
                oldVal = ((int[]) stockVo.getMinDealData().get(stockVo.getMinDealData().size() - 1))[7];
            } else {
                oldVal = vl;
            }
            int np = vl - oldVal;
            int dealState = 1;
            if (Math.abs(np) <= vc) {
                // Splits vc by the change np into two parts: out = (vc + np) / 2 with integer
                // truncation, in = vc - out. For example vc=10, np=4 gives out=7, in=3, and with a
                // positive price dealState is 3. A change larger than vc in either direction falls
                // through to state 1.
                int out = (vc + vl - oldVal) / 2;
                int in = vc - out;
                if (out == 0 && in > 0)
                    dealState = 6;
                else if (out > 0 && in == 0)
                    dealState = 5;
                else if (price > 0) {
                    if (out > in)
                        dealState = 3;
                    else if (out < in)
                        dealState = 2;
                    else
                        dealState = 8;
                } else {
                    if (out <= in) {
                        if (out < in)
                            dealState = 4;
                        else
                            dealState = 7;
                    } else
                        dealState = 1;
                }
            } else {
                dealState = 1;
            }

            // 缓存的成交量为0时, 只在集合竞价时段内计算本次推送的数量
            int[] tData = new int[9];
            tData[0] = newTime;
            tData[1] = buyPrice;
            // When the cached cumulative volume is 0, a volume delta is recorded only with
            // pre-open deals enabled, a non-zero Nt, a changed time and a previous push time in
            // (91500, 92500]. The delta is then all of Nt.
            if (NT2978 == 0) {
                // getPushTime must be read here, before savePushTime further down overwrites it
                // with newTime.
                int oldTime = stockVo.getPushTime();
                if (AppConfig.isPreOpenDealEnabled() && Nt != 0 && newTime != oldTime) {
                    if (oldTime > 91500 && oldTime <= 92500) {
                        tData[2] = (int) (Nt - NT2978);
                    } else {
                        tData[2] = 0;
                    }

                } else {
                    tData[2] = 0;
                }
            } else {
                tData[2] = (int) (Nt - NT2978);
            }
            if (Functions.isBondStock(stockVo)) {
                tData[2] = tData[2] * stockVo.getUnit();
            }
            tData[3] = ChartUtils.getPriceColor(buyPrice, newCp);
            if (NP > NS) {
                tData[4] = -11753174;
            } else {
                tData[4] = -1099463;
            }
            tData[5] = np;
            tData[6] = dealState;
            tData[7] = vl;

            // 填充五档数据
            int[][] mMinFiveRangeDatas = new int[10][3];
            // Each pass reads four ints per level in a fixed order: first-side price, second-side
            // price, first-side volume, second-side volume. First-side rows fill 4 down to 0 and
            // second-side rows fill 5 up to 9, so level i=0 lands in rows 4 and 5. dealsData keeps
            // the flat form [2i]=first price, [2i+1]=first volume, [10+2i]=second price,
            // [11+2i]=second volume.
            int[] dealsData = new int[20];
            for (int i = 0; i < 5; i++) {
                mMinFiveRangeDatas[4 - i][0] = reader.readInt();
                dealsData[i * 2] = mMinFiveRangeDatas[4 - i][0];
                mMinFiveRangeDatas[i + 5][0] = reader.readInt();
                dealsData[i * 2 + 10] = mMinFiveRangeDatas[i + 5][0];
                mMinFiveRangeDatas[4 - i][1] = reader.readInt();
                dealsData[i * 2 + 1] = mMinFiveRangeDatas[4 - i][1];
                mMinFiveRangeDatas[i + 5][1] = reader.readInt();
                dealsData[i * 2 + 10 + 1] = mMinFiveRangeDatas[i + 5][1];
                mMinFiveRangeDatas[4 - i][2] = ChartUtils.getPriceColor(mMinFiveRangeDatas[4 - i][0], newCp);
                mMinFiveRangeDatas[i + 5][2] = ChartUtils.getPriceColor(mMinFiveRangeDatas[i + 5][0], newCp);
            }

            if (AppConfig.isPreOpenDealEnabled()) {
                if (stockVo.getMinLength() < stockVo.getMinTotalPoint()) {
                    // A pre-open row is built only while the minute series is incomplete and both
                    // sides' level-0 prices are equal and non-zero.
                    if (dealsData[0] == dealsData[10] && dealsData[0] != 0) {
                        long[] s = new long[7];
                        int tempPrice = dealsData[0];
                        s[0] = newTime;
                        s[1] = tempPrice;
                        long match = dealsData[1];
                        s[2] = match;
                        long bid = dealsData[3];
                        long ask = dealsData[4];
                        // A positive dealsData[3] with a zero dealsData[4] marks the row by
                        // negating the price, so s[5] colors by the absolute value.
                        if (bid > 0 && ask == 0) {
                            s[1] = -tempPrice;
                            s[3] = bid;
                        } else {
                            s[3] = ask;
                        }
                        // Takes the last four digits of newTime as two two-digit fields. For
                        // example newTime=92030 gives (20 - 15) * 60 + 30 = 330.
                        s[4] = ((newTime % 10000) / 100 - 15) * 60 + (newTime % 100);
                        s[5] = ChartUtils.getPriceColor(Math.abs(tempPrice), stockVo.getCp());
                        Functions.log("MinDetail", String.format("push time:%d,price:%d,matchVol:%d,unmatchVol:%d", s[0], s[1], s[2], s[3]));
                        long[] latest = stockVo.getStock3320Vo().getLatestPushItem();
                        // The row is saved only when it differs in time, price or either volume
                        // from the latest saved push item.
                        if (latest == null || (latest[0] != s[0] || latest[1] != s[1] || latest[2] != s[2] || latest[3] != s[3])) {
                            stockVo.saveBeforeTradeData(s);
                            Functions.log("MinDetail", "This is a same data");
                        }
                    }
                }
            }

            stockVo.savePushTime(newTime);
            // Flag column 8 is set to 1 only when rows 4 and 5 match in both price and volume and
            // neither is zero.
            if (mMinFiveRangeDatas[4][0] != 0 && mMinFiveRangeDatas[4][0] == mMinFiveRangeDatas[5][0] && mMinFiveRangeDatas[4][1] != 0 && mMinFiveRangeDatas[4][1] == mMinFiveRangeDatas[5][1]) {
                tData[8] = 1;
            }
            // Only rows with a positive volume delta are kept. The list is capped at 20 rows,
            // dropping the oldest first.
            if (tData[2] > 0) {
                List mMinDealData = stockVo.getMinDealData();
                mMinDealData.add(tData);
                if (mMinDealData.size() > 20) {
                    mMinDealData.remove(0);
                }
            }
            // The cumulative values are stored only after tData[2] has been derived from the old
            // ones. They become the baseline the next push subtracts from.
            stockVo.set2940DealsData(dealsData, 2978);
            stockVo.setNP2978(NP);
            stockVo.setCjl2978(Nt);

            chartContainer.refreshData();

            stockVo.setMinFiveRange(mMinFiveRangeDatas);
            chartContainer.getmPriceView().postInvalidate();
            if (chartContainer.getBondContainer() != null) {
                chartContainer.getBondContainer().onSwitchDetailDataChange();
            }

            if (chartContainer.getMinChartContainer() != null) {
                if (chartContainer.getMinChartContainer().getTradeVolumnView() != null)
                    chartContainer.getMinChartContainer().getTradeVolumnView().postInvalidate();
            }
            // 刷新最高最低值
            if (price > 0) {
                if (price > stockVo.getmUp()) {
                    stockVo.setmUp(price);
                    chartContainer.getmDetailView().postInvalidate();
                } else if (price < stockVo.getmDp()) {
                    stockVo.setmDp(price);
                    chartContainer.getmDetailView().postInvalidate();
                }
            }
            if (!hasTradeRight(stockVo) && !hasMarketRight(stockVo)) {
                chartContainer.getMinChartContainer().getDetailSwitchView().updateData(MinChartDetailSwitchView.DataType.TRADE_QUEUE_DATA);
            }
            chartContainer.getMinChartContainer().getDetailSwitchView().updateData(MinChartDetailSwitchView.DataType.DEAL_DETAIL_DATA);
            landTitle.postInvalidate();
        }
        // Header and popup refresh run for every accepted push, including codes matching neither
        // entry of TRADE_FLAGS.
        headerTitleView.refreshTitle();
        refreshDetailViews();
        reader.close();
    }

    /**
     * 刷新详情弹窗中的数据
     */
    public void refreshDetailViews() {
        // Runs only while the popup is showing the detail content view.
        if (popupWindow != null && popupWindow.isShowing() && popupWindow.getContentView() == contentView) {
            if (tabViews != null) {
                String[] data = stockVo.getDetailData();
                int[] colors = stockVo.getDetailDataColor();

                if (Functions.isConvertibleBond(stockVo)) {
                    DetailTableBase mDetailTable = null;
                    if (Functions.isConvertibleBond(stockVo)) {
                        mDetailTable = new ConvertibleBondDetailTable();
                    } else if (stockVo.getStockExtendRank() == 140) {
                        mDetailTable = new ReitDetailTable();
                    }
                    mDetailTable.refresh2(stockVo);
                    data = mDetailTable.values;
                    colors = mDetailTable.colors;
                    refreshApi3329Header();
                }
                if (AppConfig.isDetailTrimEnabled()) {
                    if (Functions.isSpecialStatus(stockVo.getStockExtendedStatus()) || Functions.isSpecialCode(stockVo.getCode())) {
                        // The same index is removed from values and colors so the two stay
                        // aligned. A null result keeps the untrimmed array.
                        String[] strArr = UrlHostExtractor.removeAt(data, 13);
                        if (strArr != null) {
                            data = strArr;
                        }
                        int[] iArr = UrlHostExtractor.removeAt(colors, 13);
                        if (iArr != null) {
                            colors = iArr;
                        }
                    }
                }
                // Tabs are filled only when both arrays cover every tab, stopping at the first
                // null tab.
                if (tabViews.length <= data.length && tabViews.length <= colors.length) {
                    int i = 0;
                    while (i < tabViews.length && tabViews[i] != null) {
                        tabViews[i].setText(data[i]);
                        tabViews[i].setTextColor(colors[i]);
                        i++;
                    }
                }
            }
        }
    }

    public void refreshApi3329Header() {
        // The header is hidden for an empty name or "--". The name is always drawn in the flat
        // color and the other two texts by the sign of getZhangFu.
        if (TextUtils.isEmpty(stockVo.getApi3329Data().getName()) || "--".equals(stockVo.getApi3329Data().getName())) {
            nameLayout.setVisibility(View.GONE);
            return;
        }
        nameLayout.setVisibility(View.VISIBLE);
        nameText.setText(stockVo.getApi3329Data().getName());
        nameText.setTextColor(flatColor);
        changeText.setText(stockVo.getApi3329Data().getZhangFuPercent());
        priceText.setText(stockVo.getApi3329Data().getPrice());

        if (stockVo.getApi3329Data().getZhangFu() > 0) {
            changeText.setTextColor(upColor);
            priceText.setTextColor(upColor);
        } else if (stockVo.getApi3329Data().getZhangFu() < 0) {
            changeText.setTextColor(downColor);
            priceText.setTextColor(downColor);
        } else {
            changeText.setTextColor(flatColor);
            priceText.setTextColor(flatColor);
        }
    }
}
