/*
 * Fetches and decodes the market data for one stock's detail screen and writes it into a shared
 * StockVo and the chart container view. Request methods build ScreenRequest objects from numbered
 * PacketWriter packets, register this presenter as listener and send them through the inherited
 * requester. Each request is kept in a field so that handleResponse can tell replies apart by
 * reference. handleResponse decodes each payload with PacketReader, stores the values in stockVo,
 * merges minute and K-line series with the data already held, and asks the view to refresh or
 * redraw. Periodic refreshes are queued as delayed messages on StockRequestHandler, and
 * refreshData and stop reset the request fields, the pending requests and those messages.
 */
package app.stock.detail.request;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;


import app.format.DensityUtil;
import app.format.AppConfig;
import app.format.PriceFormat;
import app.request.NetworkManager;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.stock.chart.ChartContainer;
import app.stock.chart.DetailSwitchable;
import app.stock.chart.IndexSwitchable;
import app.stock.chart.KLineContainer;
import app.stock.chart.LoginRightChecker;
import app.stock.chart.MinChartContainer2;
import app.stock.chart.StockDataListener;
import app.stock.chart.StockRequestListener;
import app.stockchart.overlay.ChartStyle;
import app.trade.args.CommonHelper;
import app.format.AppConfig;

import com.android.melnero.ui.model.stock.BuySellPriceVolume;
import com.android.melnero.ui.model.stock.DealTime;
import com.android.dazhihui.ui.model.stock.Stock3329Vo;
import com.android.dazhihui.ui.model.stock.Stock3344Vo;
import com.android.dazhihui.ui.model.stock.Stock2990Vo;
import com.android.dazhihui.ui.model.stock.Stock3402Wrap;
import com.android.dazhihui.ui.model.stock.Stock3404Vo;
import com.android.melnero.ui.model.stock.StockStatic;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.SupportDecision;
import com.android.dazhihui.util.Functions;

import java.io.EOFException;
import java.util.Map;
import java.util.Vector;
import java.util.WeakHashMap;

/**
 * Presenter that binds a fragment, which must also implement StockDataListener, to a chart
 * container view typed on that same fragment. It inherits the requester, the fragment and the
 * autoRequesting state from StockRequestPresenter. It implements SupportDecision so it can be
 * handed to the volume-ratio decision object in requestVolumeRatio.
 */
