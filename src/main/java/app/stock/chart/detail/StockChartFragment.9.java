package app.stock.chart.detail;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.trade.args.CommonHelper;
import app.ads.AppSettings2;
import app.ads.ConfigStore;
import app.ads.LoginCallbacks;
import app.ads.StatusListener;
import app.request.NetworkManager;
import app.net.protocol.BinaryResponse;
import app.net.protocol.MapRequest;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.push.AppContext;
import app.format.AppConfig;
import app.ui.theme.BaseStockPage;
import stock.detail.table.ReitDetailTable;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.trade.packet.TradeManager;
import app.client.core.util.AppFeatures;
import app.format.DensityUtil;
import app.client.core.util.QuoteFormat;
import app.format.PriceFormat;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.SanBanFaXing;
import com.android.dazhihui.ui.model.stock.SanBanYaoYue;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.FastTradeWidget;
import com.android.dazhihui.ui.widget.FixedPopupWindow;
import com.android.dazhihui.ui.widget.HistoryMinChartView;
import com.android.dazhihui.ui.widget.IndexStockChartBottomWidget;
import com.android.dazhihui.ui.widget.PopupMenu;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.StockLandTitle;
import com.android.dazhihui.ui.widget.dzhrefresh.StockRefreshViewPager;
import com.android.dazhihui.ui.widget.stockchart.FastDealMenu;
import com.android.dazhihui.ui.widget.stockchart.FastDealsView;
import com.android.dazhihui.ui.widget.stockchart.MinChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer.ChartSwitchType;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderTitleView;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.BondContainer;
import com.android.dazhihui.ui.widget.stockchart.bond.BondDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.Functions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Vector;

import org.json.JSONObject;

/**
 * 分时页
 */

