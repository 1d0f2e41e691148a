/*
 * There are two entry points. loadQuote starts from a QuoteItem; loadStock starts from a symbol
 * and, for versions 1 and 2, first resolves a QuoteItem through StockQuoteRequester. Futures, fund
 * and block symbols are handed to StockQuoteLoader, IndexQuoteLoader and BlockRequest. Other
 * symbols reach requestLineData or requestChart, which find the last cached bar time, decide
 * whether the cache is stale, pick a business code through MarketCodeResolver and send /line,
 * /lineall or /line5d. Replies started by loadChart reach handleChartResponse, and those started
 * by loadByType versions 1 and 2 reach handleQuoteResponse. Bad arguments report -4, and a symbol
 * with no permitted code reports -8.
 */
package app.quote.request;

import android.text.TextUtils;

import com.drateto.core.OHLCItem;
import com.drateto.core.QuoteItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.CopyOnWriteArrayList;

import app.cache2.DeviceInfo;
import app.cache2.MarketDataCache;
import app.callback.ErrorAwareListener;
import app.callback.BaseResponse;
import app.callback.OhlcResponse;
import app.callback.QuoteListResponse;
import app.callback.ResponseListener2;
import app.dortetra.DorteTra;
import app.dns.hosts.Message2;
import app.dns.hosts.MessageCallback;
import app.dns.hosts.ResultCallback;
import app.quote.model.error.ErrorInfo;
import app.permission.MarketCodeResolver;
import app.quote.kline.DecimalUtils;
import app.quote.kline.StockUtils;
import app.quote.parse.QuoteChartParser;
import app.quote.market.BlockRequest;

/**
 * Loads intraday chart bars, merges them with DorteTra and reports through ResponseListener2.
 * Per-symbol work locks on the interned symbol string, so every path here that uses an equal
 * string shares one monitor.
 */
public class QuoteChartLoader extends RequestBase {

    /**
     * Field list passed to requestQuoteLegacy when loadStock resolves a symbol to a QuoteItem.
     */
    public final int[] periodTypes = new int[]{
            3, 11,
            51, 52,
            68
    };

    /**
     * 公开入口：根据 ChartType 加载分时数据。
     */
    public void loadQuote(QuoteItem item, String chartType, ResponseListener2 listener, boolean quickVersion) {
        // Without an item or symbol nothing is requested, and the -4 status is skipped when
        // listener is null.
        if (item == null || TextUtils.isEmpty(item.symbol)) {
            if (listener != null) {
                deliverStatus(listener, -4, "参数有误");
            }
            return;
        }

        // Set before either branch, so the parser and merge steps downstream receive the
        // normalized key in exchange.
        item.exchange = MarketCodeResolver.getInstance().normalizeKey(item.symbol);

        // The quick path applies only to one-day charts of special markets: requestChart sends
        // /lineall with a QuoteTask at request version 1. Every other case goes through loadByType
        // at version 1.
        if (quickVersion && StockUtils.isSpecialMarket(item.marketCode)
                && "ChartTypeOneDay".equals(chartType)) {
            String symbol = item.symbol;
            MessageCallback msgCb = new QuoteTask(this, chartType, item,
                    1, listener);
            if (!TextUtils.isEmpty(symbol) && !TextUtils.isEmpty(chartType)) {
                requestChart(symbol, chartType, msgCb, listener, false, null);
            } else if (listener != null) {
                deliverStatus(listener, -4, "参数有误");
            }
        } else {
            loadByType(item, chartType, 1, listener);
        }
    }