public class StockDataPresenter<F extends Fragment & StockDataListener,
        V extends View & ChartContainer<F>> extends StockRequestPresenter<F> implements SupportDecision {
    // 量比
    public ScreenRequest volumeRatioRequest;
    // 3344
    public ScreenRequest stock3344Request;
    /**
     * The stock currently shown. Every decode writes into it, and static and K-line replies that
     * name a different code are dropped before anything is stored.
     */
    public StockVo stockVo;
    /**
     * Each request field holds the latest request of its kind. handleResponse, handleTimeout and
     * netException compare the incoming request with these fields by reference, so replacing or
     * nulling a field stops late replies to the old request from matching.
     */
    public ScreenRequest staticRequest;
    public ScreenRequest extendRequest;
    public ScreenRequest dynamicRequest;
    public ScreenRequest kLineRequest;
    public ScreenRequest marketDepthRequest;
    public ScreenRequest bidAskRequest;
    public ScreenRequest moneyFlowRequest;
    public ScreenRequest historyRequest;
    public ScreenRequest lhbRequest;
    public ScreenRequest f10Request;
    /**
     * In this class it is only compared and set to null, on timeout or on a network error.
     */
    public ScreenRequest tempRequest;
    // 2955_4416
    public ScreenRequest attrRequest;
    // 2990 逆回购
    public ScreenRequest reverseRepoRequest;
    public ScreenRequest level2Request;
    public ScreenRequest tickRequest;
    public ScreenRequest minChartRequest;
    public ScreenRequest sectorRequest;
    // 3404
    public ScreenRequest relatedPlateRequest;
    // 3329
    public ScreenRequest convertibleBondRequest;
    public ScreenRequest auto2940Request;
    /**
     * Maps each K-line request to the stock code it asked for, so a 2944 reply for a stock that is
     * no longer current is skipped. Weak keys let an entry go once its request is no longer
     * referenced anywhere else.
     */
    public final Map<ScreenRequest, String> requestCodeMap = new WeakHashMap<>();

    // 动态数据超时重试次数
    public int retryCount = 0;
    /**
     * When true, the next static reply for a KeChuang stock triggers one more dynamic request. The
     * static handler sets it back to false after each decode that gets past the code check.
     */
    public boolean needRefreshWhileAfterHoursTrading = false;
    /**
     * The chart container. Requests pick their packets from its current switch type, and decoded
     * data is pushed into its minute and K-line sub-containers.
     */
    public final V view;
    /**
     * Delayed-message handler. This class schedules message ids 0, 1, 2, 4, 310 and 403 on it, and
     * stop removes all of them.
     */
    public final StockRequestHandler<F, V> handler;

    /**
     * The view is fixed for the presenter's lifetime, and the handler is created bound to this
     * presenter.
     */
    public StockDataPresenter(F fragment, V view) {
        super(fragment);
        this.view = view;
        handler = new StockRequestHandler<>(this);
    }

    /**
     * Sends the extend packets for stocks matched by isShanghaiConnect, isShenzhenConnect or
     * isHkStock. Unless force is set, it waits until static data has been decoded, because the
     * market checks read the extended status that the static reply stores. extendRequest is
     * replaced even when no packet ends up being added.
     */
    public final void requestExtendData(boolean force) {
        StockVo stockVo = this.stockVo;
        if (stockVo != null && (stockVo.getmData2939() != null || force)) {
            extendRequest = new ScreenRequest();
            extendRequest.name = "mReqExtend";
            // Packet 3214 is added only in the minute chart and only for a stock matched by
            // isShanghaiConnect. The other chart type skips it.
            if (view.getSwitchType() == ChartContainer.SwitchType.MIN_CHART
                    && Functions.isShanghaiConnect(this.stockVo.getStockExtendedStatus())) {
                PacketWriter writer = new PacketWriter(3214);
                writer.writeString(this.stockVo.getCode());
                writer.writeShort(0);
                writer.writeShort(50);
                writer.writeByte(0);
                writer.writeByte(1);
                extendRequest.addPacket(writer);
            }
            if (Functions.isShanghaiConnect(this.stockVo.getStockExtendedStatus()) || Functions.isHkStock(this.stockVo)
                    || Functions.isShenzhenConnect(this.stockVo.getStockExtendedStatus())) {
                // The 3216 writer is passed with the request to CommonHelper.applyAndCreate. Only
                // the 3217 writer that call returns is filled with the code and added here.
                PacketWriter writer = new PacketWriter(3216);
                writer.writeString(this.stockVo.getCode());
                PacketWriter writer3217 = CommonHelper.applyAndCreate(extendRequest, writer, 3217);
                writer3217.writeString(this.stockVo.getCode());
                extendRequest.addPacket(writer3217);
            }
            // An empty request is never registered or sent. For example, a stock that none of the
            // three market checks match adds no packet.
            if (extendRequest.requests.size() > 0) {
                requester.registRequestListener(extendRequest);
                requester.sendRequest(extendRequest);
            }
        }
    }

    /**
     * Restarts loading from scratch. It nulls most request fields so stale replies stop matching,
     * stops pending work, then requests static data, dynamic data and packet 3344 in that order,
     * and finally arms the suspension check.
     */
    @Override
    public void refreshData() {
        staticRequest = null;
        extendRequest = null;
        dynamicRequest = null;
        kLineRequest = null;
        marketDepthRequest = null;
        bidAskRequest = null;
        moneyFlowRequest = null;
        historyRequest = null;
        lhbRequest = null;
        f10Request = null;
        level2Request = null;
        convertibleBondRequest = null;
        tickRequest = null;
        attrRequest = null;
        minChartRequest = null;
        // stop runs before any new send, so the requester is cleared and the old delayed messages
        // are removed ahead of the new requests rather than after them.
        stop();
        requestStaticData();
        StockVo stockVo = this.stockVo;
        // The first flag is true for a KeChuang stock and forces the extra minute-chart packets.
        // The second comes from shouldSwitchDefaultTab. Both read stockVo as it stands before the
        // new static reply arrives.
        requestDynamicData(stockVo != null && Functions.isKeChuang(stockVo.getStockExtendedStatus()),
                Functions.shouldSwitchDefaultTab(this.stockVo));
        StockVo current = this.stockVo;
        // The 3344 request is built even when stockVo is null, in which case buildRequest receives
        // a null code.
        ScreenRequest request = stock3344Request = Stock3344Vo.buildRequest(current != null ? current.getCode() : null);
        requester.registRequestListener(request);
        requester.sendRequest(stock3344Request);
        // Message 310 is queued, 5 seconds out, only for a temporarily suspended stock. Removing
        // it first keeps at most one pending.
        handler.removeMessages(310);
        StockVo suspended = this.stockVo;
        if (suspended != null && suspended.isTemporarySuspension()) {
            handler.sendEmptyMessageDelayed(310, 5000L);
        }
        // Marks the inherited auto-refresh state as active once all the initial requests have gone
        // out.
        autoRequesting = true;
    }

    /** A request of the page has finished: the container shows what came. */
    public void onRequestDone() {
        view.refresh();
    }

    /**
     * The view counts as attached while it has a parent. Periodic refresh messages are only queued
     * in that state, so no new refresh message is queued for a detached view.
     */
    public final boolean isAttached() {
        return view.getParent() != null;
    }

    /**
     * 请求静态数据
     */
    public final void requestStaticData() {
        if (stockVo == null) {
            return;
        }
        // Replacing staticRequest means a reply to an earlier static request goes to the secondary
        // branch of handleResponse and is not decoded as static data.
        staticRequest = new ScreenRequest();
        staticRequest.name = CommonHelper.newBuilder("2939静态数据-").append(stockVo.getCode()).toString();
        PacketWriter data2939 = new PacketWriter(2939);
        data2939.writeString(stockVo.getCode());
        staticRequest.addPacket(data2939);
        requester.registRequestListener(staticRequest);
        requester.sendRequest(staticRequest);
    }

    /**
     * Decodes the 3329 reply into the stock's Stock3329Vo and tells the fragment only when
     * decoding succeeds. A convertible bond passes its stock code to onStockSelected, and any
     * other stock passes its bond code to onStockChanged. stockVo must be non-null here.
     */
    public final void onConvertibleBondData(byte[] data) {
        if (stockVo.getStock3329Vo().decode(data)) {
            if (Functions.isConvertibleBond(stockVo)) {
                ((StockDataListener) fragment).onStockSelected(stockVo, stockVo.getStock3329Vo().getStockCode());
            } else {
                ((StockDataListener) fragment).onStockChanged(stockVo, stockVo.getStock3329Vo().getBondCode());
            }
        }
    }

    /**
     * 2955_4416
     */
    public final void requestAttrData() {
        if (stockVo == null) {
            return;
        }
        // The reply is matched in the secondary branch of handleResponse and decoded by
        // parseAttrData. NO_SCREEN is set on this request only.
        attrRequest = new ScreenRequest();
        attrRequest.name = "mReq2955Attr";
        attrRequest.screen = ScreenRequest.ScreenType.NO_SCREEN;

        Vector<String> stocks = new Vector<>();
        stocks.add(stockVo.getCode());

        // A one-item list built with the Stock3402Wrap list builder, using list type 106 and
        // property mask 4416.
        PacketWriter data = Stock3402Wrap.getStockListWrapBuilder()
                .setListType(106)
                .setProperty(4416L)
                .setVector(stocks)
                .buildWrap();
        attrRequest.addPacket(data);
        requester.registRequestListener(attrRequest);
        requester.sendRequest(attrRequest);
    }

    /**
     * 可转债相关-请求
     */
    public final void requestConvertibleBond() {
        // Stock3329Vo.getWrap decides from stockVo whether a 3329 request applies. When it returns
        // null, the field is cleared so that no earlier reply can still match.
        PacketWriter writer = Stock3329Vo.getWrap(stockVo);
        if (writer != null) {
            convertibleBondRequest = new ScreenRequest(writer);
            convertibleBondRequest.name = "3329 可转债或可转债正股数据请求";
            requester.registRequestListener(convertibleBondRequest);
            requester.sendRequest(convertibleBondRequest);
        } else {
            convertibleBondRequest = null;
        }
    }

    /**
     * 请求Level2数据
     */
    public void requestLevel2Data() {
        if (stockVo == null) {
            return;
        }
        // Level2 packets are sent only from the minute chart. Packet 2915 is added only when
        // LoginRightChecker allows it, and its reply is decoded by parseTradeQueueData in case
        // 2915.
        if (view.getSwitchType() == ChartContainer.SwitchType.MIN_CHART) {
            level2Request = new ScreenRequest();
            level2Request.name = "mAutoLevel2Req";
            level2Request.screen = ScreenRequest.ScreenType.PROTOCOL_SPECIAL;
            PacketWriter data2204 = new PacketWriter(2204);
            data2204.writeString(stockVo.getCode());
            level2Request.addPacket(data2204);
            if (LoginRightChecker.isLimitRightEnabled(stockVo)) {
                PacketWriter data2915 = new PacketWriter(2915);
                data2915.writeString(stockVo.getCode());
                level2Request.addPacket(data2915);
            }
            requester.registRequestListener(level2Request);
            requester.sendRequest(level2Request);
        }
        // Message 1 is requeued 2 seconds out whatever the chart type. It is removed first so that
        // repeated calls keep only one pending.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 2000L);
    }

    /**
     * Routes each reply by the identity of its request. Replies to attr, volume-ratio,
     * related-plate, convertible-bond, 3344 and reverse-repo requests go to the first branch.
     * Every other reply is decoded by its payload code. Responses that are not a Packet are
     * ignored.
     */
    @Override
    public void handleResponse(Requestable requestable, Response response) {
        if (!(response instanceof Packet)) {
            return;
        }
        ScreenRequest request = (ScreenRequest) requestable;
        Packet packet = (Packet) response;
        // A null request, or one equal to any main field, skips this branch. A reply whose request
        // has since been replaced matches none of the secondary fields either, and it is dropped
        // at the return below.
        if (request != sectorRequest && request != staticRequest && request != dynamicRequest
                && request != marketDepthRequest && request != bidAskRequest && request != moneyFlowRequest
                && request != historyRequest && request != lhbRequest && request != extendRequest
                && request != level2Request && request != tickRequest && request != minChartRequest
                && request != f10Request && request != kLineRequest && request != null) {
            Packet.Payload payload = packet.payload;
            if (request == attrRequest) {
                if (payload != null && payload.data != null && payload.data.length > 0) {
                    parseAttrData(payload.data);
                }
            } else if (request == volumeRatioRequest) {
                if (payload != null && payload.data != null) {
                    onDecisionData(payload.data);
                }
            } else if (request == relatedPlateRequest) {
                // An empty related-plate payload keeps the previous Stock3404Vo and does not
                // refresh the view.
                if (payload != null && payload.data != null && payload.data.length != 0) {
                    Stock3404Vo stockRelatedPlate = new Stock3404Vo();
                    stockRelatedPlate.parse(payload.data);
                    stockVo.setStock3404Vo(stockRelatedPlate);
                    view.refresh();
                }
            } else if (request == convertibleBondRequest) {
                byte[] data = payload != null ? payload.data : null;
                // convertibleBondRequest is cleared only after a non-empty reply has been decoded.
                // An empty reply leaves the field in place, so a later reply to the same request
                // is still handled.
                if (hasData(data)) {
                    onConvertibleBondData(data);
                    convertibleBondRequest = null;
                }
            } else if (request == stock3344Request) {
                // The 3344 handler runs even when the payload is missing, and it clears
                // stock3344Request in every case.
                onStock3344Data(payload != null ? payload.data : null);
            } else if (request == reverseRepoRequest) {
                if (payload != null && payload.data != null && payload.data.length != 0) {
                    parseReverseRepoData(payload.data);
                }
            }
            return;
        }

        Packet.Payload payload = packet.payload;
        // By operator precedence the length test is tied to the staticRequest check. A null
        // payload or null data always returns, while an empty array returns unless the request is
        // staticRequest, whose empty reply still reaches case 2939.
        if (payload == null || payload.data == null || payload.data.length == 0 && request != staticRequest) {
            return;
        }
        byte[] data = payload.data;

        // The case is chosen by the payload code, not by the request, so a reply is decoded the
        // same way whichever main request it belongs to.
        switch (payload.code) {
            case 2939:// 静态
                if (stockVo != null) {
                    if (data.length == 0) {
                        Activity activity = fragment.getActivity();
                        activity.getWindow().getDecorView();
                        activity.isFinishing();
                    } else {
                        // StockStatic.parse2939 decodes the whole record. A reply for a stock
                        // other than stockVo is discarded before any field is written.
                        PacketReader reader = new PacketReader(data);
                        StockStatic stockStatic = StockStatic.parse2939(reader);
                        if (!Functions.isSameStock(stockStatic.code, stockVo)) {
                            reader.close();
                            return;
                        }

                        stockVo.setStockStatic(stockStatic);
                        stockVo.setmData2939(stockStatic.data2939);
                        // data2939 is an int array. Index 1 is the decimal length used to format
                        // the limit prices at indexes 4 and 5, index 3 is the close, and index 0
                        // is the type compared below.
                        int decimalLen = stockStatic.data2939[1];
                        stockVo.setmDecimalLen(decimalLen);
                        stockVo.setUnit(stockStatic.unit);
                        String riseLimit = PriceFormat.formatDecimal(stockStatic.data2939[4], decimalLen);
                        String downLimit = PriceFormat.formatPrice(stockStatic.data2939[5], decimalLen);
                        stockVo.setRiseLimit(riseLimit);
                        stockVo.setDownLimit(downLimit);
                        stockVo.setmStockStatus(stockStatic.stockStatus);
                        stockVo.setStockExtendRank(stockStatic.rankType);
                        stockVo.setmRatioAH(stockStatic.ratioAH);
                        stockVo.setmCodeAH(stockStatic.codeAH);
                        stockVo.setmTraderNumber(stockStatic.traderNumber);
                        stockVo.setmTransferType(stockStatic.transferType);
                        stockVo.setStockExtendedStatus(stockStatic.stockExtendedStatus);
                        stockVo.setDelayMinutes(stockStatic.delay);
                        stockVo.setStockDealState(stockStatic.state);

                        // A changed type changes which packets the dynamic request includes, so
                        // the request is sent again once the new type is stored.
                        if (stockStatic.data2939[0] != stockVo.getType()) {
                            stockVo.setType(stockStatic.data2939[0]);
                            requestDynamicData(false, false);
                        }

                        // The dynamic request is also sent again for a KeChuang stock while the
                        // after-hours flag is set, or when shouldSwitchDefaultTab holds. The flag
                        // is cleared straight after, so it acts only once.
                        if ((needRefreshWhileAfterHoursTrading && Functions.isKeChuang(stockStatic.stockExtendedStatus))
                                || Functions.shouldSwitchDefaultTab(stockVo)) {
                            requestDynamicData(false, false);
                        }
                        needRefreshWhileAfterHoursTrading = false;
                        boolean rongzi;
                        rongzi = stockStatic.rong == 1;
                        stockVo.setName(stockStatic.name);
                        stockVo.setLoanable(rongzi);
                        // 真正的昨收
                        int cp = stockStatic.data2939[3];
                        // setReallyCp always stores the close from the static record. setCp below
                        // runs only when the value differs, which is the case where the minute
                        // range must be recomputed.
                        stockVo.setReallyCp(cp);
                        view.refresh();
                        if (Functions.isConvertibleBond(stockVo)) {
                            ((StockRequestListener) fragment).refreshTitle();
                        }
                        // Example: held close 1000 and static close 1010. cp becomes 1010 and, in
                        // the minute chart, updateDrawRange recentres the price range on it before
                        // the trend view repaints.
                        if (stockVo.getCp() != cp) {
                            stockVo.setCp(cp);
                            if (view.getSwitchType() == ChartContainer.SwitchType.MIN_CHART) {
                                updateDrawRange();
                                View treadView = view.getMinChartContainer().getTreadPriceView();
                                if (treadView != null) {
                                    treadView.postInvalidate();
                                }
                            }
                        }

                        boolean isKetchuangPankou = Functions.isKeChuang(stockVo.getStockExtendedStatus());
                        boolean isShenSHQuhe = Functions.shouldSwitchDefaultTab(stockVo);
                        // With static data now stored, the non-forced extend request passes its
                        // getmData2939 check.
                        requestExtendData(false);

                        // 分时-逆回购数据 2990
                        if ((stockVo.getType() == 15 || !Functions.isOption(stockVo.getType(), stockVo.getCode())) && stockVo != null) {
                            reverseRepoRequest = new ScreenRequest();
                            Vector<String> vector = new Vector<>();
                            vector.add(stockVo.getCode());
                            PacketWriter packetWriter = Stock3402Wrap.getBrowserStockListWrapBuilder().setProperty(
                                    113246208L).setVector(vector).setWhat("分时-逆回购数据2990")
                                    .buildWrap();
                            reverseRepoRequest.addPacket(packetWriter);
                            requester.registRequestListener(reverseRepoRequest);
                            requester.sendRequest(reverseRepoRequest);
                        }
                        reader.close();

                        // requestRelatedPlate sends only for type 1 and queues its own refresh
                        // message 403.
                        requestRelatedPlate();
                    }
                }
                break;
            case 2940: // 动态
                if (data.length != 0) {
                    PacketReader reader = new PacketReader(data);
                    // Fields are read strictly in wire order. ccTag decides below whether three
                    // extra ints follow.
                    int ccTag = reader.readSignedByte();
                    stockVo.setCCTag(ccTag);
                    int zxj = reader.readInt();
                    stockVo.setZxj(zxj);
                    int jks = reader.readInt();
                    stockVo.setmOp(jks);
                    int zgj = reader.readInt();
                    // A zero high or low is treated as absent and keeps the value already stored.
                    if (zgj != 0) {
                        stockVo.setmUp(zgj);
                    }
                    int zdj = reader.readInt();
                    if (zdj != 0) {
                        stockVo.setmDp(zdj);
                    }
                    int zcjl = reader.readInt();
                    // Total volume and inner volume go through PriceFormat.toLong, while amount
                    // and outer volume are stored exactly as read.
                    stockVo.setmVol(PriceFormat.toLong(zcjl));
                    int zcje = reader.readInt();
                    stockVo.setmTotalAmount(zcje);
                    int npVol = reader.readInt();
                    stockVo.setmNpVol(PriceFormat.toLong(npVol));
                    int xsVol = reader.readInt();
                    stockVo.setmXsVol(xsVol);
                    int jj = reader.readInt();
                    stockVo.setmJj(jj);
                    // The three extra ints are present only when ccTag is 1. Reading them in any
                    // other case would shift every later field.
                    if (ccTag == 1) {
                        int js = reader.readInt();
                        stockVo.setmJs(js);
                        int cc = reader.readInt();
                        stockVo.setmCc(cc);
                        int zc = reader.readInt();
                        stockVo.setmZc(zc);
                    }
                    int addLb = reader.readShort();
                    stockVo.setmLb(addLb);
                    int deals2940Len = reader.readShort();

                    // Each deal is a price and volume pair. The flat array keeps the raw pairs,
                    // and each 3-column row adds the PriceFormat.priceColor value of the price against the close.
                    int[] _2940DealsTemp = new int[deals2940Len * 2];

                    int[][] deals2940Data = new int[deals2940Len][3];
                    for (int i = 0, k = 0; i < deals2940Len; i++, k += 2) {
                        _2940DealsTemp[k] = reader.readInt();
                        _2940DealsTemp[k + 1] = reader.readInt();
                        deals2940Data[i][0] = _2940DealsTemp[k];
                        deals2940Data[i][1] = _2940DealsTemp[k + 1];
                        // Colours are computed against the close held at this moment. A close
                        // changed later by a static reply does not recolour these rows.
                        deals2940Data[i][2] = PriceFormat.priceColor(deals2940Data[i][0], stockVo.getCp());
                    }

                    stockVo.set2940DealsData(_2940DealsTemp, 2940);
                    if (view != null && view.getSwitchType() == ChartContainer.SwitchType.MIN_CHART) {
                        // Only a 10-row list is stored through setMinFiveRange, and only in the
                        // minute chart. Any other count leaves the previous value in place.
                        if (deals2940Data.length == 10) {
                            stockVo.setMinFiveRange(deals2940Data);
                        }
                    }

                    // resetDetailData runs before the refresh so the views see the new values. The
                    // detail switch view is told about both detail types so both panels redraw.
                    stockVo.resetDetailData(stockVo.getType());
                    if (view != null) {
                        view.refresh();
                        view.getMinChartContainer().refreshViews();

                        {
                            DetailSwitchable switchView = (DetailSwitchable) view.getMinChartContainer().getDetailSwitchView();
                            switchView.onDetailTypeChanged(DetailSwitchable.DetailType.TRADE_QUEUE_DATA);
                            switchView.onDetailTypeChanged(DetailSwitchable.DetailType.STOCK_DETAIL_DATA_ONE);
                        }
                    }

                    // These tail fields are read after the views refresh, so the ratio and market
                    // values on screen pick them up only at the next refresh.
                    int ratioAH = reader.readInt();
                    stockVo.setmRatioAH(ratioAH);
                    long totalMarketValue = reader.readCompactLong();
                    stockVo.setTotalMarketValue(totalMarketValue);
                    long circulationValue = reader.readCompactLong();
                    stockVo.setCirculationValue(circulationValue);
                    reader.close();
                }

                // Message 4 is requeued after every 2940 reply, empty or not, using the configured
                // refresh interval in seconds. For example, an interval of 5 gives 5000 ms.
                handler.removeMessages(4);
                if (isAttached()) {
                    handler.sendEmptyMessageDelayed(4, AppConfig.getInstance().getRefreshInterval() * 1000L);
                }
                break;
            case 2942:
                if (data.length <= 0) {
                    break;
                }
                // The packet's compressed flag is treated as meaning that a DealTime block follows
                // the header, which resizes the series below.
                boolean isFiveDayMinWithDealDetail = packet.compressed;

                // Everything in this case runs inside one try. Any exception, including one from a
                // short payload, ends handling of the reply, possibly after some fields have
                // already been written.
                try {
                    PacketReader reader942 = new PacketReader(data);
                    // Header layout: a column flag, two skipped bytes, the start position of this
                    // batch, then the point count read below.
                    int columnFlag = reader942.readSignedByte();
                    reader942.readSignedByte();
                    reader942.readSignedByte();
                    int position = reader942.readShort();// 返回数据起始点(补数据)
                    // Parsed as (position not 0 and not 1) or minIndex <= position. Example: with
                    // minIndex 120, a batch starting at 0 fails and the held minute data is
                    // cleared instead. A batch starting at 130 is merged.
                    if (position != 0 && position != 1 || stockVo.getMinIndex() <= position) {
                        stockVo.setMinIndex(position);// 当前可以画到的位置

                        int minDataLength = reader942.readShort();
                        int totalPoint = stockVo.getMinTotalPoint();
                        int[][] dstMinData = stockVo.getMinData();//分时数据
                        int dstMinLength = stockVo.getMinLength();//已有数据点的数量
                        long[] dstMinVol = stockVo.getMinTradeVolum();
                        int[] dstMinTime = stockVo.getMinTime();
                        int cp = stockVo.getCp();
                        int minOffset = stockVo.getMinOffset();

                        if (isFiveDayMinWithDealDetail) {
                            DealTime dealTime = DealTime.parse(reader942);
                            stockVo.setDealTime(dealTime);
                            int sum = stockVo.getDealTime().sum;
                            // Example: a DealTime sum of 0 gives 240 + 1 = 241 points, and a sum
                            // of 330 gives 331. The batch is trimmed to that size, and the buffers
                            // are reallocated, dropping the held points, whenever their size
                            // differs.
                            totalPoint = (sum <= 0 ? 240 : sum) + 1;
                            minDataLength = Math.min(minDataLength, totalPoint);
                            if (dstMinData == null || dstMinData.length != totalPoint) {
                                dstMinData = new int[totalPoint][];
                                dstMinVol = new long[totalPoint];
                                dstMinTime = new int[totalPoint];
                                dstMinLength = 0;
                            }
                        }

                        int updatedMinLength;// 更新后的分时数据长度
                        long[] mintLongVolData = new long[minDataLength];
                        // A column flag of 1 adds a fifth int per point. The wire order is time,
                        // price, volume, average, so volume lands in column 3 and average in
                        // column 2.
                        int[][] minData = columnFlag == 1 ? new int[minDataLength][5] : new int[minDataLength][4];
                        for (int i = 0; i < minData.length; i++) {
                            // 时间
                            minData[i][0] = reader942.readInt();
                            // 当前价
                            minData[i][1] = reader942.readInt();
                            // 量
                            minData[i][3] = reader942.readInt();
                            // 均价
                            minData[i][2] = reader942.readInt();
                            // 成交量
                            mintLongVolData[i] = PriceFormat.toLong(minData[i][3]);
                            if (columnFlag == 1) {
                                minData[i][4] = reader942.readInt();
                            }
                        }
                        updatedMinLength = minData.length;

                        if (updatedMinLength > 0) {
                            // When data is already held, the code searches backward for the point
                            // whose time equals the batch's first time and overwrites from there.
                            // If none matches, the batch is appended after the held points.
                            // Example: 100 held points and 5 new ones starting at the time of
                            // point 97 fill 97 to 101, minOffset becomes 97 and the length 102.
                            if (dstMinLength != 0) {
                                // 补点时，查找新数据与已有数据相同分时的位置，未找到则从末尾位置添加
                                int orignTime = minData[0][0];
                                for (int ii = dstMinLength - 1; ii >= 0; ii--) {
                                    if (dstMinData[ii][0] == orignTime) {
                                        dstMinLength = ii;
                                        break;
                                    }
                                }
                                // The destination arrays must have room for dstMinLength plus the
                                // batch. Otherwise arraycopy throws and the outer catch discards
                                // the whole reply.
                                System.arraycopy(minData, 0, dstMinData, dstMinLength,
                                        updatedMinLength);
                                System.arraycopy(mintLongVolData, 0, dstMinVol, dstMinLength,
                                        updatedMinLength);
                                minOffset = dstMinLength;
                                dstMinLength += updatedMinLength;
                            } else {
                                // First load: the batch is copied to the start of the arrays and
                                // its size becomes the held length.
                                System.arraycopy(minData, 0, dstMinData, 0, updatedMinLength);
                                System.arraycopy(mintLongVolData, 0, dstMinVol, 0, updatedMinLength);
                                dstMinLength = updatedMinLength;
                            }

                            int minTime;
                            long tempTime;
                            try {
                                // 第一点为零时用昨收补
                                if (dstMinData[0][1] == 0) {
                                    dstMinData[0][1] = cp;
                                }
                                if (dstMinData[0][2] == 0) {
                                    dstMinData[0][2] = cp;
                                }
                                // Forward pass: a zero price or average takes the previous point's
                                // value. Cumulative volume is made non-decreasing, e.g. 100, 0, 90
                                // becomes 100, 100, 100. The pass starts at 1 because point 0 was
                                // filled from the close above.
                                for (int i = 1; i < dstMinData.length; i++) {
                                    if (dstMinData[i] != null) {
                                        minTime = dstMinData[i][0];
                                        dstMinTime[i] = minTime; // 保存每一分钟的时间点
                                        if (dstMinData[i][1] == 0) {
                                            dstMinData[i][1] = dstMinData[i - 1][1];
                                        }
                                        if (dstMinData[i][2] == 0) {
                                            dstMinData[i][2] = dstMinData[i - 1][2];
                                        }
                                        tempTime = dstMinVol[i];
                                        if (tempTime == 0) {
                                            tempTime = dstMinVol[i - 1];
                                        }
                                        if (tempTime < dstMinVol[i - 1]) {
                                            tempTime = dstMinVol[i - 1];
                                        }
                                        dstMinVol[i] = tempTime;
                                    }
                                }
                            } catch (Exception e) {
                            }
                            try {
                                // 从后向前补为零的点
                                for (int ii = dstMinData.length - 1; ii >= 0; ii--) {
                                    // A zero price or average takes the next point's value. Any
                                    // exception ends this pass and is ignored, leaving the
                                    // remaining points as they are.
                                    if (dstMinData[ii] != null) {
                                        if (dstMinData[ii][1] == 0) {
                                            dstMinData[ii][1] = dstMinData[ii + 1][1];
                                        }
                                        if (dstMinData[ii][2] == 0) {
                                            dstMinData[ii][2] = dstMinData[ii + 1][2];
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                            // 由累计成交量计算每分钟成交量
                            for (int ii = dstMinData.length - 1; ii > 0; ii--) {
                                try {
                                    // Points that are still zero fall back to the close. Example:
                                    // cumulative volumes 100 and 250 at points 0 and 1 give
                                    // per-minute volumes 100 and 150. A null row throws here, and
                                    // only that point is skipped.
                                    if (dstMinData[ii][1] == 0) {
                                        dstMinData[ii][1] = cp;
                                    }
                                    if (dstMinData[ii][2] == 0) {
                                        dstMinData[ii][2] = cp;
                                    }
                                    dstMinData[ii][3] = (int) (dstMinVol[ii] - dstMinVol[ii - 1]);
                                } catch (Exception e) {
                                }
                            }
                            dstMinData[0][3] = (int) dstMinVol[0];
                        }

                        // All series are written back together. updateMinData then rebuilds the
                        // derived price, average and volume arrays from them.
                        stockVo.setMinTotalPoint(totalPoint);
                        stockVo.setMinData(dstMinData);
                        stockVo.setMinLength(dstMinLength);
                        stockVo.setMinTradeVolum(dstMinVol);
                        stockVo.setMinTime(dstMinTime);
                        stockVo.setMinOffset(minOffset);

                        updateMinData();

                        View treadView = view.getMinChartContainer().getTreadPriceView();
                        if (treadView != null)
                            treadView.postInvalidate();

                        // The index view is shown first. In LB mode a volume-ratio request
                        // follows, and its decoded reply hides the index view again through
                        // onDecisionData.
                        IndexSwitchable indexSw = (IndexSwitchable) view.getMinChartContainer().getIndexSwitchView();
                        indexSw.showIndex();
                        reader942.close();

                        if (indexSw.getMode() == IndexSwitchable.IndexMode.LB) {
                            requestVolumeRatio();
                        }
                        View indexView = view.getMinChartContainer().getIndexSwitchView();
                        if (indexView.getVisibility() == View.VISIBLE) {
                            indexView.postInvalidate();
                        }
                    } else {
                        // A rejected batch clears the held minute data and re-enables touch on the
                        // minute chart container.
                        stockVo.cleanMinData();
                        view.getMinChartContainer().setTouchEnabled(true);
                        reader942.close();
                    }
                } catch (Exception ignored) {
                }

                break;

            case 2944:// 日线请求
                // A K-line reply whose request was made for a different code is skipped. Requests
                // with no map entry are accepted.
                String code941 = requestCodeMap.get(request);
                if (code941 != null && !Functions.isSameStock(code941, stockVo)) {
                    Functions.log("TestKData", "this is not current stock request");
                    break;
                }
                PacketReader reader944 = new PacketReader(data);
                // A flag of 1 means each row carries an eighth int, stored in column 7.
                int flag_5291 = reader944.readSignedByte();

                int klen = reader944.readShort();
                if (klen > 0) {
                    int[][] dstKData = stockVo.getKData();
                    long[] dstKVolData = stockVo.getKVolData();
                    long[] dstKAmountData = stockVo.getKAmountData();//金额

                    int[][] dstPrototypeKData = stockVo.getPrototypeKData();
                    long[] dstPrototypeKVolData = stockVo.getPrototypeKVolData();

                    // Each row holds the date, four further ints, volume divided by 10000 in
                    // column 5, amount divided by 100 in column 6, and the optional int in column
                    // 7. The full volume and amount go into the long arrays.
                    int[][] kKdatetemp = new int[klen][8];
                    long[] kVolDatetemp = new long[klen];
                    long[] kAmountDatetemp = new long[klen];
                    int kIndexDay;
                    boolean isEarlierRequest = false;// 是不是向前补的数据
                    for (int i = 0; i < klen; i++) {
                        kKdatetemp[i][0] = reader944.readInt();
                        // The batch counts as older data when its first date comes before the
                        // first held date, and it is then put in front of the held data.
                        if (i == 0 && dstKData != null) {
                            isEarlierRequest = kKdatetemp[i][0] < dstKData[0][0];
                        }
                        // k线第一条最早，最后一条最新
                        if (i == 0 && (isEarlierRequest || dstKData == null)) {
                            // kIndexDay keeps the earliest date loaded, and it is the date
                            // argument of the next continuation request.
                            kIndexDay = kKdatetemp[i][0];
                            stockVo.setKIndexDay(kIndexDay);
                        }

                        // 最近一天
                        if (dstKData == null && i == klen - 1) {
                            kIndexDay = kKdatetemp[i][0];
                            stockVo.setKNowDay(kIndexDay);
                        }

                        kKdatetemp[i][1] = reader944.readInt();
                        kKdatetemp[i][2] = reader944.readInt();
                        kKdatetemp[i][3] = reader944.readInt();
                        kKdatetemp[i][4] = reader944.readInt();

                        kVolDatetemp[i] = PriceFormat.unpackLong(reader944.readInt());
                        // Example: an unpacked volume of 1,234,567 is kept whole in kVolDatetemp
                        // and stored as 123 in column 5. An amount of 98,765 becomes 987 in column
                        // 6.
                        kKdatetemp[i][5] = (int) (kVolDatetemp[i] / 10000L);

                        kAmountDatetemp[i] = PriceFormat.unpackLong(reader944.readInt());
                        kKdatetemp[i][6] = (int) (kAmountDatetemp[i] / 100L);

                        if (flag_5291 == 1) {
                            kKdatetemp[i][7] = reader944.readInt();
                        }
                    }

                    // 发行价，小端序
                    int issuePrice = Integer.MAX_VALUE;
                    try {
                        // The four bytes are assembled least significant first. If fewer than four
                        // remain, read returns -1, the OR turns negative and the issue price stays
                        // Integer.MAX_VALUE. Example: bytes 0x10, 0x27, 0, 0 give 10000.
                        int ch1 = reader944.dataStream.read();
                        int ch2 = reader944.dataStream.read();
                        int ch3 = reader944.dataStream.read();
                        int ch4 = reader944.dataStream.read();
                        if ((ch1 | ch2 | ch3 | ch4) < 0) {
                            throw new EOFException();
                        }
                        issuePrice = (ch4 << 24) + (ch3 << 16) + (ch2 << 8) + ch1;
                    } catch (Exception e) {
                    }
                    stockVo.setIssuePrice(issuePrice);

                    reader944.close();
                    KLineContainer kLineContainer = view.getKChartContainer();
                    // First load: the batch becomes both the working and the prototype series, and
                    // the offset is set so the last page shows. For example, 150 rows with a
                    // 60-row page start at 90.
                    if (dstKData == null) {
                        if (kLineContainer != null)
                            stockVo.setPeriod(kLineContainer.getPeriod());
                        else
                            stockVo.setPeriod(ChartStyle.KLinePeriod.PERIOD_DAY);

                        stockVo.setKData(kKdatetemp);
                        stockVo.setKVolData(kVolDatetemp);
                        stockVo.setKAmountData(kAmountDatetemp);
                        stockVo.setPrototypeKData(kKdatetemp);
                        stockVo.setPrototypeKVolData(kVolDatetemp);

                        if (kKdatetemp != null && kKdatetemp.length > 0) {
                            if (kLineContainer != null) {
                                //默认指向最新数据
                                int start = Math.max(0, kKdatetemp.length - kLineContainer.getKLineSize());
                                kLineContainer.setKLineOffset(start);
                            }
                        }
                    } else if (!isEarlierRequest) {
                        // 向后补点
                        kIndexDay = kKdatetemp[0][0];
                        // Later data: the code searches back for the held row with the batch's
                        // first date and overwrites from it, or appends when no row matches.
                        int mRaw_len = dstKData.length;

                        // 未找到相同日期时追加到末尾
                        int mTemp_length = mRaw_len;
                        for (int m = dstKData.length - 1; m >= 0; m--) {
                            if (dstKData[m][0] == kIndexDay) {
                                mTemp_length = m;
                                break;
                            }
                        }

                        int newLength = mTemp_length + klen;
                        // Example: with 300 held rows, a 150-row batch matching row 100 would
                        // leave 250 rows, fewer than held, so the reply is dropped and nothing is
                        // redrawn. A batch matching row 290 gives 440 rows.
                        if (newLength < mRaw_len)
                            return;

                        int[][] ktemp = new int[newLength][];
                        System.arraycopy(dstKData, 0, ktemp, 0, mTemp_length);
                        System.arraycopy(kKdatetemp, 0, ktemp, mTemp_length, klen);

                        long[] volatiles = new long[newLength];
                        System.arraycopy(dstKVolData, 0, volatiles, 0, mTemp_length);
                        System.arraycopy(kVolDatetemp, 0, volatiles, mTemp_length, klen);

                        long[] volatiles_amount = new long[newLength];
                        System.arraycopy(dstKAmountData, 0, volatiles_amount, 0, mTemp_length);
                        System.arraycopy(kAmountDatetemp, 0, volatiles_amount, mTemp_length, klen);

                        int[][] ktemp_template = new int[newLength][];
                        System.arraycopy(dstPrototypeKData, 0, ktemp_template, 0, mTemp_length);
                        System.arraycopy(kKdatetemp, 0, ktemp_template, mTemp_length, klen);

                        long[] volatiles_template = new long[newLength];
                        System.arraycopy(dstPrototypeKVolData, 0, volatiles_template, 0, mTemp_length);
                        System.arraycopy(kVolDatetemp, 0, volatiles_template, mTemp_length, klen);

                        stockVo.setPeriod(kLineContainer.getPeriod());
                        stockVo.setKData(ktemp);
                        stockVo.setKVolData(volatiles);
                        stockVo.setKAmountData(volatiles_amount);
                        stockVo.setPrototypeKData(ktemp_template);
                        stockVo.setPrototypeKVolData(volatiles_template);

                        // 如果k线停留在接近最新数据的一边，补点后需要移动偏移
                        if (newLength > mRaw_len) {
                            int v = kLineContainer.getKLineSize();
                            int offset = stockVo.getKLineOffset();
                            // Example: 300 rows, a 60-row page and offset 240. Since 240 + 60 >=
                            // 300 the view follows the tail, and with 440 rows the offset becomes
                            // 380, capped at 440 - 60 = 380. An offset of 100 stays where it is.
                            if (offset + v >= mRaw_len) {
                                int newoffset = offset + newLength - mRaw_len;
                                int max = Math.max(0, newLength - kLineContainer.getKLineSize());
                                newoffset = Math.min(newoffset, max);
                                kLineContainer.setKLineOffset(newoffset);
                            }
                        }
                    } else {
                        // 向前补点
                        int mRaw_len = dstKData.length;
                        // Older data goes in front. The working and prototype series are extended
                        // separately because their lengths may differ.
                        int newLength = mRaw_len + klen;
                        int[][] ktemp = new int[newLength][];
                        System.arraycopy(kKdatetemp, 0, ktemp, 0, klen);
                        System.arraycopy(dstKData, 0, ktemp, klen, mRaw_len);

                        long[] volGGs = new long[newLength];
                        System.arraycopy(kVolDatetemp, 0, volGGs, 0, klen);
                        System.arraycopy(dstKVolData, 0, volGGs, klen, mRaw_len);

                        long[] volGGs_amount = new long[newLength];
                        System.arraycopy(kAmountDatetemp, 0, volGGs_amount, 0, klen);
                        System.arraycopy(dstKAmountData, 0, volGGs_amount, klen, mRaw_len);

                        int prototypeLen = dstPrototypeKData.length;
                        int prototypeNewLength = prototypeLen + klen;
                        int[][] temp_ktemp = new int[prototypeNewLength][];
                        System.arraycopy(kKdatetemp, 0, temp_ktemp, 0, klen);
                        System.arraycopy(dstPrototypeKData, 0, temp_ktemp, klen, prototypeLen);

                        long[] temp_volGGs = new long[prototypeNewLength];
                        System.arraycopy(kVolDatetemp, 0, temp_volGGs, 0, klen);
                        System.arraycopy(dstPrototypeKVolData, 0, temp_volGGs, klen, prototypeLen);

                        stockVo.setPeriod(kLineContainer.getPeriod());
                        stockVo.setKData(ktemp);
                        stockVo.setKVolData(volGGs);
                        stockVo.setKAmountData(volGGs_amount);
                        stockVo.setPrototypeKData(temp_ktemp);
                        stockVo.setPrototypeKVolData(temp_volGGs);

                        int max = Math.max(0, newLength - kLineContainer.getKLineSize());
                        int offset = stockVo.getKLineOffset();
                        // Shifting by klen keeps the same rows on screen. For example, offset 20
                        // with 150 rows put in front becomes 170. With fewer held rows than a page
                        // and offset 0, the view jumps to the last page instead.
                        offset += klen;
                        // 数据少于一页时仍然停留表头
                        if (mRaw_len < kLineContainer.getKLineSize()
                                && stockVo.getKLineOffset() == 0) {
                            offset = max;
                        }
                        kLineContainer.setKLineOffset(Math.min(offset, max));
                    }

                    if (kLineContainer != null) {
                        kLineContainer.onDataChanged();

                        // A full 150-row batch while the view is within 50 rows of the start leads
                        // to another 150-row request, which passes kIndexDay as the date.
                        // Otherwise continuation stops and the container's requesting state is
                        // cleared.
                        if (stockVo.getKLineOffset() < 50 && klen == 150) {
                            stockVo.setContinueRequest(true);
                            stockVo.getKLineOffset();
                            // 继续向前请求K线
                            if (stockVo != null && view.getKChartContainer() != null) {
                                kLineRequest = new ScreenRequest();
                                PacketWriter writer = new PacketWriter(2944);
                                // The new request is mapped to the code before it is sent, so its
                                // reply passes the code check at the top of this case.
                                requestCodeMap.put(kLineRequest, stockVo.getCode());
                                writer.writeString(stockVo.getCode());
                                writer.writeByte(view.getKChartContainer().getPeriodCode());
                                writer.writeInt(stockVo.getKIndexDay());
                                writer.writeShort(150);
                                if (view.getKChartContainer().isAdjusted()) {
                                    int t = view.getKChartContainer().getAdjustType();
                                    // Adjust type 1 is sent as 1, type 0 as 2 and any other type
                                    // as 0. The byte is written only for adjusted charts.
                                    writer.writeByte(t == 1 ? 1 : t == 0 ? 2 : 0);
                                }
                                kLineRequest.addPacket(writer);
                                requester.registRequestListener(kLineRequest);
                                requester.sendRequest(kLineRequest);
                            }
                            kLineContainer.redraw();
                        } else {
                            stockVo.setContinueRequest(false);
                            kLineContainer.redraw();
                            kLineContainer.setRequesting(false);
                        }
                    }
                } else {
                    reader944.close();
                }
                break;
            case 2915:
                // The 2915 reply is decoded by parseTradeQueueData. Any other payload code is
                // ignored.
                parseTradeQueueData(data);
                break;
        }
    }

    /**
     * A static request is resent on every timeout, with no limit. A dynamic request is resent
     * while retryCount is at most 3, so up to four times, and stop runs first to drop the old
     * request and messages. Temporary and 3344 requests are only cleared.
     */
    @Override
    public void handleTimeout(Requestable requestable) {
        if (staticRequest == requestable) {
            requestStaticData();
        } else if (dynamicRequest == requestable) {
            Functions.log("StockBondRequestManager", "netException request = mDynamicReq");
            if (retryCount <= 3) {
                stop();
                requestDynamicData(false, false);
                retryCount++;
            }
        } else if (tempRequest == requestable) {
            tempRequest = null;
        } else if (stock3344Request == requestable) {
            stock3344Request = null;
        }
    }

    /**
     * 请求股票关联板块
     */
    public void requestRelatedPlate() {
        // Only type 1 stocks are asked. This request is sent directly through NetworkManager with
        // this presenter as listener, not through the requester. Message 403 is requeued at the
        // refresh interval after each send.
        StockVo stockVo = this.stockVo;
        if (stockVo == null) {
            return;
        }
        if (stockVo.getType() != 1) {
            return;
        }
        PacketWriter writer = Stock3404Vo.getStockRelatedPlateWrap2(this.stockVo.getCode());
        writer.tag = "3404-股票关联板块";
        relatedPlateRequest = new ScreenRequest(writer);
        relatedPlateRequest.setListener(this);
        NetworkManager.getInstance().sendRequest(relatedPlateRequest);
        handler.removeMessages(403);
        handler.sendEmptyMessageDelayed(403, AppConfig.getInstance().getRefreshInterval() * 1000L);
    }

    /**
     * Splits the merged minute series into the per-column arrays the chart reads. Buffers are
     * reused when their length matches minData and reallocated otherwise. Only the first
     * getMinLength points are filled. Example: cumulative volumes 100, 250 and 300 give per-minute
     * volumes 100, 150 and 50, and maxVol is 150.
     */
    public void updateMinData() {
        int[][] minData = stockVo.getMinData();
        int[] averagePrice = stockVo.getmAveragePrice();
        int[] currentData = stockVo.getCurrentData();
        int[] tradeVolum = stockVo.getTradeVolum();

        if (minData != null) {
            if (averagePrice == null || averagePrice.length != minData.length) {
                averagePrice = new int[minData.length];
                currentData = new int[minData.length];
                tradeVolum = new int[minData.length];
            }
            if (currentData == null || currentData.length != minData.length) {
                currentData = new int[minData.length];
            }
            if (tradeVolum == null || tradeVolum.length != minData.length) {
                tradeVolum = new int[minData.length];
            }
            long[] minVols = stockVo.getMinTradeVolum();
            int maxVol = 0;
            for (int i = 0; i < stockVo.getMinLength(); i++) {
                currentData[i] = minData[i][1];
                averagePrice[i] = minData[i][2];
                if (i == 0) {
                    tradeVolum[i] = minData[i][3];
                } else {
                    tradeVolum[i] = (int) (minVols[i] - minVols[i - 1]);
                }
                if (tradeVolum[i] > maxVol) {
                    maxVol = tradeVolum[i];
                }
            }
            stockVo.setCurrentData(currentData);
            stockVo.setmAveragePrice(averagePrice);
            stockVo.setTradeVolum(tradeVolum);
            stockVo.setmMaxVol(maxVol);
            view.getMinChartContainer().refreshViews();
            view.getMinChartContainer().redrawChart();
            updateDrawRange();
        }
    }

    /**
     * Computes the minute chart's price range around the close and stores it with
     * setStockDrawMaxMin. Stocks matched by isSanBan with transfer type 'C' also count reference
     * prices keyed by minute time. All other stocks scan price and average over the first minIndex
     * points.
     */
    public void updateDrawRange() {
        if (stockVo == null) {
            return;
        }
        int max;
        int min;
        int range = 28;
        int highDistance;
        if (Functions.isSanBan(stockVo.getMarketType()) && stockVo.getmTransferType() == 'C') {
            int low = stockVo.getmDp();
            int high = stockVo.getmUp();
            int highest = Integer.MIN_VALUE;
            int lowest = Integer.MAX_VALUE;
            Map<Integer, Integer> map = stockVo.getSanBanReferencesPriceMap();
            int[][] data = stockVo.getMinData();
            if (data == null) {
                return;
            }
            int count = stockVo.getMinIndex();
            for (int i = 0; i < count; i++) {
                if (data[i][1] > highest) {
                    highest = data[i][1];
                }
                if (data[i][1] < lowest) {
                    lowest = data[i][1];
                }
                int key = data[i][0];
                // A reference price whose time matches a minute point widens the extremes in the
                // same way as a traded price.
                Integer val = map.get(key);
                if (val != null) {
                    if (val > highest) {
                        highest = val;
                    }

                    if (val < lowest) {
                        lowest = val;
                    }
                }
            }
            highest = Math.max(high, highest);
            lowest = Math.min(low, lowest);
            int cp = stockVo.getCp();
            highDistance = Math.abs(highest - cp);
            // The half-range comes from CommonHelper.clampedDistance, given the low, the close and
            // the high's distance from the close.
            range = CommonHelper.clampedDistance(lowest, cp, highDistance);
            // A half-range below 2 is raised to 2. It falls back to 28 only when it equals the
            // close while both extremes are 0.
            range = (range < 2) ? 2 : (range != cp || highest != 0 || lowest != 0) ? range : 28;
            max = cp + range;
            min = cp - range;
            stockVo.setStockDrawMaxMin(max, min);
        } else {
            int[][] minData = stockVo.getMinData();
            int count = stockVo.getMinIndex();
            int low = stockVo.getmDp();
            int high = stockVo.getmUp();
            int highest = Integer.MIN_VALUE;
            int lowest = Integer.MAX_VALUE;
            if (count > 0) {
                if (minData != null)
                    for (int i = 0; i < count && i <= minData.length - 1; i++) {
                        if (minData[i][1] > highest) {
                            highest = minData[i][1];
                            // mApiDoubleVol.dayHight records the index of the highest price point.
                            // Averages can raise highest without moving that index.
                            stockVo.mApiDoubleVol.dayHight = i;
                        }
                        if (minData[i][1] < lowest) {
                            lowest = minData[i][1];
                        }

                        if (minData[i][2] > highest) {
                            highest = minData[i][2];
                        }
                        if (minData[i][2] < lowest) {
                            lowest = minData[i][2];
                        }
                    }
                high = Math.max(high, highest);
                // A stored low of zero or less is treated as missing, so only the scanned low is
                // used. Example: stored low 0 and scanned low 980 give 980.
                if (low > 0) {
                    low = Math.min(low, lowest);
                } else {
                    low = lowest;
                }
            }
            int cp = stockVo.getCp();
            // Type 0 rounds the half-range up to whole half-percent steps of the close. Example:
            // close 1000 and range 37 give c = 7400 / 1000 + 1 = 8 and half = 8 * 1000 / 200 = 40,
            // so the range is 960 to 1040. A zero close leaves max 2 and min 0.
            if (stockVo.getType() == 0) {
                highDistance = Math.abs(high - cp);
                range = CommonHelper.clampedDistance(low, cp, highDistance);
                range = (range == cp && high == 0 && low == 0) ? 28 : range;
                max = 2;
                min = 0;
                // 按百分比取整
                if (cp != 0) {
                    int c = range * 100 * 2 / cp + 1;
                    int half = c * cp / 200;
                    max = cp + half;
                    min = cp - half;
                }
            } else {
                highDistance = Math.abs(high - cp);
                range = CommonHelper.clampedDistance(low, cp, highDistance);
                range = (range == cp && high == 0 && low == 0) ? 28 : range;
                // Other types use the half-range directly, with a minimum of 2. For example, close
                // 1000 and range 37 give 963 to 1037.
                range = range < 2 ? 2 : range;
                max = cp + range;
                min = cp - range;
            }
            stockVo.setStockDrawMaxMin(max, min);
        }
    }

    /**
     * A static request is resent only while NetworkManager reports a connection. Unlike on
     * timeout, a dynamic request is not resent here.
     */
    @Override
    public void netException(Requestable requestable, Exception exception) {
        if (staticRequest == requestable) {
            if (NetworkManager.getInstance().connected) {
                requestStaticData();
            }
        } else if (tempRequest == requestable) {
            tempRequest = null;
        } else if (stock3344Request == requestable) {
            stock3344Request = null;
        }
    }

    /**
     * Returns true only for the single title compared here. requestVolumeRatio passes this
     * presenter to the 3345 object through setDecision.
     */
    @Override
    public boolean support(String title) {
        return "量比".equals(title);
    }

    /**
     * 请求量比数据
     */
    public void requestVolumeRatio() {
        // Sends only while the index view is in LB mode. volumeRatioRequest is assigned even when
        // it is null, so a reply to an earlier request no longer matches.
        IndexSwitchable indexVew = (IndexSwitchable) view.getMinChartContainer().getIndexSwitchView();
        if (indexVew.getMode() != IndexSwitchable.IndexMode.LB) {
            return;
        }
        PacketWriter writer = stockVo != null
                ? stockVo.getStock3345Vo().setDecision(this).getWrap()
                : null;
        ScreenRequest request = writer != null ? new ScreenRequest(writer) : null;
        if (request != null) {
            request.name = new StringBuilder().append("量比 ").append(stockVo.getCode()).toString();
            requester.registRequestListener(request);
            requester.sendRequest(request);
        }
        volumeRatioRequest = request;
    }

    /**
     * 2955_4416
     */
    public final void parseAttrData(byte[] data) {
        // The list header is read and discarded, and code and name are read only to move past
        // them. The fields follow in a fixed order, so an exception part way through leaves the
        // earlier fields updated and the later ones unchanged. A list size of zero or less stores
        // nothing.
        PacketReader reader = new PacketReader(data);
        StockVo.Api2955_4416 attr = stockVo.getApi2955_4416Data();

        short list = (short) reader.readShort();// listType
        long ggtProperty = reader.readLong();// property
        int ggMarket = reader.readShort();
        int listSize = reader.readShort();
        if (listSize <= 0) {
            reader.close();
            return;
        }

        try {
            String ggCode = reader.readString();
            String name = reader.readString();

            attr.decLen = reader.readSignedByte();
            attr.type = reader.readSignedByte();
            attr.cp = reader.readInt();
            attr.kp = reader.readInt();
            attr.lp = reader.readInt();
            attr.up = reader.readInt();
            attr.dp = reader.readInt();
            attr.cje = reader.readInt();
            attr.wb = reader.readSignedShort();
            attr.syl = reader.readInt();
            attr.sjl = reader.readInt();
            attr.zjlrDay = reader.readInt();
            attr.zjlcDay = reader.readInt();

            attr.zjlrDay5 = reader.readInt();
            attr.zjlcDay5 = reader.readInt();
            attr.zjcjeDay5 = reader.readInt();

            attr.zjlrDay30 = reader.readInt();
            attr.zjlcDay30 = reader.readInt();
            attr.zjcjeDay30 = reader.readInt();

        } catch (Exception ignored) {
        }
        reader.close();
    }

    /**
     * 5345 简单决策
     */
    public final void onDecisionData(byte[] data) {
        // Hides the index view only when parsing succeeds. Nulls along the container chain are
        // tolerated.
        if (stockVo != null && stockVo.getStock3345Vo().parse(data)) {
            MinChartContainer2 container = view != null ? view.getMinChartContainer() : null;
            IndexSwitchable indexView = container != null ? (IndexSwitchable) container.getIndexSwitchView() : null;
            if (indexView != null) {
                indexView.hideIndex();
            }
        }
    }

    /**
     * 3402 逆回购数据
     */
    public final void parseReverseRepoData(byte[] data) {
        // The header count and long value are passed to Stock2990Vo.decode. Query type and error
        // number are read only to move past them. If decoding fails, nothing is stored.
        PacketReader reader = new PacketReader(data);
        int cnt = reader.readShort();
        long tmp = reader.readLong();
        int queryType = reader.readShort();
        int errorNo = reader.readShort();

        Stock2990Vo decoder = new Stock2990Vo();
        boolean success = decoder.decode(reader, cnt, tmp);
        if (!success) {
            reader.close();
            return;
        }

        StockVo.Api2990 api2990 = stockVo.getApi2990Data();
        {
            api2990.kyr = decoder.kyr;
            api2990.kqr = decoder.kqr;
            api2990.sjzyts = decoder.sjzyts;
            api2990.jqjj = decoder.jqjj;
            api2990.jqzs = decoder.jqzs;
            api2990.jqjjbp = decoder.jqjjbp;
            api2990.ttmsyl = decoder.ttmsyl;
            float jtsyl;
            // Example: zx 12345 with decLen 2 is 123.45, and dividing by slbsy 5 gives 24.69. A
            // zero zx or slbsy gives 0, and a NaN result is also stored as 0.
            if (decoder.slbsy == 0 || decoder.zx == 0) {
                jtsyl = 0;
            } else {
                jtsyl = (float) decoder.zx / (float) Math.pow(10, decoder.decLen) / decoder.slbsy;
            }
            api2990.jtsyl = jtsyl;
            if (Float.isNaN(api2990.jtsyl)) {
                api2990.jtsyl = 0;
            }
        }

        reader.close();

        ((DetailSwitchable) view.getMinChartContainer().getDetailSwitchView())
                .onDetailTypeChanged(DetailSwitchable.DetailType.STOCK_DETAIL_DATA_ONE);
    }

    /**
     * Clears stock3344Request whether or not parsing succeeds. Only a successful parse refreshes
     * the view.
     */
    public final void onStock3344Data(byte[] data) {
        if (stockVo.getStock3344Vo().parse(data)) {
            view.refresh();
        }
        stock3344Request = null;
    }

    /**
     * Builds one request that holds every packet the current chart needs. Packet 2940 is always
     * included, and 3216 is added for stocks matched by the connect checks or isHkStock. The
     * minute and K-line branches add their own packets and requeue their own refresh message. The
     * attr and convertible-bond requests are then sent separately.
     */
    public final void requestDynamicData(boolean alwaysRequestKeChuangPankou, boolean switchDefaultTab) {
        Functions.log("StockBondRequestManager", "requestDynamicData: alwaysRequestKeChuangPankou=" + alwaysRequestKeChuangPankou + ",mStockVo=" + stockVo);
        if (stockVo == null) {
            return;
        }
        dynamicRequest = new ScreenRequest();
        dynamicRequest.name = "动态数据";
        {
            PacketWriter writer = new PacketWriter(2940);
            writer.writeString(stockVo.getCode());
            dynamicRequest.addPacket(writer);
        }
        ChartContainer.SwitchType switchType = view.getSwitchType();
        {
            if (Functions.isShanghaiConnect(stockVo.getStockExtendedStatus()) || Functions.isHkStock(stockVo) || Functions.isShenzhenConnect(stockVo.getStockExtendedStatus())) {
                PacketWriter writer = new PacketWriter(3216);
                writer.writeString(stockVo.getCode());
                dynamicRequest.addPacket(writer);
            }
        }

        Functions.log("StockBondRequestManager", "requestDynamicData: switchType = " + switchType + ", Type=" + stockVo.getType() + ",MarketType=" + stockVo.getMarketType());

        if (switchType == ChartContainer.SwitchType.MIN_CHART) {

            int LKDYMarketType;
            LKDYMarketType = stockVo.getMarketType();
            // Messages 0 and 1 are removed first, so this call replaces any pending minute
            // refresh.
            handler.removeMessages(0);
            handler.removeMessages(1);
            PacketWriter data2925 = DensityUtil.createMinDataPacket(stockVo);
            dynamicRequest.addPacket(data2925);

            if (Functions.isSanBan(stockVo.getMarketType())) {
                PacketWriter writer = new PacketWriter(3212);
                writer.writeString(stockVo.getCode());
                writer.writeShort(stockVo.getSanBanIndex());
                dynamicRequest.addPacket(writer);
            }

            int position = stockVo.getMinIndex();
            Functions.log("StockBondRequestManager", "requestDynamicData: position=" + position + ",getMinTotalPoint:" + stockVo.getMinTotalPoint() +
                    ",isKeChuang:" + Functions.isKeChuang(stockVo.getStockExtendedStatus()) +
                    ",isAfterHoursTrading:" + stockVo.getStock3302Vo().isAfterHoursTrading() +
                    ",alwaysRequestKeChuangPankou:" + alwaysRequestKeChuangPankou);
            // && binds tighter than ||, so the KeChuang test counts only together with after-hours
            // trading. Example: with 120 of 241 points held, position < total and the extra
            // packets are sent. Once the series is complete they are skipped unless a flag or a
            // market check asks for them.
            if (position < stockVo.getMinTotalPoint() ||
                    Functions.isKeChuang(stockVo.getStockExtendedStatus())
                            && stockVo.getStock3302Vo().isAfterHoursTrading()
                            || alwaysRequestKeChuangPankou
                            || Functions.isShanghaiConnectStock(stockVo)
                            || switchDefaultTab) {
                // The trade queue is supported for the listed market types, for type 5, and for
                // type 1 in market 19 while AppConfig.isFeatureEnabled holds.
                boolean supportTradeQueue = LKDYMarketType == 15
                        || LKDYMarketType == 16
                        || LKDYMarketType == 17
                        || LKDYMarketType == 11
                        || LKDYMarketType == 12
                        || LKDYMarketType == 1
                        || LKDYMarketType == 0
                        || LKDYMarketType == 14
                        || LKDYMarketType == 13
                        || stockVo.getType() == 5
                        || (stockVo.getType() == 1 && stockVo.getMarketType() == 19 && AppConfig.isFeatureEnabled());
                if (supportTradeQueue) {
                    PacketWriter packetTradleQueue = new PacketWriter(2204);
                    packetTradleQueue.writeString(stockVo.getCode());
                    dynamicRequest.addPacket(packetTradleQueue);
                    // With limit rights, packet 2917 carrying the stored queue id is chained to
                    // 2915, and message 1 is queued 2 seconds out.
                    if (LoginRightChecker.isLimitRightEnabled(stockVo)) {
                        {
                            PacketWriter writer = new PacketWriter(2917);
                            writer.writeString(stockVo.getCode());
                            writer.writeInt(stockVo.getApi2917Data().queueId);
                            PacketWriter packetTradleQueue2_sub = CommonHelper.applyAndCreate(dynamicRequest, writer, 2915);
                            packetTradleQueue2_sub.writeString(stockVo.getCode());
                            dynamicRequest.addPacket(packetTradleQueue2_sub);
                        }

                        handler.sendEmptyMessageDelayed(1, 2000L);
                    }

                    // Stocks matched by isSanBan, and the same type 1 market 19 case, use 3211.
                    // All others use 2941. Both are sent with arguments 0 and 20.
                    if (Functions.isSanBan(stockVo.getMarketType())
                            || (stockVo.getType() == 1 && stockVo.getMarketType() == 19 && AppConfig.isFeatureEnabled())) {
                        PacketWriter writer = new PacketWriter(3211);
                        writer.writeString(stockVo.getCode());
                        writer.writeInt(0);
                        writer.writeShort(20);
                        dynamicRequest.addPacket(writer);
                    } else {
                        Functions.log("StockBondRequestManager", "requestDynamicData: isShenSanBan=false");
                        PacketWriter writer = new PacketWriter(2941);
                        writer.writeString(stockVo.getCode());
                        writer.writeInt(0);
                        writer.writeShort(20);
                        dynamicRequest.addPacket(writer);
                    }

                    // 2922 -> 2924
                    {
                        // 2922 is passed with the request to applyAndCreate to get 2923, which in
                        // turn yields 2924. Only the 2924 writer is added here directly.
                        PacketWriter writer = new PacketWriter(2922);
                        writer.writeString(stockVo.getCode());
                        writer.writeInt(0);
                        PacketWriter packet2923 = CommonHelper.applyAndCreate(dynamicRequest, writer, 2923);
                        {
                            packet2923.writeString(stockVo.getCode());
                            packet2923.writeInt(0);
                            PacketWriter packet2924 = CommonHelper.applyAndCreate(dynamicRequest, packet2923, 2924);
                            {
                                packet2924.writeString(stockVo.getCode());
                                packet2924.writeInt(0);
                                dynamicRequest.addPacket(packet2924);
                            }
                        }
                    }
                }
            }

            // Minute refresh message 0 is queued only while the view is attached.
            if (isAttached()) {
                handler.sendEmptyMessageDelayed(0, AppConfig.getInstance().getRefreshInterval() * 1000L);
            }
        } else if (switchType == ChartContainer.SwitchType.KLINE_CHART) {
            Functions.log("StockBondRequestManager", "requestDynamicData: switchType == SwitchType.KLINE_CHART");
            if (view.getKChartContainer() != null) {
                handler.removeMessages(2);
                PacketWriter writer = new PacketWriter(2944);
                // The code is recorded for this request, so a late K-line reply for another stock
                // is skipped in case 2944.
                requestCodeMap.put(dynamicRequest, stockVo.getCode());
                writer.writeString(stockVo.getCode());
                writer.writeByte(view.getKChartContainer().getPeriodCode());
                // Passes 0 as the date argument, where continuation requests pass kIndexDay, and
                // asks for 150 rows, the size case 2944 treats as a full batch.
                writer.writeInt(0);
                writer.writeShort(150);
                if (view.getKChartContainer().isAdjusted()) {
                    int t = view.getKChartContainer().getAdjustType();
                    writer.writeByte(t == 1 ? 1 : t == 0 ? 2 : 0);
                }
                dynamicRequest.addPacket(writer);
                KLineContainer kLineContainer = view != null ? view.getKChartContainer() : null;
                // When there is no K-line container, supportsExRights is given -1.
                if (Functions.supportsExRights(kLineContainer != null ? kLineContainer.getPeriodCode() : -1)) {
                    PacketWriter data2958 = new PacketWriter(2958);
                    data2958.writeString(stockVo.getCode());
                    data2958.writeByte(StockVo.getExRights() == 1 ? 0x01 : 0x00);//0x00--不复权  0x01--复权
                    dynamicRequest.addPacket(data2958);
                }
                stockVo.setkLinePeriod(view.getKChartContainer().getPeriod());
            }
            if (isAttached()) {
                handler.sendEmptyMessageDelayed(2, AppConfig.getInstance().getRefreshInterval() * 1000L);
            }
        }

        ScreenRequest reqNew = dynamicRequest;
        requester.registRequestListener(reqNew);
        requester.sendRequest(dynamicRequest);

        // These run on every dynamic request and replace attrRequest and convertibleBondRequest
        // each time.
        requestAttrData();
        requestConvertibleBond();
    }

    /**
     * Writes the average buy and sell prices and the total volumes into BuySellPriceVolume, then
     * stores the price rows with setMinLevel2Range. Finally it tells the detail switch view that
     * the trade queue changed. stockVo must be non-null.
     */
    public final void parseTradeQueueData(byte[] data) {
        PacketReader reader = new PacketReader(data);
        BuySellPriceVolume pv = stockVo.getBuySellPriceVolume();
        pv.setAverageBuyPrice(reader.readInt());
        pv.setTotalBuyVolume(reader.readInt());
        pv.setAverageSellPrice(reader.readInt());
        pv.setTotalSellVolume(reader.readInt());
        // Four header ints, then a count of price and volume pairs. Each row adds the PriceFormat.priceColor value
        // of the price against the close.
        int dataLen = reader.readShort();
        int[][] dataLevel2 = new int[dataLen][3];
        for (int i = 0; i < dataLen; i++) {
            dataLevel2[i][0] = reader.readInt();// 价格
            dataLevel2[i][1] = reader.readInt();// 成交量
            dataLevel2[i][2] = PriceFormat.priceColor(dataLevel2[i][0], stockVo.getCp());
        }
        reader.close();
        stockVo.setMinLevel2Range(dataLevel2);
        ((DetailSwitchable) view.getMinChartContainer().getDetailSwitchView())
                .onDetailTypeChanged(DetailSwitchable.DetailType.TRADE_QUEUE_DATA);
    }

    /**
     * On top of the inherited stop, clears the requester's pending requests and removes the listed
     * message ids, which include all six this class queues.
     */
    @Override
    public void stop() {
        super.stop();
        requester.clearRequest();
        Handler handler = this.handler;
        handler.removeMessages(0);
        handler.removeMessages(1);
        handler.removeMessages(5);
        handler.removeMessages(2);
        handler.removeMessages(4);
        handler.removeMessages(7);
        handler.removeMessages(310);
        handler.removeMessages(400);
        handler.removeMessages(403);
    }

    /**
     * True for a non-null, non-empty array. It guards decoding of the convertible-bond reply.
     */
    public final boolean hasData(byte[] data) {
        return data != null && data.length > 0;
    }
}