public class StockChartFragment extends BaseStockPage implements PullToRefreshBase.i_2, ReitDetailTable.TableListener, View.OnClickListener, StockChartPager.PagerListener, NetworkManager.HubListener,
        LoginCallbacks, SuitabilityFlow.TradeCallback, FastTradeWidget.FastTradeListener, StockBottomFastWidget.ToggleListener, StatusListener,
        StockBottomFastWidget.ThemeListener, StockBottomFastWidget.ActionCallback, IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,
        IBondDetailSwitchView.BondDetailSwitchViewPullDownListener {
    /**
     * This array and popMenuIconsWhite share the same order, so an index means the same menu item
     * in both. Only the third icon differs by theme.
     */
    public static final int[] popMenuIcons = new int[]{
            R.drawable.stockchart_popmenu_buy,
            R.drawable.stockchart_popmenu_sell,
            R.drawable.stockchart_popmenu_captial_blackstyle};
    public static final int[] popMenuIconsWhite = new int[]{
            R.drawable.stockchart_popmenu_buy,
            R.drawable.stockchart_popmenu_sell,
            R.drawable.stockchart_popmenu_captial_whitestyle};
    /**
     * This flag is static, so it is shared by every instance of this fragment.
     */
    public static boolean firstShow = true;
    public ScreenRequest tradeRequest;
    public ScreenRequest minChartRequest;
    public ScreenRequest autoRequest;
    public MapRequest bondStatus;
    public ScreenRequest dealRequest;
    public ScreenRequest capitalFourRequest;
    public ScreenRequest bondExtraRequest;
    public ScreenRequest bondRequest;
    public ScreenRequest bondLevel2Request;
    public ScreenRequest infoRequest;
    public ScreenRequest bondQuoteRequest;
    public ScreenRequest deal1Request;
    public ScreenRequest bondDetailRequest;
    public ScreenRequest fundRequest;
    //图表容器
    public StockChartContainer chartContainer;
    public StockChartHeaderTitleView headerTitleView;
    public StockVo stockVo;
    public FixedPopupWindow popupWindow;
    public ScreenRequest extraRequest;
    public FixedPopupWindow confirmPopup;
    public StockLandTitle landTitle;
    public ScreenRequest dealDetailRequest;
    public ScreenRequest detailRequest2;
    public String[] rowLabels;
    public ScreenRequest batchRequest;
    public StockChartPager chartPager;
    public IndexStockChartBottomWidget indexBottomWidget;
    public StockBottomFastWidget bottomFastWidget;
    public long lastRequestTime;
    public HistoryMinChartView minChartView;
    public FastDealsView fastDealsView;
    public ScreenRequest quoteRequest;
    public FastDealMenu fastDealMenu;
    public String[] orderTypeLabels;
    public PopupMenu popupMenu;
    public ScreenRequest infoRequest1;
    public Button buyButton;
    public ScreenRequest indexRequest;
    public String[] actionLabels;
    public ScreenRequest activeRequest;
    public ScreenRequest depthRequest;
    public ScreenRequest cjRequest;
    public ScreenRequest dataRequest;
    public String[] tabTitles2;
    public View bottomBar;
    public ScreenRequest klineRequest;
    public ScreenRequest capitalPlan;
    public StockRefreshViewPager refreshPager;
    public ScreenRequest kChartRequest;
    public View bottomLayout;
    public ScreenRequest detailRequest3;
    public ScreenRequest extendedRequest;
    public ScreenRequest capitalRequest;
    public ScreenRequest orderRequest;
    public ScreenRequest cbRequest;
    public ScreenRequest detailRequest4;
    public int pageIndex = 1;
    public int selectedIndex = 0;
    public int retryCount = 0;
    public final AppConfig dataManager = AppConfig.getInstance();
    public boolean dataLoaded;
    public int screenOrientation;
    public PageState pageState;
    public int bgColor;
    public int upColor;
    public int cancelTextColor;
    public int missedPushCount;
    public boolean isPaused;
    public boolean firstLoadFlag;
    public final Handler uiHandler;
    public int lastOffset;
    public final View.OnClickListener clickListener;

    /**
     * STOP blocks view updates in handleResponse and stops the refresh timers from being
     * rescheduled.
     */
    public enum PageState {
        RESUME,
        STOP
    }

    @Override
    public void handleResponse(Requestable baseRequest1, Response baseStruct1) {
        super.handleResponse(baseRequest1, baseStruct1);
        // While stopped, no response updates the page. A 2978 packet with data additionally
        // cancels the trade request and unregisters the minute chart request.
        if (pageState == PageState.STOP) {
            if (baseStruct1 instanceof Packet) {
                Packet.Payload payload = ((Packet) baseStruct1).payload;
                if (payload != null && payload.data != null && payload.code == 2978) {
                    cancelTradeRequest();
                    unregisterMinChartRequest();
                }
            }
            return;
        }
        if (baseStruct1 instanceof Packet) {
            // A null request also lands in this list whenever any listed field is still null. Such
            // packets then go through the code switch below rather than the null-request branch
            // further down.
            if (baseRequest1 == autoRequest || baseRequest1 == quoteRequest || baseRequest1 == activeRequest
                    || baseRequest1 == detailRequest2 || baseRequest1 == batchRequest || baseRequest1 == dealDetailRequest
                    || baseRequest1 == cjRequest || baseRequest1 == dataRequest || baseRequest1 == klineRequest
                    || baseRequest1 == capitalPlan || baseRequest1 == kChartRequest || baseRequest1 == indexRequest
                    || baseRequest1 == cbRequest || baseRequest1 == detailRequest4 || baseRequest1 == minChartRequest
                    || baseRequest1 == tradeRequest || baseRequest1 == detailRequest3
                    || baseRequest1 == depthRequest || baseRequest1 == extendedRequest || baseRequest1 == bondRequest
                    || baseRequest1 == extraRequest) {
                Packet packet = (Packet) baseStruct1;
                // Packets without a payload or data are dropped before any request flag is read.
                if (packet.payload == null || packet.payload.data == null) {
                    return;
                }
                // extra must be a non-null Boolean here, or the unboxing throws. True means the
                // refresh indicator is finished on this reply.
                if (baseRequest1 == dealDetailRequest && (Boolean) (dealDetailRequest.extra)) {
                    refreshPager.completeRefresh();
                }
                boolean isDataRequest = false;
                // Any activeRequest reply resets missedPushCount. It also sets isDataRequest,
                // which tells the 2922, 2923, 2924 and 2965 parsers to treat the data as a full
                // load rather than an update at an offset.
                if (baseRequest1 == activeRequest) {
                    missedPushCount = 0;
                    if ((Boolean) (activeRequest.extra)) {
                        ChartSwitchType switchType = chartContainer.getSwitchType();
                        // The refresh indicator is completed only by a packet code that matches
                        // the visible chart. Minute and bond deal or quote views finish on 2940 or
                        // 2942; the K-line view finishes on 2933 or 2944.
                        if (switchType == ChartSwitchType.MIN_CHART || switchType == ChartSwitchType.BOND_DEAL
                                || switchType == ChartSwitchType.BOND_QUOTE) {
                            if (packet.payload.code == 2940 || packet.payload.code == 2942) {
                                refreshPager.completeRefresh();
                            }
                        } else if (switchType == ChartSwitchType.KLINE_CHART) { //K线
                            if (packet.payload.code == 2933 || packet.payload.code == 2944) {
                                refreshPager.completeRefresh();
                            }
                        }
                    }
                    isDataRequest = true;
                }
                byte[] data = packet.payload.data;
                // Empty data is skipped for every request except quoteRequest. For quoteRequest,
                // an empty 2939 reply is meaningful: it may drop the stock from the browsed list
                // below.
                if (data != null && (data.length != 0 || baseRequest1 == quoteRequest)) {
                    int s = packet.payload.code;
                    if (s == 2939) {
                        if (stockVo != null) {
                            // An empty 2939 reply removes the code from browsed stocks, unless the
                            // code has a name stored under keyboard_selfstock_name.
                            if (data.length == 0) {
                                Activity activity = getActivity();
                                View mainView = activity.getWindow().getDecorView();
                                if (!activity.isFinishing() && mainView != null) {
                                    String temp = ConfigStore.getInstance().get("keyboard_selfstock_name", stockVo.getCode());
                                    if (TextUtils.isEmpty(temp)) {
                                        SelfSelectedStockManager.getInstance().removeBrowseStock(stockVo.getCode());
                                    }
                                }
                            } else {
                                // Fields must be read in wire order. message holds two bytes, a
                                // short and five ints. Index 0 is the type, 1 the decimal length,
                                // 3 the real base price, 4 and 5 the limit values, and 7 the
                                // alternate base price.
                                PacketReader reader = new PacketReader(data);
                                // 2939
                                String code = reader.readString();
                                String name_temp = reader.readString();
                                // A reply for a code other than the current stock is discarded
                                // without touching stockVo.
                                if (!code.equals(stockVo.getCode())) {
                                    reader.close();
                                } else {
                                    int[] message = new int[]{reader.readByte(), reader.readByte(), reader
                                            .readShort(), reader.readInt(), reader.readInt(), reader.readInt(), reader.readInt(),
                                            reader.readInt()};
                                    stockVo.setmData2939(message);
                                    int mDecimal = message[1];
                                    stockVo.setmDecimalLen(mDecimal);
                                    int l = reader.readByte();
                                    int unit = reader.readInt();
                                    stockVo.setUnit(unit);
                                    // The mask keeps the rank in 0..255 instead of letting a high
                                    // byte turn negative.
                                    int mStockExtendRank = reader.readByte() & 0xff;
                                    // Any failure while reading these trailing fields is
                                    // swallowed. Fields already set keep their values, and the
                                    // reader is closed either way; the fields read before this
                                    // block are always applied.
                                    try {
                                        int mStockStatus = reader.readShort();//状态
                                        stockVo.setmStockStatus(mStockStatus);
                                        int mRatioAH = reader.readInt();
                                        String mCodeAH = reader.readString();
                                        stockVo.setmRatioAH(mRatioAH);
                                        stockVo.setmCodeAH(mCodeAH);
                                        int tradeNumForNewThreeMarket = reader.readShort();
                                        int transferWay = reader.readByte();
                                        stockVo.setTransferWay(transferWay);
                                        stockVo.setTradeNumForNewThreeMarket(tradeNumForNewThreeMarket);

                                        long mStockExtendedStatus = reader.readLong();
                                        stockVo.setStockExtendedStatus(mStockExtendedStatus);
                                        stockVo.setSecuritiesDelayTime(reader.readShort());
                                        stockVo.setTransactionStatus(reader.readByte());
                                        //2939扩展部分解析
                                        stockVo.getStockStaticForParse().parse2939EndPart(reader);

                                    } catch (Exception ignored) {
                                    } finally {
                                        reader.close();
                                    }

                                    String mRiseLimit = PriceFormat.formatPrice(message[4], mDecimal);
                                    String mDownLimit = QuoteFormat.format(message[5], mDecimal);
                                    stockVo.setRiseLimit(mRiseLimit);
                                    stockVo.setDownLimit(mDownLimit);
                                    stockVo.setStockExtendRank(mStockExtendRank);

                                    // This is captured before setType, so the XOR below sees a
                                    // move between bond and non-bond charts. Leaving a bond chart
                                    // switches to MIN_CHART; entering one switches to BOND_DEAL.
                                    boolean wasBondChart = Functions.isBondChart(stockVo);
                                    boolean isTypeChanged;
                                    if (message[0] != stockVo.getType()) {
                                        stockVo.setType(message[0]);
                                        if (bottomFastWidget != null) {
                                            bottomFastWidget.updateStockInfo();
                                        }
                                        requestChartData(false, false);
                                        // When the type changes, the bottom widget is shown only
                                        // in portrait and hidden in landscape.
                                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                            if (bottomFastWidget != null) {
                                                bottomFastWidget.setVisibility(View.VISIBLE);
                                                bottomFastWidget.onShow();
                                            }
                                        } else {
                                            if (bottomFastWidget != null) {
                                                bottomFastWidget.setVisibility(View.GONE);
                                                bottomFastWidget.onHide();
                                            }
                                        }
                                        if (chartContainer != null) {
                                            if (Functions.isBondChart(stockVo) ^ wasBondChart) {
                                                if (wasBondChart) {
                                                    chartContainer.switchTo(ChartSwitchType.MIN_CHART);
                                                } else {
                                                    chartContainer.switchTo(ChartSwitchType.BOND_DEAL);
                                                }
                                            }
                                        }
                                        isTypeChanged = true;
                                    } else {
                                        if (bottomFastWidget != null) {
                                            bottomFastWidget.updateStockInfo();
                                        }
                                        isTypeChanged = false;
                                    }
                                    // firstLoadFlag allows one extra chart request, and only on
                                    // the first 2939 for special stocks. It is cleared just after,
                                    // so later 2939 replies never repeat it.
                                    if (firstLoadFlag && (Functions.isSpecialStatus(stockVo.getStockExtendedStatus())
                                            || SanBanFaXing.isSanBanFaXing(stockVo) || SanBanYaoYue.isSanBanYaoYue
                                            (stockVo) || Functions.isSpecialStock(stockVo))) {
                                        requestChartData(false, false);
                                    }
                                    firstLoadFlag = false;
                                    boolean isRong = l == 1;
                                    stockVo.setName(name_temp);
                                    stockVo.setLoanable(isRong);
                                    if ((chartContainer.getSwitchType() == ChartSwitchType.MIN_CHART)) {
                                        chartContainer.resetMinChart();
                                    }
                                    //昨收
                                    int cpForZ = message[3];
                                    stockVo.setReallyCp(cpForZ);
                                    // For types where usesSettlePrice holds, a nonzero message[7]
                                    // replaces message[3] as the base price, while reallyCp keeps
                                    // message[3]. For example, message[3]=1000 and message[7]=1010
                                    // give cp 1010 and reallyCp 1000; message[7]=0 leaves cp at
                                    // 1000.
                                    if (Functions.usesSettlePrice(message[0]) && message[7] != 0) {
                                        cpForZ = message[7];
                                    }
                                    updateChart(isTypeChanged);
                                    chartContainer.refreshViews();
                                    if (stockVo.getCp() != cpForZ) {
                                        stockVo.setCp(cpForZ);
                                        // The draw range is recomputed and the price view redrawn
                                        // only when the base price actually changed and the minute
                                        // chart is showing.
                                        if ((chartContainer.getSwitchType() == ChartSwitchType.MIN_CHART)) {
                                            updateDrawRange();
                                            chartContainer.getMinChartContainer().getTreadPriceView().postInvalidate();
                                        }
                                    }
                                    headerTitleView.setNameAndCode(stockVo.getName(), stockVo.getCode());
                                    headerTitleView.setHasRong(isRong);
                                    StockVo vo = stockVo;
                                    // 可转债且状态第14位为1时显示底栏
                                    boolean mShowCBAD = vo != null && Functions.isConvertibleBond(vo.getType(),
                                            vo.getMarketType()) && (vo.getmStockStatus() >>>
                                            14 & 1) == 1;
                                    if (mShowCBAD) {
                                        bottomBar.setVisibility(View.VISIBLE);
                                        if (stockVo != null) {
                                            // A new 2997 request is sent on every 2939 reply that
                                            // meets this condition. Its reply reaches
                                            // parse2997Data because extendedRequest is in the list
                                            // above.
                                            extendedRequest = new ScreenRequest();
                                            PacketWriter writer = new PacketWriter(2997);
                                            writer.writeString(stockVo.getCode());
                                            extendedRequest.addPacket(writer);
                                            registRequestListener(extendedRequest);
                                            sendRequest(extendedRequest);
                                        }
                                    }
                                    requestExtendData(Functions.isSpecialStatus(stockVo.getStockExtendedStatus()), Functions.isSpecialStock(stockVo));
                                    // Operator precedence makes type 15 always qualify. Any other
                                    // type must pass all of these: not (type 0 with a special
                                    // code), not a bond kind unless type 10 or 42, not a
                                    // convertible bond, and not type 3 or 12.
                                    if ((stockVo.getType() == 15 || (stockVo.getType() != 0 || !Functions.isSpecialCode(stockVo.getCode()))
                                            && (!Functions.isBondKind(stockVo.getType()) || stockVo.getType() == 10 || stockVo.getType() == 42)
                                            && !Functions.isConvertibleBond(stockVo.getType(), stockVo.getMarketType())
                                            && stockVo.getType() != 3 && stockVo.getType() != 12) && stockVo != null) {
                                        // orderRequest is not in the main list, so its reply is
                                        // handled by the orderRequest branch further down, which
                                        // also calls applyApi2990Data.
                                        orderRequest = new ScreenRequest();
                                        Vector<String> arr = new Vector<>();
                                        arr.add(stockVo.getCode());
                                        PacketWriter packetWriter1 = new PacketWriter(2990);
                                        packetWriter1.writeShort(106);
                                        packetWriter1.writeInt(0x06C00000);
                                        packetWriter1.writeStringList(arr);
                                        packetWriter1.tag = "分时-逆回购数据2990";
                                        orderRequest.addPacket(packetWriter1);
                                        registRequestListener(orderRequest);
                                        sendRequest(orderRequest);
                                    }
                                    landTitle.postInvalidate();
                                    // The trade row mode is recomputed only while both the bottom
                                    // widget and its trade layout are visible. The decimal length
                                    // is copied into the widget first.
                                    if (bottomFastWidget.getVisibility() == View.VISIBLE) {
                                        StockBottomFastWidget widget = bottomFastWidget;
                                        LinearLayout tradeLayout = widget.tradeLayout;
                                        if (tradeLayout != null && tradeLayout.getVisibility() == View.VISIBLE) {
                                            widget.mDecimalLen = widget.stockVo.getmDecimalLen();
                                            if (AppFeatures.isTradeSupported() && Functions.isStockType(widget.stockVo.getType())) {
                                                if (TradeManager.isLoggedIn()) {
                                                    widget.setTradeRowMode(35);
                                                } else if (widget.tradeType == 2) {
                                                    if (TextUtils.equals(widget.tradeFlag, "3")) {
                                                        widget.setTradeRowMode(35);
                                                    } else {
                                                        widget.setTradeRowMode(31);
                                                    }
                                                } else {
                                                    widget.showDefaultTradeRow();
                                                }
                                            } else if (Functions.isOptionType(widget.stockVo.getType()) && TradeManager.isLoggedIn()) {
                                                widget.setTradeRowMode(31);
                                            } else {
                                                widget.showDefaultTradeRow();
                                            }
                                        }
                                    }
                                    reader.close();
                                }
                            }
                        }
                    } else if (s == 2940) {
                        parseDetailData(data);
                        // Only a detailRequest4 reply chains the batch. The batch holds 2931 (from
                        // position, count 30), 2930, 2973 (with 4), and 2922, 2923 and 2924 from
                        // the current minute index. Each appendAndCreate call takes the previous
                        // writer, and the last writer is added with addPacket.
                        if (baseRequest1 == detailRequest4 && isTradeEnabled(stockVo)) {
                            batchRequest = new ScreenRequest();
                            PacketWriter writer = new PacketWriter(2931);
                            writer.writeString(stockVo.getCode());
                            writer.writeShort(stockVo.getApi2931().position);
                            writer.writeShort(30);
                            PacketWriter pktWriter = CommonHelper.appendAndCreate(batchRequest, writer, 2930);
                            pktWriter.writeString(stockVo.getCode());
                            batchRequest.addPacket(pktWriter);

                            PacketWriter pktWriter1 = new PacketWriter(2973);
                            pktWriter1.writeShort(4);
                            pktWriter1.writeString(stockVo.getCode());
                            pktWriter = CommonHelper.appendAndCreate(batchRequest, pktWriter1, 2922);
                            pktWriter.writeString(stockVo.getCode());
                            pktWriter.writeInt(stockVo.getMinIndex());

                            pktWriter = CommonHelper.appendAndCreate(batchRequest, pktWriter, 2923);
                            pktWriter.writeString(stockVo.getCode());
                            pktWriter.writeInt(stockVo.getMinIndex());
                            pktWriter = CommonHelper.appendAndCreate(batchRequest, pktWriter, 2924);
                            pktWriter.writeString(stockVo.getCode());
                            pktWriter.writeInt(stockVo.getMinIndex());

                            batchRequest.addPacket(pktWriter);

                            requestAttr();
                            registRequestListener(batchRequest);
                            sendRequest(batchRequest);
                        }
                        // Pending message 4 is removed first, so only one refresh is queued. It is
                        // not rescheduled once the page has stopped. The delay is refreshSeconds ×
                        // 1000 ms; for example, 5 gives 5000 ms.
                        uiHandler.removeMessages(4);
                        if (pageState != PageState.STOP) {
                            uiHandler.sendEmptyMessageDelayed(4, AppConfig.getInstance().getRefreshSeconds() * 1000);
                        }
                        StockVo mCurStock = stockVo;
                        PriceFormat.formatPrice(mCurStock.getZxj(), mCurStock.getmDecimalLen());
                    } else if (s == 2942) {//分时数据
                        onMinDataReceived(data, baseStruct1);
                        // detailRequest4 replies skip this call, because their 2940 packet already
                        // sends the batch above.
                        if (isTradeEnabled(stockVo) && baseRequest1 != detailRequest4) {
                            requestDetailInfo();
                        }
                    } else if (s == 2922) {
                        PacketReader reader = new PacketReader(data);
                        // The data is a short count followed by that many packed ints.
                        int minRecon = reader.readShort();
                        int[] min = new int[minRecon];
                        for (int i = 0; i < minRecon; i++) {
                            min[i] = reader.readPackedInt();
                        }
                        reader.close();
                        int[] mMinDDX = stockVo.getMinDDX();
                        if (minRecon > 0) {
                            try {
                                // A full load clears the whole array and copies from index 0.
                                // Otherwise the values are copied starting at getMinOffset. A copy
                                // that runs past the array throws, is ignored, and skips the
                                // refresh.
                                if (isDataRequest) {
                                    Arrays.fill(mMinDDX, 0);
                                    System.arraycopy(min, 0, mMinDDX, 0, minRecon);
                                } else {
                                    System.arraycopy(min, 0, mMinDDX, stockVo.getMinOffset(), minRecon);
                                }
                                stockVo.setMinDDX(mMinDDX);
                                chartContainer.getMinChartContainer().getIndexSwitchView().refresh();
                            } catch (Exception ex) {

                            }
                        }
                    } else if (s == 2923) {
                        onMinChaLiangReceived(data, isDataRequest);
                    } else if (s == 2924) {
                        parseMinBsVolume(data, isDataRequest);
                    } else if (s == 2944) {
                        ScreenRequest screenRequest = (ScreenRequest) baseRequest1;
                        updateMinDeals(data);
                        // The deal timer, message 2, is rescheduled unless all of these hold:
                        // isSupportSzy is set, the market right is held, the stock is
                        // unrestricted, and the market type is 0. It is never rescheduled after
                        // stop.
                        if (!AppContext.getInstance().getContext().getResources().getBoolean(R.bool.isSupportSzy) || !hasMarketRight(stockVo) || Functions.isRestricted(stockVo) || stockVo.getMarketType() != 0) {
                            uiHandler.removeMessages(2);
                            if (pageState != PageState.STOP) {
                                uiHandler.sendEmptyMessageDelayed(2, AppConfig.getInstance().getDealRefreshSeconds() * 1000);
                            }
                        }
                    } else if (s == 2933) {
                        parseBsTagData(data);
                    } else if (s == 2958) {
                        decodeExRights(data);
                    } else if (s == 2918) {
                        updateKddx(data);
                    } else if (s == 2919) {
                        updateKddy(data);
                    } else if (s == 2920) {
                        updateKddz(data);
                    } else if (s == 2928) {
                        updateKsupl(data);
                    } else if (s == 2204) {
                        parseFiveRangeResponse(data);
                    } else if (s == 2941) {
                        parseDealData(data);
                    } else if (s == 2990) {
                        applyApi2990Data(data);
                    } else if (s == 3211) {
                        updateStock3211(data);
                    } else if (s == 3212) {
                        updateSanBanReferences(data);
                    } else if (s == 3216) {
                        updateStock3216(data);
                    } else if (s == 3214) {
                        applyStock3214List(data);
                    } else if (s == 3217) {
                        updateStock3217(data);
                    } else if (s == 2965) {
                        parseZdNum(data, isDataRequest);
                    } else if (s == 2931) {
                        applyApi2931(data);
                    } else if (s == 2930) {
                        updateApi2930(data);
                    } else if (s == 2955) {
                        decodeQuoteList(data);
                    } else if (s == 2915) {
                        parseTradeQueueData(data);
                    } else if (s == 2917) {
                        parseTradeQueue(data);
                    } else if (s == 2206) {
                        parseMarketStatistics(data);
                    } else if (s == 2978) {
                        handleQuotePush(data);
                        StockVo mCurStock = stockVo;
                        PriceFormat.formatPrice(mCurStock.getZxj(), mCurStock.getmDecimalLen());
                    } else if (s == 2994) {
                        applyApi2994Data(data);
                    } else if (s == 2987) {
                        applyExecRightData(data);
                    } else if (s == 2997) {
                        parse2997Data(data);
                    } else if (s == 2973) {
                        decodeApi2973(data);
                    } else if (s == 2976) {
                        applyApi2976(data);
                    } else if (s == 3205) {
                        applyApi3205Data(data);
                    } else if (s == 3301) {
                        applyStock3301(data);
                    } else if (s == 3302) {
                        updateStock3302(data);
                    } else if (s == 3303) {
                        applyStock3303(data);
                    } else if (s == 3304) {
                        updateStock3304(data);
                    } else if (s == 3305) {
                        applyDealDetail(data);
                    } else if (s == 3331) {
                        handleStock3331Data(data);
                    } else if (s == 3333) {
                        applyStock3333Data(data);
                    } else if (s == 3311) {
                        refreshMinChartViews(data);
                    } else if (s == 3312) {
                        applyStock3312(data);
                    } else if (s == 3313) {
                        applyStock3313(data);
                    } else if (s == 3314) {
                        applyStock3314(data);
                    } else if (s == 3315) {
                        handleStock3315Data(data);
                    } else if (s == 3353 || s == 3354 || s == 0x0d2c || s == 0x0d2d || s == 0x0d2e || s == 3360) {
                        DensityUtil.handleBondResponse((ScreenRequest) baseRequest1, packet, baseRequest1 == null, this);
                    }
                }
            } else if (baseRequest1 == null || baseRequest1 == bondLevel2Request || baseRequest1 == bondExtraRequest
                    || baseRequest1 == bondDetailRequest || baseRequest1 == bondQuoteRequest) {
                Packet p = (Packet) baseStruct1;
                int code = p.payload.code;
                boolean isBondCode = code == 3353 || code == 3354 || code == 3360
                        || code == 3356 || code == 3357 || code == 3358
                        || code == 3372 || code == 3373 || code == 3374;
                if (isBondCode) {
                    DensityUtil.handleBondResponse((ScreenRequest) baseRequest1, p, baseRequest1 == null, this);
                }
                // Bond detail and quote replies end the pull-down refresh whatever their code.
                if (baseRequest1 == bondDetailRequest || baseRequest1 == bondQuoteRequest) {
                    BondContainer bondContainer = chartContainer != null ? chartContainer.getBondContainer() : null;
                    BondDetailSwitchView<BondContainer> detailSwitchView = bondContainer != null ? bondContainer.getDetailSwitchView() : null;
                    if (detailSwitchView != null) {
                        detailSwitchView.onRefreshComplete();
                    }
                }
            } else if (baseRequest1 == fundRequest) {
                Packet.Payload payload = ((Packet) baseStruct1).payload;
                if (payload != null && payload.data != null) {
                    if (payload.data.length == 0) {
                        return;
                    }
                    parseFundData(payload.data);
                    fundRequest = null;
                }
            } else if (baseRequest1 == capitalRequest) {
                Packet.Payload payload = ((Packet) baseStruct1).payload;
                if (payload != null && payload.data != null) {
                    if (payload.data.length == 0) {
                        return;
                    }
                    parseCapitalData(payload.data);
                }
            } else if (baseRequest1 == orderRequest) {
                Packet.Payload payload = ((Packet) baseStruct1).payload;
                if (payload != null && payload.data != null) {
                    if (payload.data.length == 0) {
                        return;
                    }
                    applyApi2990Data(payload.data);
                }
            } else if (baseRequest1 == capitalFourRequest) {
                // The payload is passed on without a null check here.
                parseCapitalFourData(((Packet) baseStruct1).payload);
            } else if (baseRequest1 == infoRequest1) {
                Packet.Payload payload = ((Packet) baseStruct1).payload;
                if (payload != null && payload.data != null) {
                    if (payload.data.length == 0) {
                        return;
                    }
                    parseInfoData(payload.data);
                }
            } else if (baseRequest1 != infoRequest && baseRequest1 != deal1Request) {
                Packet.Payload payload = ((Packet) baseStruct1).payload;
                if (payload != null && payload.data != null) {
                    byte[] data = payload.data;
                    int code = payload.code;
                    if (code == 3010) {
                        try {
                            applyMinDataForType(data, (ChartSwitchType) baseRequest1.getTag());
                        } catch (Exception ignored) {
                        }
                    } else if (code == 2933) {
                        if (data.length == 0) {
                            return;
                        }
                        parseBsTagData(data);
                    }
                }
            } else {
                Packet packet = (Packet) baseStruct1;
                Packet.Payload payload = packet.payload;
                if (payload != null && payload.data != null) {
                    if (payload.data.length == 0) {
                        return;
                    }
                    parseInfoResponse(payload.data, packet.attachment);
                }
            }
        } else if (baseStruct1 instanceof BinaryResponse) {
            // A null body, invalid JSON, or a missing vs, time, title or urlPath key hides the
            // tip.
            if (baseRequest1 == bondStatus) {
                byte[] content = ((BinaryResponse) baseStruct1).bytes;
                if (stockVo == null) return;

                if (content == null) {
                    chartContainer.getMinChartContainer().showTipInfo(null, false);
                    return;
                }
                try {
                    String jsonString = new String(content, StandardCharsets.UTF_8);
                    JSONObject jsonObject = new JSONObject(jsonString);
                    JSONObject header = jsonObject.getJSONObject("header");
                    JSONObject data = jsonObject.getJSONObject("data");

                    MinChartContainer.MinChartInfo minChartInfo = new MinChartContainer.MinChartInfo();
                    minChartInfo.vs = header.getString("vs");
                    minChartInfo.time = data.getString("time");
                    minChartInfo.title = data.getString("title");
                    minChartInfo.urlPath = data.getString("urlPath");

                    // An empty vs always shows the tip. Otherwise the tip stays hidden when the
                    // version closed for this code equals vs.
                    if (!TextUtils.isEmpty(minChartInfo.vs)) {
                        AppSettings2 settings = AppSettings2.getInstance();
                        String code = stockVo.getCode();
                        // 该版本的提示已关闭过则不再显示
                        boolean isDismiss = settings.closedTipVersions.containsKey(code)
                                && settings.closedTipVersions.get(code).equals(minChartInfo.vs);
                        if (isDismiss) {
                            chartContainer.getMinChartContainer().showTipInfo(null, false);
                            return;
                        }
                    }
                    chartContainer.getMinChartContainer().showTipInfo(minChartInfo, true);
                } catch (Exception e) {
                    chartContainer.getMinChartContainer().showTipInfo(null, false);
                }
            }
        }
    }

}