    /**
     * 请求分时图数据。
     */
    public final String requestChart(String symbol, String chartType,
                                MessageCallback messageCallback,
                                ResponseListener2 listener,
                                boolean isAutoOld, String time3399) {
        // Uses the same interned-symbol monitor as the reply handlers, so checking and clearing
        // the cache cannot interleave with a reply being merged for an equal symbol string.
        synchronized (symbol.intern()) {
            // The later of the last DorteTra bar and the last kline cache bar, or null when both
            // are empty.
            String time = getLastTime(chartType, symbol);
            // The staleness check runs only when both the quote time and the cached time are
            // present. Both need at least 8 characters, and at least 12 on the same-day branch, or
            // substring throws.
            if (!TextUtils.isEmpty(time3399) && !TextUtils.isEmpty(time)) {
                // A different day prefix clears the cache only for one-day charts. A five-day
                // chart keeps its bars and time across days.
                if (!time3399.substring(0, 8).equals(time.substring(0, 8))) {
                    if ("ChartTypeOneDay".equals(chartType)) {
                        DorteTra.getInstance().clearCache(chartType, symbol);
                        time = null;
                    }
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyymmddHHmm");
                    long subMin = 0;
                    try {
                        Date date1 = sdf.parse(time3399.substring(0, 12));
                        Date date2 = sdf.parse(time.substring(0, 12));
                        // subMin is the whole-minute difference between the quote time and the
                        // cached time. Above one minute, the cache is cleared and time is reset,
                        // so the request below carries no prior bar time.
                        subMin = date1.getTime() / 1000 / 60 - date2.getTime() / 1000 / 60;
                        if (subMin > 1) {
                            DorteTra.getInstance().clearCache(chartType, symbol);
                            time = null;
                        }
                    } catch (ParseException e) {}
                }
            }
            String permis = "";
            String businessCode = "pb";
            try {
                permis = MarketCodeResolver.getInstance().formatCode(symbol);
                // An empty formatted code means no permission: -8 is reported and no request is
                // sent.
                if (TextUtils.isEmpty(permis)) {
                    if (listener != null) {
                        deliverStatus(listener, -8, "抱歉,您无该股票类型权限");
                    }
                    return time;
                }
                // One-day charts always take the standard code. Other charts use "pb" for symbols
                // ending in sh or sz.
                if ("ChartTypeOneDay".equals(chartType)) {
                    businessCode = MarketCodeResolver.getInstance().toStandardCode(permis);
                } else {
                    if (symbol.endsWith("sh") || symbol.endsWith("sz")) {
                        businessCode = "pb";
                    } else {
                        businessCode = MarketCodeResolver.getInstance().toStandardCode(permis);
                    }
                }
            } catch (Exception e) {
                deliverStatus(listener, -4, "参数有误");
                return time;
            }
            // With isAutoOld, only an empty cache (time null) triggers a request, so the /line
            // Param is always null on this branch. Chart types other than one-day and five-day
            // send nothing on either branch.
            if (isAutoOld) {
                if (time == null) {
                    String[][] param = null;
                    if (chartType.equals("ChartTypeOneDay")) {
                        param = new String[][]{{"Token", DeviceInfo.appKeyPrefix}, {"Symbol", symbol}, {"Param", time}, {"permis", permis}};
                        sendRequestWithTag(businessCode, "/line", param, messageCallback, "v4");
                    } else if (chartType.equals("ChartTypeFiveDay")) {
                        param = new String[][]{{"Token", DeviceInfo.appKeyPrefix}, {"Symbol", symbol}, {"permis", permis}};
                        sendRequestWithTag(businessCode, "/line5d", param, messageCallback, "v4");
                    }
                }
            } else {
                // Without isAutoOld, the one-day chart asks /lineall with the last bar time, which
                // may be null. The five-day chart adds Param only when a time is known.
                if (chartType.equals("ChartTypeOneDay")) {
                    String[][] param = new String[][]{{"Token", DeviceInfo.appKeyPrefix}, {"Symbol", symbol}, {"Param", time}, {"permis", permis}};
                    sendRequestWithTag(businessCode, "/lineall", param, messageCallback, "v4");
                } else if (chartType.equals("ChartTypeFiveDay")) {
                    String[][] param = null;
                    if (time == null) {
                        param = new String[][]{{"Token", DeviceInfo.appKeyPrefix}, {"Symbol", symbol}, {"permis", permis}};
                    } else {
                        param = new String[][]{{"Token", DeviceInfo.appKeyPrefix}, {"Symbol", symbol}, {"Param", time}, {"permis", permis}};
                    }
                    sendRequestWithTag(businessCode, "/line5d", param, messageCallback, "v4");
                }
            }
            // Returns the time the request was based on, which is null after a staleness reset or
            // when the cache is empty.
            return time;
        }
    }

    // ---- loadByType ----

    /**
     * 按请求版本分发：0 直接加载，1/2 带回调加载。
     */
    public void loadByType(final QuoteItem item, final String chartType, final int requestVersion, final ResponseListener2 listener) {
        // Version 0 passes item.marketCode in the data3399 slot and handles the reply with
        // handleChartResponse. Versions 1 and 2 go through handleQuoteResponse. Any other value
        // reports -4.
        if (requestVersion == 0) {
            loadChart(item.symbol, chartType, item.marketCode, listener);
        } else if (requestVersion == 1 || requestVersion == 2) {
            // The callback keeps item and requestVersion so the reply is merged into the same
            // QuoteItem that started the request.
            loadChartWithCallback(item.symbol, chartType, item.marketCode, listener, new ResultCallback() {
                @Override
                public void onMessage(Message2 message) {
                    handleQuoteResponse(message, chartType, item, requestVersion, listener);
                }

                @Override
                public void handleResult(ErrorInfo errorInfo) {
                    deliver(listener, errorInfo);
                }
            });
        } else {
            if (listener != null) {
                deliverStatus(listener, -4, "参数有误");
            }
        }
    }

    /**
     * 处理行情响应。
     * 调用 QuoteChartParser 解析合并。
     */
    public final void handleQuoteResponse(Message2 response, String chartType,
                                     QuoteItem item, int requestVersion,
                                     ResponseListener2 listener) {
        // Locks on the same interned symbol as requestLineData, so merging a reply into item
        // cannot overlap a cache check for that symbol. The listener must be non-null.
        synchronized (item.symbol.intern()) {
            OhlcResponse ohlcResponse = QuoteChartParser.parseFullResponse(
                response, item.symbol, chartType, item.exchange, item.marketCode);
            QuoteChartParser.mergeQuoteData(chartType, item, ohlcResponse, requestVersion, false);
            listener.onSuccess(ohlcResponse);
        }
    }

    /**
     * 处理分时图响应。
     * 使用 QuoteChartParser + DorteTra。
     */
    public final void handleChartResponse(Message2 response, String chartType,
                                     String symbol, String data3399,
                                     ResponseListener2 listener) {
        // Cached bars are read under the normalized key, the same key requestLineData reads and
        // putBars writes below. Chart types other than one-day and five-day start from an empty
        // list and so skip merging.
        synchronized (symbol.intern()) {
            String key = QuoteChartParser.normalizeSymbol(symbol);
            CopyOnWriteArrayList<OHLCItem> oldOhlcItems =
                (chartType.equals("ChartTypeOneDay") || chartType.equals("ChartTypeFiveDay"))
                    ? DorteTra.getInstance().getBars(chartType, key)
                    : new CopyOnWriteArrayList<>();
            if (oldOhlcItems == null) {
                oldOhlcItems = new CopyOnWriteArrayList<>();
            }

            // The text after the first dot becomes the code given to the parser and to
            // buildDateSlots; for "000001.sh" that is "sh". A symbol with no dot is used whole,
            // because indexOf returns -1.
            String temCode = symbol.substring(symbol.indexOf(".") + 1);
            OhlcResponse ohlcResponse = QuoteChartParser.parseFullResponse(response, symbol, chartType, temCode, data3399);

            // Merging happens only when cached bars exist; otherwise the parsed bars are used as
            // they are. A null parse result with a non-empty cache falls back to the cached bars.
            if (oldOhlcItems.size() > 0) {
                if (ohlcResponse.ohlcItems == null) {
                    ohlcResponse.ohlcItems = oldOhlcItems;
                } else {
                    if (chartType.equals("ChartTypeOneDay")) {
                        String newTime = null;
                        String oldTime = null;

                        // Only the first new bar and the last non-null cached bar are compared, by
                        // their 8-character day prefix.
                        newTime = ohlcResponse.ohlcItems.get(0).date;

                        for (int i = oldOhlcItems.size() - 1; i >= 0; i--) {
                            try {
                                OHLCItem oi = oldOhlcItems.get(i);
                                if (oi != null) {
                                    oldTime = oi.date;
                                    break;
                                }
                            } catch (Exception e) {}
                        }

                        // A null, "null" or too-short date falls back to the fixed prefix. When
                        // both dates are unusable the days compare equal and the bars are merged.
                        String newTimeS = "20160101";
                        if (newTime != null && !newTime.equals("null") && newTime.length() > 8) {
                            newTimeS = newTime.substring(0, 8);
                        }

                        String oldTimeS = "20160101";
                        if (oldTime != null && !oldTime.equals("null") && oldTime.length() > 8) {
                            oldTimeS = oldTime.substring(0, 8);
                        }

                        // A later day in the reply removes the key from MarketDataCache, and the
                        // reply's bars replace the cached ones. The same or an earlier day merges
                        // them instead.
                        if (DecimalUtils.parseIntSafe(newTimeS) > DecimalUtils.parseIntSafe(oldTimeS)) {
                            MarketDataCache.getInstance().removeKey(key);
                        } else {
                            ohlcResponse.ohlcItems = mergeOhlc(oldOhlcItems, ohlcResponse.ohlcItems);
                        }
                    } else if (chartType.equals("ChartTypeFiveDay")) {
                        //取出五天数据
                        CopyOnWriteArrayList<OHLCItem> temList = mergeOhlc(oldOhlcItems, ohlcResponse.ohlcItems);
                        // After merging, the five-day list is cut back to its five most recent
                        // days.
                        temList = trimToDays(temList);
                        ohlcResponse.ohlcItems = temList;
                    }
                }
            }

            // Date slots are built after merging, so they reflect the combined bar list.
            ohlcResponse.codes = QuoteChartParser.buildDateSlots(temCode, ohlcResponse, chartType);

            // A new list is built before putBars, so later changes to ohlcResponse.ohlcItems as a
            // list do not alter the list handed to the cache. The bar objects themselves are
            // shared.
            if (ohlcResponse.ohlcItems != null) {
                CopyOnWriteArrayList<OHLCItem> temOhlcItems = new CopyOnWriteArrayList<>();
                temOhlcItems.addAll(ohlcResponse.ohlcItems);
                DorteTra.getInstance().putBars(chartType, key, temOhlcItems);
            }

            //港股去除量能
            if (symbol.contains("hk") && data3399 != null && !data3399.equals("")
                    && data3399.equals("1400")
                    && ohlcResponse.ohlcItems != null && ohlcResponse.ohlcItems.size() > 0) {
                for (int i = 0; i < ohlcResponse.ohlcItems.size(); i++) {
                    ohlcResponse.ohlcItems.get(i).volume = "0";
                }
            }

            // Index averages apply only to one-day charts and run after the merge, so they cover
            // the combined bars.
            if ("ChartTypeOneDay".equals(chartType)) {
                computeIndexAverages(symbol, ohlcResponse);
            }

            // Called unconditionally, so callers must pass a non-null listener.
            listener.onSuccess(ohlcResponse);
        }
    }

    /**
     * 获取缓存最后一条数据时间。
     */
    public final String getLastTime(String chartType, String symbol) {
        CopyOnWriteArrayList<OHLCItem> tempOhlcArrayList = DorteTra.getInstance().getBars(chartType, symbol);
        CopyOnWriteArrayList<OHLCItem> klineFilesResponsesList = DorteTra.getInstance().getList(symbol);
        // Missing lists count as empty and a null last element is ignored, so the result is null
        // when neither source has a usable last bar.
        if (tempOhlcArrayList == null) {
            tempOhlcArrayList = new CopyOnWriteArrayList<OHLCItem>();
        }
        if (klineFilesResponsesList == null) {
            klineFilesResponsesList = new CopyOnWriteArrayList<OHLCItem>();
        }

        String temp_time = null;
        long temp_time_C = 0;
        long temp_time_T = 0;

        OHLCItem lastCachedBar = null;
        OHLCItem lastFileBar = null;
        if (tempOhlcArrayList.size() > 0) {
            lastCachedBar = tempOhlcArrayList.get(tempOhlcArrayList.size() - 1);
            if (lastCachedBar != null) {
                temp_time_C = DecimalUtils.parseLongSafe(lastCachedBar.date);
            }
        }

        if (klineFilesResponsesList.size() > 0) {
            lastFileBar = klineFilesResponsesList.get(klineFilesResponsesList.size() - 1);
            if (lastFileBar != null) {
                temp_time_T = DecimalUtils.parseLongSafe(lastFileBar.date);

            }
        }
        // Dates are compared as longs from parseLongSafe, and the cached bar wins only when
        // strictly later, so a tie returns the kline list's date. For example, cached 1500 against
        // list 1430 returns the cached date.
        if (lastCachedBar != null && lastFileBar != null) {
            if (temp_time_C > temp_time_T) {
                temp_time = lastCachedBar.date;
            } else {
                temp_time = lastFileBar.date;
            }
        } else if (lastCachedBar != null) {
            temp_time = lastCachedBar.date;
        } else if (lastFileBar != null) {
            temp_time = lastFileBar.date;
        }
        return temp_time;
    }

    /**
     * 指数平滑差值计算（仅一日图，上证/深证/中小板/创业板指数）。
     */
    public final void computeIndexAverages(String symbol, OhlcResponse ohlcResponse) {
        final String codeSh = "000001.sh";
        final String codeSzczzs = "399001.sz";
        final String codeSzzxb = "399005.sz";
        final String codeSzcyb = "399006.sz";
        // Only these four index symbols get averageMacd values; any other symbol returns without
        // touching the bars.
        if (symbol.equals(codeSh) || symbol.equals(codeSzczzs)
                || symbol.equals(codeSzzxb) || symbol.equals(codeSzcyb)) {
            if (ohlcResponse.ohlcItems != null && ohlcResponse.ohlcItems.size() > 0) {
                CopyOnWriteArrayList<OHLCItem> dataMList = ohlcResponse.ohlcItems;
                ArrayList<Float> seriesA = new ArrayList<Float>();
                ArrayList<Float> seriesB = new ArrayList<Float>();
                // With g the average, the recurrences are A_i = (A_{i-1} + 2*g_i) / 3 and B_i =
                // (2*B_{i-1} + 2*g_i) / 4, both seeded with the first g, and averageMacd = A - B.
                // Example: g = 10 then 13 gives A = 12, B = 11.5, averageMacd = 0.5. The first bar
                // gets averageMacd = null.
                for (int i = 0; i < dataMList.size(); i++) {
                    if (i == 0) {
                        // parseFloatSafe turns the first bar's average into the shared seed of
                        // both series.
                        seriesA.add(DecimalUtils.parseFloatSafe(dataMList.get(0).average));
                        seriesB.add(DecimalUtils.parseFloatSafe(dataMList.get(0).average));
                        dataMList.get(i).averageMacd = null;
                    } else {
                        // seriesA and seriesB grow by one entry per bar. Index i always matches bar
                        // i, and the fallbacks to the first average are not reached.
                        float lastA = seriesA.size() > 0 ? seriesA.get(seriesA.size() - 1) : DecimalUtils.parseFloatSafe(dataMList.get(0).average);
                        float aV = (lastA * 1.0f
                                + DecimalUtils.parseFloatSafe(dataMList.get(i).average) * 2.0f) / 3.0f;
                        seriesA.add(aV);

                        float lastB = seriesB.size() > 0 ? seriesB.get(seriesB.size() - 1) : DecimalUtils.parseFloatSafe(dataMList.get(0).average);
                        float bV = (lastB * 2.0f
                                + DecimalUtils.parseFloatSafe(dataMList.get(i).average) * 2.0f) / 4.0f;
                        seriesB.add(bV);

                        dataMList.get(i).averageMacd = seriesA.get(i) - seriesB.get(i);
                    }
                    // dataMList is the same list as ohlcItems, so this writes each averageMacd
                    // value back onto itself.
                    if (i < ohlcResponse.ohlcItems.size() && ohlcResponse.ohlcItems.get(i) != null) {
                        ohlcResponse.ohlcItems.get(i).averageMacd = dataMList.get(i).averageMacd;
                    }
                }
            }
        }
    }

    // ---- KLine 加载 ----

    /**
     * 按代码类型与请求版本加载图表数据。
     */
    public void loadStock(final String symbol, final String type, final int version, final String data3399, final ResponseListener2 listener) {
        // Both symbol and type are required. A null listener turns the -4 status into a silent
        // return.
        if (TextUtils.isEmpty(symbol) || TextUtils.isEmpty(type)) {
            if (listener != null) {
                deliverStatus(listener, -4, "参数有误");
            }
            return;
        }
        boolean isStockFutures = StockUtils.isFuturesCode2(symbol);
        // Futures go to StockQuoteLoader here only when data3399 is set. Otherwise they fall
        // through and loadChartWithCallback routes them there later.
        if (isStockFutures && (!TextUtils.isEmpty(data3399))) {
            //期货且时间不为空时单独请求
            new StockQuoteLoader().requestChart(symbol, type, data3399, listener);
            return;
        } else if (StockUtils.isFundCode(symbol)) {
            //基金单独请求
            new IndexQuoteLoader().requestChart(symbol, type, listener);
            return;
        } else if (StockUtils.isBkCode(symbol)) {
            //板块单独请求
            new BlockRequest().requestBlockIndex(symbol, type, listener);
            return;
        }

        // Version 0 loads directly with data3399. Versions 1 and 2 first fetch the quote so
        // loadByType can use its marketCode. Any other version reports -4.
        if (version == 0) {
            loadChart(symbol, type, data3399, listener);
        } else if (version == 1 || version == 2) {
            // 使用 StockQuoteRequester 获取 QuoteItem
            StockQuoteRequester requester = new StockQuoteRequester();
            requester.requestQuoteLegacy(symbol, periodTypes, null, new ErrorAwareListener() {
                @Override
                public void onSuccess(BaseResponse result) {
                    // The result is cast to QuoteListResponse and only its first quote is used. A
                    // null or empty list reports -4.
                    QuoteListResponse resp = (QuoteListResponse) result;
                    QuoteItem tempItem = resp.quotes != null && resp.quotes.size() > 0 ? resp.quotes.get(0) : null;
                    if (tempItem == null) {
                        if (listener != null) {
                            deliverStatus(listener, -4, "参数有误");
                        }
                        return;
                    }
                    // version is 1 or 2 in this branch, so loadByType routes the reply to
                    // handleQuoteResponse.
                    loadByType(tempItem, type, version, listener);
                }

                @Override
                public void handleResult(ErrorInfo errorInfo) {
                    deliver(listener, errorInfo);
                }
            });

        } else {
            if (listener != null) {
                deliverStatus(listener, -4, "参数有误");
            }
        }
    }

    // ---- loadChart ----

    public void loadChart(final String symbol, final String chartType, final String data3399, final ResponseListener2 listener) {
        // Binds the reply to handleChartResponse with the same symbol, chart type and data3399
        // that started the request.
        loadChartWithCallback(symbol, chartType, data3399, listener, new ResultCallback() {
            @Override
            public void onMessage(Message2 message) {
                handleChartResponse(message, chartType, symbol, data3399, listener);
            }

            @Override
            public void handleResult(ErrorInfo errorInfo) {
                deliver(listener, errorInfo);
            }
        });
    }

    /**
     * 分时图数据入口，结果交给给定的回调处理。
     */
    public void loadChartWithCallback(final String symbol, final String chartType, final String data3399, final ResponseListener2 listener, final MessageCallback messageCallback) {
        if (TextUtils.isEmpty(symbol) || TextUtils.isEmpty(chartType)) {
            if (listener != null) {
                deliverStatus(listener, -4, "参数有误");
            }
            return;
        }

        // Futures, fund and block symbols are answered by their own loaders through listener, so
        // messageCallback is not used for them.
        if (StockUtils.isFuturesCode2(symbol)) {
            new StockQuoteLoader().requestChart(symbol, chartType, data3399, listener);
            return;
        } else if (StockUtils.isFundCode(symbol)) {
            new IndexQuoteLoader().requestChart(symbol, chartType, listener);
            return;
        } else if (StockUtils.isBkCode(symbol)) {
            //板块单独请求
            new BlockRequest().requestBlockIndex(symbol, chartType, listener);
            return;
        }
        // Passing v2Version false and no quote time skips the staleness check in requestLineData,
        // so a request is always sent for one-day and five-day charts.
        requestLineData(symbol, chartType, messageCallback, listener, false, null);
    }

    // ---- requestLineData ----

    /**
     * 请求分时图数据。
     *
     * @param symbol          股票代码
     * @param chartType       分时图类型
     * @param messageCallback 网络请求回调
     * @param listener        业务结果回调
     * @param v2Version       为 true 时仅在无缓存时请求
     * @param data3399        最新行情时间
     * @return 缓存中的最后一条数据时间
     */
    public String requestLineData(final String symbol, final String chartType, MessageCallback messageCallback, final ResponseListener2 listener, boolean v2Version, String data3399) {
        // Unlike requestChart, the last time here comes only from the DorteTra bars under the
        // normalized key.
        synchronized (symbol.intern()) {
            String key = QuoteChartParser.normalizeSymbol(symbol);
            CopyOnWriteArrayList<OHLCItem> cachedBars =
                DorteTra.getInstance().getBars(chartType, key);
            if (cachedBars == null) {
                cachedBars = new CopyOnWriteArrayList<OHLCItem>();
            }

            String time = null;
            if (cachedBars.size() > 0) {
                OHLCItem ohlcItem = cachedBars.get(cachedBars.size() - 1);
                if (ohlcItem != null) {
                    time = ohlcItem.date;
                }
            }

            // Same staleness test as requestChart, except that a same-day gap over one minute
            // leaves the cache intact. The listener first gets onSuccess(null), and v2Version is
            // forced off so a request is sent anyway.
            if (!TextUtils.isEmpty(data3399) && !TextUtils.isEmpty(time)) {
                if (!data3399.substring(0, 8).equals(time.substring(0, 8))) {
                    //如果跨天
                    if ("ChartTypeOneDay".equals(chartType)) {
                        DorteTra.getInstance().clearCache(chartType, key);
                        time = null;
                    }
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyymmddHHmm");
                    long subMin = 0;
                    try {
                        Date date1 = sdf.parse(data3399.substring(0, 12));
                        Date date2 = sdf.parse(time.substring(0, 12));
                        subMin = date1.getTime() / 1000 / 60 - date2.getTime() / 1000 / 60;

                        if (subMin > 1) {
                            // 缓存与最新时间相差超过一分钟
                            if (listener != null) {
                                listener.onSuccess(null);
                            }
                            v2Version = false;
                        }
                    } catch (ParseException e) {}
                }
            }

            String permis = "";
            String businessCode = "pb";
            try {
                permis = MarketCodeResolver.getInstance().formatCode(symbol);
                if (TextUtils.isEmpty(permis)) {
                    if (listener != null) {
                        deliverStatus(listener, -8, "抱歉,您无该股票类型权限");
                    }
                    return time;
                }

                if ("ChartTypeOneDay".equals(chartType)) {
                    businessCode = MarketCodeResolver.getInstance().toStandardCode(permis);
                } else {
                    // Besides sh and sz, symbols ending in csi also use "pb" for charts other than
                    // one-day.
                    if (symbol.endsWith("sh") || symbol.endsWith("sz")
                            || symbol.endsWith("csi")) {
                        businessCode = "pb";
                    } else {
                        businessCode = MarketCodeResolver.getInstance().toStandardCode(permis);
                    }
                }
            } catch (Exception e) {
                deliverStatus(listener, -4, "参数有误");
                return time;
            }

            // With v2Version, only an empty cache triggers a request; otherwise nothing is sent
            // and the cached bars stand.
            if (v2Version) {
                if (time == null) {
                    String[][] param = null;
                    if (chartType.equals("ChartTypeOneDay")) {
                        param = new String[][]{{"Token", DeviceInfo.appKeyPrefix}, {"Symbol", symbol}, {"Param", time}, {"permis", permis}};
                        sendRequestWithTag(businessCode, "/line", param, messageCallback, "v4");
                    } else if (chartType.equals("ChartTypeFiveDay")) {
                        param = new String[][]{{"Token", DeviceInfo.appKeyPrefix}, {"Symbol", symbol}, {"permis", permis}};
                        sendRequestWithTag(businessCode, "/line5d", param, messageCallback, "v4");
                    }
                }
            } else {
                // Here the one-day chart requests /line, not /lineall as in requestChart, passing
                // the last cached time, which may be null.
                if (chartType.equals("ChartTypeOneDay")) {
                    String[][] param = new String[][]{{"Token", DeviceInfo.appKeyPrefix}, {"Symbol", symbol}, {"Param", time}, {"permis", permis}};
                    sendRequestWithTag(businessCode, "/line", param, messageCallback, "v4");
                } else if (chartType.equals("ChartTypeFiveDay")) {
                    String[][] param = null;
                    if (time == null) {
                        param = new String[][]{{"Token", DeviceInfo.appKeyPrefix}, {"Symbol", symbol}, {"permis", permis}};
                    } else {
                        param = new String[][]{{"Token", DeviceInfo.appKeyPrefix}, {"Symbol", symbol}, {"Param", time}, {"permis", permis}};
                    }
                    sendRequestWithTag(businessCode, "/line5d", param, messageCallback, "v4");
                }
            }

            return time;
        }
    }

    // ---- mergeOhlc / trimToDays ----

    public final CopyOnWriteArrayList<OHLCItem> trimToDays(
        CopyOnWriteArrayList<OHLCItem> totalOhlc) {
        // Keeps the bars of the five most recent days, reading date.substring(0, 8) as the day, so
        // every date needs at least 8 characters. Walking from the end, the day count rises each
        // time the prefix changes. With six days of bars, for example, every bar of the oldest day
        // is removed. The list is changed in place and returned.
        if (null == totalOhlc) {
            return null;
        }
        ArrayList<Integer> removeIndexs = new ArrayList<>();
        int day = 0;
        String dateStr = "";
        for (int i = totalOhlc.size() - 1; i >= 0; i--) {
            if (dateStr.equals("") || !dateStr.equals(totalOhlc.get(i).date.substring(0, 8))) {
                dateStr = totalOhlc.get(i).date.substring(0, 8);
                day += 1;
            }
            if (day > 5) {
                removeIndexs.add(i);
            }
        }
        // removeIndexs was filled from the end, so it is in descending order, and each removal
        // leaves the smaller pending indices valid. The int cast selects remove(int index) rather
        // than remove(Object).
        for (int i = 0;i < removeIndexs.size();i++) {
            totalOhlc.remove((int) removeIndexs.get(i));
        }
        return totalOhlc;
    }

    /**
     * Inserts the new bars into oldOhlc at the point set by the first new bar's time, scanning old
     * bars from the end: after the last older bar, or in place of an equal one. Everything after
     * the inserted block is then dropped. Example: old times 1,2,3,4 and new 3,4,5 meet at the old
     * 3 (position 2); the list becomes 1,2,3,4,5,3,4, and its first 5 entries, 1,2,3,4,5, are
     * returned. oldOhlc itself keeps the inserted bars.
     */
    public final CopyOnWriteArrayList<OHLCItem> mergeOhlc(
        CopyOnWriteArrayList<OHLCItem> oldOhlc,
        CopyOnWriteArrayList<OHLCItem> newOhlc) {
        // An empty or null batch returns oldOhlc itself, not a copy.
        if (newOhlc == null || newOhlc.size() == 0) {
            return oldOhlc;
        }
        long newTime = DecimalUtils.parseLongSafe(newOhlc.get(0).date);
        int position = -1;
        CopyOnWriteArrayList<OHLCItem> temOhlc = new CopyOnWriteArrayList<>();
        for (int i = oldOhlc.size() - 1; i >= 0; i--) {
            OHLCItem oh = oldOhlc.get(i);
            long oldTime = DecimalUtils.parseLongSafe(oh != null ? oh.date : "-1");
            if (newTime > oldTime) {
                position = i + 1;
                oldOhlc.addAll(position, newOhlc);
                break;
            } else if (newTime == oldTime) {
                position = i;
                oldOhlc.addAll(position, newOhlc);
                break;
            }
        }
        // No old bar was older or equal, so the new bars go first and only they are returned.
        if (position < 0) {
            position = 0;
            oldOhlc.addAll(position, newOhlc);
        }
        temOhlc.addAll(oldOhlc.subList(0, position + newOhlc.size()));
        return temOhlc;
    }

    /**
     * 处理行情响应（使用 parseCompactResponse 解析）。
     */
    public final void handleCompactQuoteResponse(Message2 response, String chartType,
                                                 QuoteItem item, int requestVersion,
                                                 ResponseListener2 listener) {
        // Same flow as handleQuoteResponse, except that parseQuickResponse reads the reply.
        synchronized (item.symbol.intern()) {
            OhlcResponse ohlcResponse = QuoteChartParser.parseQuickResponse(
                response, item.symbol, chartType, item.exchange, item.marketCode);
            QuoteChartParser.mergeQuoteData(chartType, item, ohlcResponse, requestVersion, false);
            listener.onSuccess(ohlcResponse);
        }
    }
}
