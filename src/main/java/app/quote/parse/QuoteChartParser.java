/*
 * Turns encoded minute-bar responses into OhlcResponse objects and pads them into complete one-day
 * or five-day intraday series for the chart. A payload is split by SEPARATOR_4 into sections, each
 * section by SEPARATOR_3 into records and each record by SEPARATOR_2 into fields. Those fields are
 * Base93-decoded and assigned by position through fieldNames and setItemField. Per-date reference
 * prices and pre-IOPV values are merged into maps held by the DorteTra singleton and written back,
 * so each parse builds on the earlier ones. mergeQuoteData joins cached bars with parsed ones,
 * trims five-day data to five dates and builds date slots and session legends. It then calls
 * fillTimeSeries or fillFiveDaySeries, which insert zero-volume copies of the previous bar for
 * each missing minute up to the latest one.
 */
package app.quote.parse;

import android.text.TextUtils;

import com.drateto.core.OHLCItem;
import com.drateto.core.QuoteItem;
import com.drateto.util.Base93;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.cache2.QuoteDataCache;
import app.cache2.TradingHours;
import app.cache2.TradingSession;
import app.callback.OhlcResponse;
import app.chart.legend.PriceLevel;
import app.dortetra.DorteTra;
import app.dns.hosts.Message2;
import app.format.DensityUtil;
import app.permission.MarketCodeResolver;
import app.quote.kline.DecimalUtils;
import app.quote.kline.StockUtils;
import app.quote.net.line.OHLCResult;
import app.trade.args.CommonHelper;

/**
 * Every member is static and the only field is fieldNames; cached bars, reference-price maps and
 * volume bases live in the DorteTra and QuoteDataCache singletons, so results depend on the order
 * of earlier parse and merge calls.
 */
public class QuoteChartParser {


    /**
     * 应用 tick 数据合并到 OhlcResponse
     */
    public static void applyTickData(OhlcResponse fullData, String code, String quickData, String referencePrice, String itCode, String chartType, String market, String l2) {
        // 取最后一条收盘价
        String lastValidClose = null;
        // The close given to each tick record is taken, in order, from the last bar already parsed
        // into fullData, then from the last cached bar DorteTra holds for code and chartType, and
        // finally from referencePrice when both are missing or empty.
        if (fullData.ohlcItems != null && !fullData.ohlcItems.isEmpty()) {
            lastValidClose = fullData.ohlcItems.get(fullData.ohlcItems.size() - 1).closePrice;
        } else {
            CopyOnWriteArrayList<OHLCItem> bars = DorteTra.getInstance().getBarsByPeriod(code, chartType);
            if (bars != null && !bars.isEmpty()) {
                lastValidClose = bars.get(bars.size() - 1).closePrice;
            }
        }
        if (TextUtils.isEmpty(lastValidClose)) {
            lastValidClose = referencePrice;
        }
        // The merge target is a fresh OHLCResult, not fullData; only its symbol and period are set
        // here before KlineParser.mergeKlines receives it.
        OHLCResult result = new OHLCResult();
        result.symbol = itCode;
        // With no time range for this market nothing is merged; timeRange[2] becomes the result's
        // period.
        int[] timeRange = KlineParser.getTimeRange(market, l2);
        if (timeRange == null) { return; }
        result.period = String.valueOf(timeRange[2]);
        // kLineData stays null when quickData is empty, and mergeKlines is still called with that
        // null list.
        CopyOnWriteArrayList<OHLCItem> kLineData = null;
        if (!TextUtils.isEmpty(quickData)) {
            kLineData = new CopyOnWriteArrayList<>();
            // Records are split by SEPARATOR_3 and their fields by SEPARATOR_2; empty records are
            // skipped.
            String[] kLineArr = quickData.split(SeparatorConstants.SEPARATOR_3);
            for (String s : kLineArr) {
                if (TextUtils.isEmpty(s)) { continue; }
                String[] itemArr = s.split(SeparatorConstants.SEPARATOR_2);
                OHLCItem item = new OHLCItem();
                // len is the smaller of the record's field count and
                // KlineParser.fieldNames.length, so extra trailing fields are ignored and a short
                // record sets only its leading fields.
                int len = itemArr.length >= KlineParser.fieldNames.length ? KlineParser.fieldNames.length : itemArr.length;
                for (int j = 0; j < len; j++) {
                    // These defaults are reassigned on every field pass, just before that field is
                    // written, so a record whose split yields no fields is added without them.
                    item.valid = true;
                    item.closePrice = lastValidClose;
                    item.referencePrice = referencePrice;
                    String fieldName = KlineParser.fieldNames[j];
                    // Tick fields go to KlineParser.setItemField with market and l2, not to this
                    // class's setItemField.
                    KlineParser.setItemField(fieldName, itemArr[j], item, market, l2);
                }
                kLineData.add(item);
            }
        }
        KlineParser.mergeKlines(result, kLineData, market, l2, chartType, lastValidClose, referencePrice);
    }

    /**
     * 解析完整 OHLCResponse 响应
     */
    public static OhlcResponse parseFullResponse(Message2 message2, String key, String market, String l2, String market1) {
        // fullData.code is decoded from the message's "it" property first, so even the early
        // returns below carry it.
        OhlcResponse fullData = new OhlcResponse();
        fullData.code = Base93.getDecodeNumber(message2.properties.get("it"));
        if (TextUtils.isEmpty(message2.market)) { return fullData; }
        // Section 0 holds bars, section 1 the tick data handed to applyTickData and section 2
        // per-day reference prices; missing sections are skipped by the length checks.
        String[] tempDataArr = message2.market.split(SeparatorConstants.SEPARATOR_4);
        if (tempDataArr.length == 0) { return fullData; }
        // The cached map for market and key is extended rather than replaced, so reference prices
        // from earlier responses for other days stay available.
        ConcurrentHashMap<String, String> priceMap = DorteTra.getInstance().getFieldMap(market, key);
        if (priceMap == null) {
            priceMap = new ConcurrentHashMap<>();
        }
        String referencePrice = "";
        // Each price record is split by SEPARATOR_2: field 0 is an encoded date, field 1 an
        // encoded reference price and an optional field 2 a value for putPrice.
        if (tempDataArr.length > 2 && !TextUtils.isEmpty(tempDataArr[2])) {//价格数据
            String[] priceItems = tempDataArr[2].split(SeparatorConstants.SEPARATOR_3);
            if (priceItems.length > 0) {
                for (String s : priceItems) {
                    String[] itemArr = s.split(SeparatorConstants.SEPARATOR_2);
                    if (itemArr.length > 1) {
                        if (itemArr.length>2){
                           // Field 2 is parsed without Base93 decoding and divided by
                           // QuoteParser2.decimalScale for l2 and market1 before being stored with
                           // putPrice.
                           DorteTra.getInstance().putPrice(market, key, DecimalUtils.parseDoubleSafe(itemArr[2]) / QuoteParser2.decimalScale(l2, market1));
                        }
                        // An empty decoded date falls back to fullData.code; its first eight
                        // characters, the yyyyMMdd part, become the map key, and a value shorter
                        // than eight characters throws StringIndexOutOfBoundsException.
                        String day = Base93.getDecodeNumber(itemArr[0]);
                        if (TextUtils.isEmpty(day)) {
                            day = fullData.code;
                        }
                        day = day.substring(0, 8);
                        // After the loop referencePrice holds the last record's value,
                        // precision-adjusted when non-empty, and that value is what applyTickData
                        // receives.
                        referencePrice = Base93.getDecodeNumber(itemArr[1]);
                        if (!TextUtils.isEmpty(referencePrice)) {
                            referencePrice = DecimalUtils.DoPrecision(referencePrice, l2, market1);
                            DensityUtil.putSafely(priceMap, day, referencePrice);
                        }
                    }
                }
            }
        }
        // Bars are matched to fieldNames by index: 0 close, 1 volume, 2 datetime, 3 average, 4
        // reference price, 5 IOPV, 6 pre-IOPV, 7 buy count, 8 sell count.
        String s = tempDataArr[0];//K线数据
        ConcurrentHashMap<String, String> preIopvMap = DorteTra.getInstance().getExtraMap(market, key);
        if (preIopvMap == null) {
            preIopvMap = new ConcurrentHashMap<>();
        }
        if (!TextUtils.isEmpty(s)) {
            String[] dataItems = s.split(SeparatorConstants.SEPARATOR_3);
            if (dataItems.length > 0) {
                // ohlcItems is assigned only when the bar section is non-empty, so a response with
                // prices but no bars leaves it as OhlcResponse created it.
                fullData.ohlcItems = new CopyOnWriteArrayList<>();
                for (String dataItem : dataItems) {
                    OHLCItem item = new OHLCItem();
                    String[] itemArr = dataItem.split(SeparatorConstants.SEPARATOR_2);
                    // The loop runs over all nine names even for shorter records; datetime at
                    // index 2 is written before indexes 4 and 6, which key the price maps by its
                    // first eight characters.
                    for (int j = 0; j < fieldNames.length; j++) {
                        // Index 4 is handled even when the record has fewer than five fields, so
                        // every bar gets a reference price, possibly empty. The cached day value
                        // wins over the bar's own value, except when l2 is "bj", where the bar's
                        // value is first written into the cache.
                        if (j == 4) {
                            if (l2.equals("bj") && itemArr.length >= 5) {
                                DensityUtil.putSafely(priceMap, item.datetime.substring(0, 8), DecimalUtils.DoPrecision(Base93.getDecodeNumber(itemArr[j]), l2, market1));
                            }
                            String price = priceMap.get(item.datetime.substring(0, 8)) == null ? "" : priceMap.get(item.datetime.substring(0, 8));//优先使用缓存值
                            // The bar's own value is used only when the cache has nothing for that
                            // day and the field exists.
                            if (TextUtils.isEmpty(price) && itemArr.length >= 5) {
                                price = DecimalUtils.DoPrecision(Base93.getDecodeNumber(itemArr[j]), l2, market1);
                            }
                            // setItemField skips Base93 decoding for reference_price, so the value
                            // must arrive already decoded and precision-adjusted, as it does here.
                            setItemField(fieldNames[j], item, price);
                        } else {
                            // Missing trailing fields are skipped and stay unset on the item.
                            if (j >= itemArr.length) {
                                continue;
                            }
                            // The first bar of a day with no cached pre-IOPV stores its own
                            // decoded value, and later bars of that day reuse it. Example: two
                            // bars of one day carrying encoded values X then Y both end up with
                            // the precision-adjusted X.
                            if (j == 6) {
                                String iopvPre = preIopvMap.get(item.datetime.substring(0, 8));
                                if (TextUtils.isEmpty(iopvPre)) {
                                    String value = DecimalUtils.DoPrecision(Base93.getDecodeNumber(itemArr[j]), l2, market1);
                                    setItemField(fieldNames[j], item, value);
                                    DensityUtil.putSafely(preIopvMap, item.datetime.substring(0, 8), value);
                                } else {
                                    setItemField(fieldNames[j], item, iopvPre);
                                }
                            } else {
                                // The remaining fields are passed encoded and decoded inside
                                // setItemField.
                                setItemField(fieldNames[j], item, itemArr[j]);
                            }
                        }
                    }
                    // Scaling happens after all fields are set, because timeDiff is derived from
                    // the raw buy and sell counts.
                    convertItemUnits(item, l2, market1);
                    // The session start depends only on l2 and market1, so it is the same for
                    // every bar of the response.
                    long sessionStart = getSessionStartMillis(l2, market1);
                    // Bars whose time of day falls before the session's opening minute are
                    // dropped; the comparison ignores the date.
                    if (!isBeforeTime(sessionStart, item.datetime)) {
                        fullData.ohlcItems.add(item);
                    }
                }
            }
        }
        // fullData.referencePrices and fullData.preIopvPrices hold the same map objects that are
        // handed to the cache.
        DorteTra.getInstance().putFieldMap(market, key, priceMap);
        fullData.referencePrices = priceMap;
        DorteTra.getInstance().putExtraMap(market, key, preIopvMap);
        fullData.preIopvPrices = preIopvMap;
        // Arguments map positionally onto applyTickData's parameters: market becomes code, section
        // 1 becomes quickData, fullData.code becomes itCode, key becomes chartType, l2 becomes
        // market and market1 becomes l2.
        applyTickData(fullData, market, tempDataArr.length > 1 ? tempDataArr[1] : null, referencePrice, fullData.code, key, l2, market1);
        return fullData;
    }

    /**
     * 获取交易时段开始时间的毫秒时间戳
     * （从交易时段配置中获取上午开盘时间）
     */
    public static long getSessionStartMillis(String sessionKey, String market) {
        // The session is looked up by sessionKey combined with market first, then by sessionKey
        // alone when that gives no session or no ranges.
        TradingSession session = CommonHelper.lookupConcatenated(sessionKey, market);
        if (session == null || session.timezoneRanges == null) {
            session = TradingHours.getTradingSession(sessionKey);
        }
        // The first range's start, four-character HHmm text such as "0930", becomes "09:30".
        String openTime = insertSeparatorAt(session.timezoneRanges[0][0], ":", 2);
        // Only hour and minute are parsed, so the Date falls on the epoch day in the default time
        // zone; in UTC, 09:30 gives 34,200,000 ms. The value is only comparable with other HH:mm
        // parses such as those in isBeforeTime.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        Date parse = null;
        try {
            parse = format.parse(openTime);
        } catch (ParseException ignored) {
        }
        return parse.getTime();
    }

    /**
     * 为每个日期生成交易时段数据
     */
    public static void setSeriesLegend(String sessionKey, String market, OhlcResponse fullData, ArrayList<String> dates) {
        // A null or empty market is passed as an empty string; the fallback lookup uses sessionKey
        // alone.
        TradingSession session = CommonHelper.lookupConcatenated(sessionKey, TextUtils.isEmpty(market) ? "" : market);
        if (session == null || session.timezoneRanges == null) {
            session = TradingHours.getTradingSession(sessionKey);
        }
        if (session != null && session.timezoneRanges != null) {
            try {
                // extras is replaced by a new map on each call, so legends from an earlier call do
                // not survive.
                fullData.extras = new HashMap<>();
                // Each non-empty date gets two PriceLevel entries with empty labels, one for the
                // first session range and one for the second, holding their raw HHmm start and end
                // text.
                for (String date : dates) {
                    if (!TextUtils.isEmpty(date)) {
                        ArrayList<PriceLevel> array = new ArrayList<>();
                        PriceLevel priceLine = new PriceLevel();
                        priceLine.setStartTime(session.timezoneRanges[0][0]);
                        priceLine.setEndTime(session.timezoneRanges[0][1]);
                        priceLine.setStartText("");
                        priceLine.setEndText("");
                        array.add(priceLine);
                        priceLine = new PriceLevel();
                        priceLine.setStartTime(session.timezoneRanges[1][0]);
                        priceLine.setEndTime(session.timezoneRanges[1][1]);
                        priceLine.setStartText("");
                        priceLine.setEndText("");
                        array.add(priceLine);
                        fullData.extras.put(date, array);
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 解析快速响应的 OHLCResponse
     */
    public static OhlcResponse parseQuickResponse(Message2 message2, String key, String market, String l2, String market1) {
        // Same decoding as parseFullResponse, but the payload has only two sections, bars at 0 and
        // prices at 1, and no tick data is merged.
        OhlcResponse fullData = new OhlcResponse();
        fullData.code = Base93.getDecodeNumber(message2.properties.get("it"));
        String s = message2.market;
        if (TextUtils.isEmpty(s)) { return fullData; }
        String[] tempDataArr = s.split(SeparatorConstants.SEPARATOR_4);
        if (tempDataArr == null || tempDataArr.length == 0) { return fullData; }
        ConcurrentHashMap<String, String> priceMap = DorteTra.getInstance().getFieldMap(market, key);
        if (priceMap == null) {
            priceMap = new ConcurrentHashMap<>();
        }
        // referencePrice also serves as scratch inside the bar loop for each bar's reference price
        // and pre-IOPV; its final value is not returned.
        String referencePrice = "";
        if (tempDataArr.length > 1 && !TextUtils.isEmpty(tempDataArr[1])) {//价格数据
            String[] priceItems = tempDataArr[1].split(SeparatorConstants.SEPARATOR_3);
            if (priceItems.length > 0) {
                for (String priceItem : priceItems) {
                    String[] itemArr = priceItem.split(SeparatorConstants.SEPARATOR_2);
                    if (itemArr.length > 1) {
                        if (itemArr.length>2){
                            DorteTra.getInstance().putPrice(market, key, DecimalUtils.parseDoubleSafe(itemArr[2]) / QuoteParser2.decimalScale(l2, market1));
                        }
                        String day = Base93.getDecodeNumber(itemArr[0]);
                        if (TextUtils.isEmpty(day)) {
                            day = fullData.code;
                        }
                        day = day.substring(0, 8);
                        referencePrice = Base93.getDecodeNumber(itemArr[1]);
                        if (!TextUtils.isEmpty(referencePrice)) {
                            referencePrice = DecimalUtils.DoPrecision(referencePrice, l2, market1);
                            DensityUtil.putSafely(priceMap, day, referencePrice);
                        }
                    }
                }
            }
        }
        String klineSection = tempDataArr[0];//K线数据
        ConcurrentHashMap<String, String> preIopvMap = DorteTra.getInstance().getExtraMap(market, key);
        if (preIopvMap == null) {
            preIopvMap = new ConcurrentHashMap<>();
        }
        if (!TextUtils.isEmpty(klineSection)) {
            String[] dataItems = klineSection.split(SeparatorConstants.SEPARATOR_3);
            if (dataItems.length > 0) {
                fullData.ohlcItems = new CopyOnWriteArrayList<>();
                for (String dataItem : dataItems) {
                    OHLCItem item = new OHLCItem();
                    String[] itemArr = dataItem.split(SeparatorConstants.SEPARATOR_2);
                    for (int j = 0; j < fieldNames.length; j++) {
                        if (j == 4) {
                            if (l2.equals("bj") && itemArr.length >= 5) {
                                DensityUtil.putSafely(priceMap, item.datetime.substring(0, 8), DecimalUtils.DoPrecision(Base93.getDecodeNumber(itemArr[j]), l2, market1));
                            }
                            // Same precedence as in parseFullResponse: the cached day value first,
                            // the bar's own value only when none is cached, with "bj" writing the
                            // bar's value into the cache beforehand.
                            referencePrice = priceMap.get(item.datetime.substring(0, 8)) == null ? "" : priceMap.get(item.datetime.substring(0, 8));//优先使用缓存值
                            if (TextUtils.isEmpty(referencePrice) && itemArr.length >= 5) {
                                referencePrice = DecimalUtils.DoPrecision(Base93.getDecodeNumber(itemArr[j]), l2, market1);
                            }
                            setItemField(fieldNames[j], item, referencePrice);
                        } else {
                            if (j >= itemArr.length) {
                                continue;
                            }
                            if (j == 6) {
                                // The first bar of each day with no cached pre-IOPV seeds the
                                // cache; later bars of that day copy it.
                                referencePrice = preIopvMap.get(item.datetime.substring(0, 8));
                                if (TextUtils.isEmpty(referencePrice)) {
                                    referencePrice = DecimalUtils.DoPrecision(Base93.getDecodeNumber(itemArr[j]), l2, market1);
                                    setItemField(fieldNames[j], item, referencePrice);
                                    DensityUtil.putSafely(preIopvMap, item.datetime.substring(0, 8), referencePrice);
                                } else {
                                    setItemField(fieldNames[j], item, referencePrice);
                                }
                            } else {
                                setItemField(fieldNames[j], item, itemArr[j]);
                            }
                        }
                    }
                    convertItemUnits(item, l2, market1);
                    long sessionStart = getSessionStartMillis(l2, market1);
                    if (!isBeforeTime(sessionStart, item.datetime)) {
                        fullData.ohlcItems.add(item);
                    }
                }
            }
        }
        // The returned maps are the same objects stored in the cache, so a caller editing them
        // edits the cache too.
        DorteTra.getInstance().putFieldMap(market, key, priceMap);
        fullData.referencePrices = priceMap;
        DorteTra.getInstance().putExtraMap(market, key, preIopvMap);
        fullData.preIopvPrices = preIopvMap;
        return fullData;
    }

    /**
     * 设置全缓存的 OHLCResponse
     */
    public static OhlcResponse filterBySession(CopyOnWriteArrayList<OHLCItem> items, String key, String market, String l2, String market1) {
        // Builds a response from already cached bars instead of a payload, keeping those at or
        // after the session's opening minute. The kept items are the same objects as in the input
        // list, not copies.
        OhlcResponse fullData = new OhlcResponse();
        if (items == null || items.size() == 0) {
            return fullData;
        }
        // The session is looked up with key and market, while the price maps below are fetched
        // with l2 and market1 as their two keys.
        long sessionStart = getSessionStartMillis(key, market);
        if (items.size() > 0) {
            fullData.ohlcItems = new CopyOnWriteArrayList<>();
            for (int j = 0; j < items.size(); j++) {
                if (!isBeforeTime(sessionStart, items.get(j).datetime)) {
                    fullData.ohlcItems.add(items.get(j));
                }
            }
        }
        ConcurrentHashMap<String, String> priceMap = DorteTra.getInstance().getFieldMap(l2, market1);
        ConcurrentHashMap<String, String> preIopvMap = DorteTra.getInstance().getExtraMap(l2, market1);
        // Either map may be null here; it is assigned as returned, with no empty-map fallback as
        // in the parsers.
        fullData.referencePrices = priceMap;
        fullData.preIopvPrices = preIopvMap;
        return fullData;
    }

    /**
     * 合并全缓存数据 更新主图
     */
    public static void mergeQuoteData(String key, QuoteItem snapshot, OhlcResponse fullData, int unit, boolean isOptionSecurity) {
        // For HK codes resolved to market hkd1 the cache key is built by concatThree from the
        // code, "_" and "hkd1", so those bars are cached apart from the plain code.
        String itCode = normalizeSymbol(snapshot.code);
        CopyOnWriteArrayList<OHLCItem> historyData;
        // Only the one-day and five-day keys read cached bars; any other key starts from an empty
        // history, so nothing cached is merged.
        if (key.equals("ChartTypeOneDay") || key.equals(("ChartTypeFiveDay"))) {
            historyData = DorteTra.getInstance().getBars(key, itCode);
            if (!isOptionSecurity) {
                // The empty branch is taken when the check passes; the else branch runs only when
                // fullData.code carries a date that differs from the last cached bar's date. Then
                // the one-day cache is cleared and history dropped, while five-day history is kept
                // so the new day is appended. Option securities skip this check.
                if (!(fullData.code != null && fullData.code.length() >= 8 && historyData!=null
                        && !historyData.isEmpty() && !fullData.code.substring(0, 8)
                        .equals(historyData.get(historyData.size() - 1).datetime
                                .substring(0, 8)))) {
                }
                else{
                    if ("ChartTypeOneDay".equals(key)){
                        //日期不一致，清除缓存
                        DorteTra.getInstance().clearCache(key, itCode);
                        historyData = null;
                    }
                }
            }
        } else {
            historyData = new CopyOnWriteArrayList<>();//没有全缓存数据
        }
        if (historyData == null) {
            historyData = new CopyOnWriteArrayList<>();//没有全缓存数据 创建空数组
        }
        // unknownData keeps the newly parsed bars before ohlcItems is replaced by the merged list.
        CopyOnWriteArrayList<OHLCItem> unknownData = fullData.ohlcItems;
        if (historyData.size() > 0) {//合并全缓存数据
            if (fullData.ohlcItems == null) {//无当日数据
                // With no new bars the result is a copy of the cached list.
                fullData.ohlcItems = new CopyOnWriteArrayList<>(historyData);
            } else {
                // mergeItemLists splices the new bars into historyData in place and returns a new
                // list cut at the end of the spliced block.
                fullData.ohlcItems = mergeItemLists(historyData, unknownData);//合并当日数据
                // Walks from the newest bar back, counting distinct dates, and marks every bar
                // once a sixth date is reached. Indexes are collected in descending order, so
                // removing them first-to-last never shifts an index still to be removed. Example:
                // six dates of 241 bars each mark indexes 240 down to 0.
                if (key.equals(("ChartTypeFiveDay"))) {
                    CopyOnWriteArrayList<OHLCItem> sublist = fullData.ohlcItems;
                    if (sublist == null) {
                        sublist = null;
                    } else {
                        ArrayList<Integer> removeIndex = new ArrayList<>();
                        String lastDay = "";
                        int count = 0;
                        for (int i = sublist.size() - 1; i >= 0; i--) {
                            if (lastDay.equals("")) {
                                lastDay = sublist.get(i).datetime.substring(0, 8);
                                count++;
                            } else if (!lastDay.equals(sublist.get(i).datetime.substring(0, 8))) {
                                lastDay = sublist.get(i).datetime.substring(0, 8);
                                count++;
                            }
                            if (count > 5) {//截取最近5个交易日数据
                                removeIndex.add(i);
                            }
                        }
                        for (int i = 0; i < removeIndex.size(); i++) {
                            sublist.remove(removeIndex.get(i).intValue());
                        }
                    }
                    fullData.ohlcItems = sublist;
                }
            }
        }
        //更新codes
        //更新当前数据的codes
        if (TextUtils.isEmpty(fullData.code) || fullData.code.length() < 12) {
            fullData.code = snapshot.datetime;
        }
        // buildDateSlots also assigns fullData.codes itself; the return value is stored again
        // here.
        fullData.codes = buildDateSlots(snapshot.exchangeCode, fullData, key);//生成日期刻度
        // The cache gets its own list, but the OHLCItem objects are shared, so the field edits
        // made below, such as zeroed volumes, MACD values and lunch-edge merges, also reach the
        // cached bars; bars inserted or removed later do not.
        if (snapshot.code != null && fullData.ohlcItems != null) {//存全缓存数据
            CopyOnWriteArrayList<OHLCItem> barsCopy = new CopyOnWriteArrayList<>();
            barsCopy.addAll(fullData.ohlcItems);
            DorteTra.getInstance().putBars(key, itCode, barsCopy);
        }
        //港股(1400)成交量特殊处理
        if (snapshot.code != null && snapshot.code.contains("hk") && snapshot.market != null) {
            if (!snapshot.market.equals("")
                    && snapshot.market.equals("1400") //港股(1400)
                    && fullData.ohlcItems != null && fullData.ohlcItems.size() > 0) {
                //港股(1400)成交量处理
                for (int i = 0; i < fullData.ohlcItems.size(); i++) {
                    fullData.ohlcItems.get(i).tradeVolume = "0";
                }
            }
        }
        // For the four listed index codes, one-day bars get a macd from two smoothed averages of
        // averagePrice: diff = (previous diff + 2 × average) / 3, sc = (2 × previous sc + 2 ×
        // average) / 4, macd = diff − sc. The first bar seeds both with its own average and gets
        // null. Example: averages 10 then 13 give diff 12, sc 11.5 and macd 0.5.
        if ("ChartTypeOneDay".equals(key)) {
            String itCodeTemp = snapshot.code;
            //macd 算法计算
            if (!(itCodeTemp.equals("000001.sh") || itCodeTemp.equals("399001.sz") || itCodeTemp.equals("399005.sz") || itCodeTemp.equals("399006.sz"))) {
            } else {
                if (fullData.ohlcItems != null && fullData.ohlcItems.size() > 0) {
                    CopyOnWriteArrayList<OHLCItem> dayCacheArr = fullData.ohlcItems;
                    ArrayList<Float> diffArr = new ArrayList<>();
                    ArrayList<Float> scArr = new ArrayList<>();
                    for (int i = 0; i < dayCacheArr.size(); i++) {
                        if (i > 0) {
                            diffArr.add(((diffArr.size() > 0 ? diffArr.get(diffArr.size() - 1) : DecimalUtils.parseFloatSafe(dayCacheArr.get(0).averagePrice)) * 1.0F + DecimalUtils.parseFloatSafe(dayCacheArr.get(i).averagePrice) * 2.0F) / 3.0F);
                            scArr.add(((scArr.size() > 0 ? scArr.get(scArr.size() - 1) : DecimalUtils.parseFloatSafe(dayCacheArr.get(0).averagePrice)) * 2.0F + DecimalUtils.parseFloatSafe(dayCacheArr.get(i).averagePrice) * 2.0F) / 4.0F);
                            dayCacheArr.get(i).macd = diffArr.get(i) - scArr.get(i);
                        } else {
                            diffArr.add(DecimalUtils.parseFloatSafe(dayCacheArr.get(0).averagePrice));
                            scArr.add(DecimalUtils.parseFloatSafe(dayCacheArr.get(0).averagePrice));
                            dayCacheArr.get(i).macd = null;
                        }
                        // dayCacheArr is the same list as fullData.ohlcItems, so this assigns each
                        // macd onto itself.
                        if (i < fullData.ohlcItems.size() && fullData.ohlcItems.get(i) != null) {
                            fullData.ohlcItems.get(i).macd = dayCacheArr.get(i).macd;
                        }
                    }
                }
            }
        }

        //更新主图日期刻度

        try {
            // s is the current day from fullData.code, else from the snapshot's datetime, else
            // empty.
            String s = "";
            if (fullData.code != null && fullData.code.length() >= 8) {
                s = fullData.code.substring(0, 8);
            } else if (snapshot.datetime != null && snapshot.datetime.length() >= 8) {
                s = snapshot.datetime.substring(0, 8);
            }
            // buildDateSlots fills slots from the front, so the count of non-empty slots is the
            // index of the first empty one. Example: five-day slots [D1, D2, "", "", ""] without
            // today put today at index 2; when every slot is full nothing is written.
            if (!fullData.codes.contains(s)) {//是否包含当天
                int destPos = 0;
                for (int i = 0; i < fullData.codes.size(); i++) {
                    if (!TextUtils.isEmpty(fullData.codes.get(i))) {
                        destPos++;
                    }
                }
                if (destPos < fullData.codes.size()) {
                    fullData.codes.set(destPos, s);//在第一个空位赋值
                }
            }
            // Legends are built for every slot date, including one just added; empty slots are
            // skipped inside setSeriesLegend.
            setSeriesLegend(snapshot.exchangeCode, snapshot.market, fullData, fullData.codes);//根据fullData.codes 计算图例
        } catch (Exception ignored) {

        }
        // update price and count and time
        if (key.equals("ChartTypeOneDay")) {
            // fillTimeSeries runs before the volume ratio, so padded zero-volume bars take part in
            // it.
            fillTimeSeries(snapshot, unit, fullData, isOptionSecurity);
            //累计均量与基准值之比
            double count = 0;
            // For codes ending in sz, hk or sh each bar's ratio is the running average volume, the
            // total so far divided by the number of bars not stamped 1300, over the cached volume
            // base, formatted by formatDecimal with 3. Example: volumes 100 and 300 at 09:30 and
            // 09:31 average 200; with a base of 400 the second ratio is 0.5.
            int valueCount = 0;
            CopyOnWriteArrayList<OHLCItem> array = fullData.ohlcItems;
            if (array != null && array.size() != 0 && !TextUtils.isEmpty(snapshot.code)) {
                if (snapshot.code.endsWith("sz") ||
                        snapshot.code.endsWith("hk") ||
                        snapshot.code.endsWith("sh")) {
                    for (int i = 0; i < array.size(); i++) {
                        OHLCItem ohlcItem = array.get(i);
                        if (!ohlcItem.datetime.substring(8, 12).equals("1300")) {
                            valueCount++;
                        }
                        count += DecimalUtils.parseDoubleSafe(ohlcItem.tradeVolume);
                        double value = count / valueCount;
                        QuoteDataCache quoteDataCache = QuoteDataCache.getInstance();
                        Number volumeBase = quoteDataCache.volumeBaseCache != null
                                ? quoteDataCache.volumeBaseCache.get(snapshot.code) : null;
                        // The ratio is left unchanged when no base is cached for the code or the
                        // base is zero.
                        if (volumeBase != null && volumeBase.doubleValue() != 0) {
                            ohlcItem.ratio = DecimalUtils.formatDecimal(value / volumeBase.doubleValue(), 3);
                        }
                    }
                }
            }
        } else if (key.equals("ChartTypeFiveDay")) {
            // Five-day padding has no volume-ratio step.
            fillFiveDaySeries(snapshot, unit, fullData, isOptionSecurity);
        }
    }

    /**
     * 查找映射表
     **/
    public static final String[] fieldNames = {"closePrice", "tradeVolume", "datetime", "averagePrice", "reference_price", "iopv", "iopvPre", "buyNum", "sellNum"};

    /**
     * openPrice, highPrice and lowPrice are not in fieldNames, so only other callers reach those
     * cases; unknown names set nothing.
     */
    public static void setItemField(String fieldName, OHLCItem item, String value) {
        // 当字段为 reference_price 或 iopvPre 时，直接使用原始 value，不经过解码处理
        if (!fieldName.equals("reference_price") && !fieldName.equals("iopvPre")) {
            value = Base93.getDecodeNumber(value);
        }

        switch (fieldName) {
            case "datetime":
                item.datetime = value;
                break;
            case "openPrice":
                item.openPrice = value;
                break;
            case "highPrice":
                item.highPrice = value;
                break;
            case "lowPrice":
                item.lowPrice = value;
                break;
            case "closePrice":
                item.closePrice = value;
                break;
            case "tradeVolume":
                item.tradeVolume = value;
                break;
            case "averagePrice":
                item.averagePrice = value;
                break;
            case "reference_price":
                item.referencePrice = value;
                break;
            case "iopv":
                item.iopv = value;
                break;
            case "iopvPre":
                item.iopvPre = value;
                break;
            case "buyNum":
                item.buyNum = value;
                break;
            case "sellNum":
                item.sellNum = value;
                break;
            default:
                break;
        }
    }



    /**
     * 判断数据时间是否早于给定的开盘时间
     */
    public static boolean isBeforeTime(long currentMilliTime, String barTime) {
        // The current time is parsed first but then replaced by the bar's time, so the result
        // compares the bar's minute of day with currentMilliTime, both on the epoch day.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        String currentTime = CommonHelper.currentDateText(format);
        Date date = null;
        try {
            date = format.parse(currentTime);
        } catch (ParseException e) {

        }


        try {
            // The bar text is formatted by DecimalUtils.formatPreMinuteShow, given a colon after
            // its second character and parsed as HH:mm.
            date = format.parse(insertSeparatorAt(DecimalUtils.formatPreMinuteShow(barTime), ":", 2));
        } catch (ParseException e) {

        }
        // True means the bar precedes the given opening minute; a bar exactly at the opening
        // minute is kept by the callers.
        return date.getTime() < currentMilliTime;
    }

    /**
     * 解析 HH:mm 格式的时间，失败时返回 null
     */
    public static Date parseTime(String time) {
        // Unlike the other HH:mm parses here, a failure gives null instead of an exception.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        Date date = null;
        try {
            date = format.parse(time);
        } catch (ParseException ignored) {
        }
        return date;
    }


    /**
     * 处理 每日的，代码数据
     */
    public static void fillQuoteMeta(String key, QuoteItem snapshot, OhlcResponse fullData) {
        // Copies the day's cached reference price and pre-IOPV into the snapshot from the maps for
        // key and snapshot.code, using the first eight characters of fullData.code, and sets
        // exchangeCode and datetime. Any exception, such as a null code or a missing map, stops
        // the remaining steps silently while values already set stay.
        try {
            String day = fullData.code.substring(0, 8);
            // exchangeCode is set here because the fill methods look up the trading session by it
            // right after this call.
            snapshot.exchangeCode = MarketCodeResolver.getInstance().normalizeKey(snapshot.code);
            //昨收值处理
            if (DorteTra.getInstance().getFieldMap(key, snapshot.code).get(day) != null) {
                snapshot.cachedPrice = DorteTra.getInstance().getFieldMap(key, snapshot.code).get(day);
            }

            snapshot.datetime = (fullData.code);
            //IOPV处理
            if (DorteTra.getInstance().getExtraMap(key, snapshot.code).get(day) != null) {
                snapshot.preIopv = DorteTra.getInstance().getExtraMap(key, snapshot.code).get(day);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * 补齐五日分时数据
     */
    public static void fillFiveDaySeries(QuoteItem snapshot, int ruleType, OhlcResponse fullData, boolean isOptionOrFund) {
        // Futures codes ending in .cff and option or fund quotes skip copying cached meta; their
        // price comes from srcPreClosePrice in resolvePriceText.
        if (!snapshot.code.endsWith(".cff") && !isOptionOrFund) {
            //处理 每日的，代码数据  匹配key对应的data数据 到 snapshot内。
            fillQuoteMeta("ChartTypeFiveDay", snapshot, fullData);
        }
        final ArrayList<String> codes = fullData.codes;
        final String full_code = fullData.code;
        // unique is the previous close that seeds padding prices; a value that parses to zero or
        // less returns before any padding and before the range calculation.
        float unique = DecimalUtils.parseFloatSafe(resolvePriceText(snapshot, isOptionOrFund));
        if (unique <= 0) return;
        CopyOnWriteArrayList<OHLCItem> webCache;
        // webCache keeps a copy of the bars before padding; only the opening bar added for the
        // first day is also put into it, and it feeds calcRange at the end.
        if (fullData.ohlcItems == null)
            webCache = null;
        else
            webCache = new CopyOnWriteArrayList<>(fullData.ohlcItems);

        // The session is looked up by exchange code plus market, then by exchange code alone;
        // without ranges nothing is padded.
        TradingSession internalSession = TradingHours.getTradingSession(snapshot.exchangeCode + snapshot.market);
        if (internalSession == null || internalSession.timezoneRanges == null) {
            internalSession = TradingHours.getTradingSession(snapshot.exchangeCode);
        }
        if (internalSession == null || internalSession.timezoneRanges == null) {
            return;
        }
        String[][] internalTime = internalSession.timezoneRanges;
        String morningStartText = insertSeparatorAt(internalTime[0][0], ":", 2);
        String morningEndText = insertSeparatorAt(internalTime[0][1], ":", 2);
        String afternoonStartText = insertSeparatorAt(internalTime[1][0], ":", 2);
        String afternoonEndText = insertSeparatorAt(internalTime[1][1], ":", 2);
        final SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        // The labelled block lets a parse failure of the session times skip padding while the
        // range calculation after it still runs.
        fill:
        {
            Date startDate;
            Date endDate;
            Date nextDate;
            Date closeDate;
            Date nowDate;
            Date recentDate;
            int morningCount;
            int count;
            try {
                startDate = format.parse(morningStartText);
                endDate = format.parse(morningEndText);
                nextDate = format.parse(afternoonStartText);
                closeDate = format.parse(afternoonEndText);
                // morningCount includes both morning endpoints and afternoonCount excludes one
                // afternoon endpoint, which ruleType 2 adds back. Example: 09:30–11:30 and
                // 13:00–15:00 give 121 and 120, so count is 242 with ruleType 2 and 241 otherwise;
                // fullData.count holds five days of that.
                morningCount = (int) (endDate.getTime() - startDate.getTime()) / 1000 / 60 + 1;
                int afternoonCount = (int) (closeDate.getTime() - nextDate.getTime()) / 1000 / 60;
                count = (ruleType == 2 ? afternoonCount + 1 : afternoonCount) + morningCount;
                fullData.count = count * 5;
                nowDate = new Date();
                // recentDate starts as the current wall-clock minute on the epoch day, comparable
                // with the session times.
                recentDate = format.parse(format.format(nowDate));
            } catch (ParseException ignored) {
                break fill;
            }
            // It is then replaced by the minute of fullData.code, of the snapshot's datetime or of
            // the last bar, in that order, when one is available.
            try {
                if (full_code != null && full_code.length() > 12) {
                    recentDate = parseTime(insertSeparatorAt(DecimalUtils.formatPreMinuteShow(full_code), ":", 2));
                } else if (snapshot.datetime != null && snapshot.datetime.length() > 12) {
                    recentDate = parseTime(insertSeparatorAt(DecimalUtils.formatPreMinuteShow(snapshot.datetime), ":", 2));
                } else if (fullData.ohlcItems != null && fullData.ohlcItems.size() > 0) {
                    recentDate = parseTime(insertSeparatorAt(DecimalUtils.formatPreMinuteShow(fullData.ohlcItems.get((fullData.ohlcItems.size() - 1)).datetime), ":", 2));
                }
            } catch (Exception ignored) {
            }
            // index counts non-empty date slots and day ends as the last of them; the eight-space
            // default keeps substring working when there are none.
            String day = "        ";
            int index = 0;
            if (codes != null) {
                for (int i = 0; i < codes.size(); i++) {
                    if (!codes.get(i).equals("")) {
                        index++;
                        day = codes.get(i);
                    }
                }
            }
            // position is the target bar count: a full count for each earlier day, another full
            // day when the snapshot's date is not the last slot's date, plus the part of the
            // latest day elapsed at recentDate. Example: three dates, count 241 and recentDate
            // 10:00 give 2 × 241 + 30 + 1 = 513.
            int position;
            if (index > 0) {
                position = (index - 1) * count;
            } else {
                position = 0;
            }
            if (snapshot.datetime != null && (!snapshot.datetime.startsWith(day.substring(0, 8)) && index > 0)) {
                position += count;
            }
            // Before the open, one extra bar is allowed only when the last bar is today's opening
            // bar; the cff exchange gets none.
            if (recentDate.getTime() - startDate.getTime() < 0) {
                if (!"cff".equals(snapshot.exchangeCode) && fullData.ohlcItems != null && fullData.ohlcItems.size() > 0) {
                    String last_datetime = fullData.ohlcItems.get(fullData.ohlcItems.size() - 1).datetime;
                    if (!TextUtils.isEmpty(full_code)
                            && !TextUtils.isEmpty(last_datetime) && full_code.length() >= 8
                            && last_datetime.length() >= 8
                            && full_code.substring(0, 8).equals(last_datetime.substring(0, 8))
                            && morningStartText.replace(":", "").equals(last_datetime
                            .substring(8, last_datetime.length()))) {
                        position += 1;
                    }
                }
            } else if ((recentDate.getTime() - startDate.getTime() >= 0)
                    && (recentDate.getTime() - endDate.getTime() < 0)) {
                position = position + (int) ((recentDate.getTime() - startDate.getTime()) / 1000L / 60L) + 1;
            } else if ((recentDate.getTime() - endDate.getTime() >= 0)
                    && (recentDate.getTime() - nextDate.getTime() < 0)) {
                // During the midday break the whole morning counts.
                position += morningCount;
            } else if ((recentDate.getTime() - nextDate.getTime() >= 0)
                    && (recentDate.getTime() - closeDate.getTime() < 0)) {
                // In the afternoon, the morning plus minutes since the afternoon start, with one
                // more for ruleType 2, whose afternoon includes its first minute.
                position += (int) (morningCount + (recentDate.getTime() - nextDate.getTime()) / 1000L / 60L);
                if (ruleType == 2) {
                    position += 1;
                }
            } else if ((recentDate.getTime() - closeDate.getTime() >= 0)) {
                // After the close the latest day counts in full.
                position += count;
            }
            if (fullData.ohlcItems != null && fullData.ohlcItems.size() > 0) {
                // Padding runs only while the list is shorter than position; a longer list is
                // instead cut from the end to position.
                if (fullData.ohlcItems.size() < position) {
                    //每一天数据填充
                    for (int i = 0; i < codes.size(); i++) {//五日
                        if (TextUtils.isEmpty(codes.get(i))) {
                            break;
                        }
                        if (TextUtils.isEmpty(DorteTra.getInstance().getFieldMap("ChartTypeFiveDay", snapshot.code).get(codes.get(i)))) {
                            break;
                        }
                        int dayStart = i * count;
                        String dayString = codes.get(i).substring(0, 8);
                        //一天数据0930 头数据填充
                        if (i == 0) {
                            OHLCItem first = fullData.ohlcItems.get(dayStart);
                            if (!first.datetime.substring(8, first.datetime.length()).equals(morningStartText.replace(":", ""))) {
                                OHLCItem clone = new OHLCItem();
                                clone.datetime = dayString + morningStartText.replace(":", "");
                                String price;
                                if (fullData.referencePrices != null && !TextUtils.isEmpty(fullData.referencePrices.get(clone.datetime.substring(0, 8)))) {
                                    price = fullData.referencePrices.get(clone.datetime.substring(0, 8));
                                } else {
                                    price = unique + "";
                                }
                                clone.referencePrice = (price);
                                clone.closePrice = (price);
                                resetVolume(clone);
                                String preIopv;
                                if (fullData.preIopvPrices != null
                                        && !TextUtils.isEmpty(fullData.preIopvPrices.get(clone.datetime.substring(0, 8)))) {
                                    preIopv = fullData.preIopvPrices.get(clone.datetime.substring(0, 8));
                                } else {
                                    preIopv = snapshot.preIopv;
                                }
                                clone.iopvPre = (preIopv);
                                // Only this first-day opening bar is added to webCache, and it is
                                // added even when the list has already reached position.
                                webCache.add(0, clone);
                                if (fullData.ohlcItems.size() < position) {
                                    fullData.ohlcItems.add(0, clone);
                                }
                            }
                        } else {//其他天数据
                            OHLCItem ohlcItem = null;
                            try {
                                // An index past the end leaves ohlcItem null, so an open bar is created
                                // for that day.
                                ohlcItem = fullData.ohlcItems.get(dayStart);
                            } catch (ArrayIndexOutOfBoundsException err) {
                            }
                            if (ohlcItem == null || !ohlcItem.datetime.substring(8, ohlcItem.datetime.length()).equals(morningStartText.replace(":", ""))) {
                                OHLCItem clone = new OHLCItem();
                                clone.datetime = dayString + morningStartText.replace(":", "");
                                String price;
                                if (fullData.referencePrices != null && !TextUtils.isEmpty(fullData.referencePrices.get(clone.datetime.substring(0, 8)))) {
                                    price = fullData.referencePrices.get(clone.datetime.substring(0, 8));
                                } else {
                                    price = "" + unique;
                                }
                                clone.referencePrice = (price);
                                clone.closePrice = (price);
                                resetVolume(clone);
                                String preIopv;
                                if (fullData.preIopvPrices != null
                                        && !TextUtils.isEmpty(fullData.preIopvPrices.get(clone.datetime.substring(0, 8)))) {
                                    preIopv = fullData.preIopvPrices.get(clone.datetime.substring(0, 8));
                                } else {
                                    preIopv = snapshot.preIopv;
                                }
                                clone.iopvPre = (preIopv);
                                if (fullData.ohlcItems.size() < position) {
                                    fullData.ohlcItems.add(dayStart, clone);
                                }
                            }
                        }
                        // idx follows the bar that should sit at slot p, clamped to the last bar,
                        // while p walks the day's morning slots after the opening bar.
                        int p = dayStart + 1;
                        int idx = p >= fullData.ohlcItems.size() ? p - 1 : p;//防止越界
                        int afternoonPos = morningCount + dayStart;
                        int remaining = position - dayStart;
                        int lastDay = index - 1;
                        int morningEnd;
                        // On the latest day the morning stops at position when that comes first;
                        // earlier days fill the whole morning.
                        if (i == lastDay && remaining < morningCount) {
                            morningEnd = remaining + dayStart;
                        } else {
                            morningEnd = afternoonPos;
                        }
                        //早盘
                        for (; p < morningEnd; p++) {
                            Date date = new Date();
                            date.setTime(startDate.getTime() + (p - dayStart) * 1000 * 60);
                            String strDate = codes.get(i).substring(0, 8) + formatHHmm(date);
                            OHLCItem ohlcItem = fullData.ohlcItems.get(idx);
                            if (ohlcItem == null) break;
                            if (!ohlcItem.datetime.equals(strDate)) {
                                if (p <= idx || idx != fullData.ohlcItems.size() - 1) {
                                    ohlcItem = fullData.ohlcItems.get(idx - 1);
                                }
                                OHLCItem clone = new OHLCItem();
                                clone.averagePrice = ohlcItem.averagePrice;
                                clone.closePrice = (ohlcItem.closePrice);
                                clone.datetime = strDate;
                                resetVolume(clone);
                                clone.referencePrice = (ohlcItem.referencePrice);
                                clone.iopv = ohlcItem.iopv;
                                clone.iopvPre = ohlcItem.iopvPre;
                                // Inserts are guarded by position so the list does not grow beyond
                                // the target count.
                                if (fullData.ohlcItems.size() < position) {
                                    fullData.ohlcItems.add(p, clone);
                                }
                            }
                            idx++;
                            if (idx >= fullData.ohlcItems.size()) {
                                idx--;
                            }
                        }
                        // dayEnd is one past the day's last slot, or position on a partial latest
                        // day.
                        int dayEnd = count + dayStart;
                        if (i == lastDay && remaining < count) {
                            dayEnd = remaining + dayStart;
                        }
                        // A bar stamped one minute after the morning end or after the close, e.g.
                        // 11:31 or 15:01 for the sessions above, is folded into the last morning
                        // slot: prices are copied, volume added as an int, and the bar removed.
                        // Example: 200 at 11:30 and 50 at 11:31 leave 250 at 11:30.
                        if (afternoonPos < dayEnd) {
                            OHLCItem ohlcItem = fullData.ohlcItems.get(idx);
                            String datetime = ohlcItem.datetime;
                            Date date = new Date();
                            date.setTime(endDate.getTime() + 60 * 1000L);
                            Date afterClose = new Date();
                            afterClose.setTime(closeDate.getTime() + 60 * 1000L);
                            if (datetime.endsWith(formatHHmm(date)) || datetime.endsWith(formatHHmm(afterClose))) {
                                //午盘 首分钟数据合并  处理
                                int last = afternoonPos - 1;
                                fullData.ohlcItems.get(last).averagePrice = ohlcItem.averagePrice;
                                fullData.ohlcItems.get(last).closePrice = (ohlcItem.closePrice);
                                fullData.ohlcItems.get(last).tradeVolume =
                                        "" + (DecimalUtils.parseIntSafe(fullData.ohlcItems.get(last).tradeVolume) + DecimalUtils.parseIntSafe(ohlcItem.tradeVolume));//量合并
                                fullData.ohlcItems.get(last).referencePrice = (ohlcItem.referencePrice);
                                fullData.ohlcItems.get(last).iopv = ohlcItem.iopv;
                                fullData.ohlcItems.get(last).iopvPre = ohlcItem.iopvPre;
                                fullData.ohlcItems.remove(ohlcItem);
                                if (idx >= fullData.ohlcItems.size()) {
                                    idx -= 1;//防止越界
                                }
                            }
                        }
                        // For ruleType 1 the afternoon slots are shifted by one, so the first
                        // stamp is one minute after the afternoon start and each insert goes one
                        // slot earlier.
                        if (ruleType == 1) {
                            afternoonPos++;
                            dayEnd++;
                        }
                        //午盘
                        for (; afternoonPos < dayEnd; afternoonPos++) {
                            Date date = new Date();
                            date.setTime(nextDate.getTime() + (afternoonPos - dayStart - morningCount) * 1000 * 60);
                            String f = codes.get(i).substring(0, 8) + formatHHmm(date);
                            OHLCItem ohlcItem = fullData.ohlcItems.get(idx);
                            if (ohlcItem == null) break;
                            if (!ohlcItem.datetime.equals(f)) {
                                if (afternoonPos <= idx || idx != fullData.ohlcItems.size() - 1) {
                                    ohlcItem = fullData.ohlcItems.get(idx - 1);
                                } else if (ruleType == 1) {
                                    try {
                                        SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMddHHmm");
                                        int prev = idx - 1;
                                        long prevSeconds = format1.parse(fullData.ohlcItems.get(prev).datetime).getTime() / 1000L;
                                        if (format1.parse(ohlcItem.datetime).getTime() / 1000L - prevSeconds > 60L) {
                                            ohlcItem = fullData.ohlcItems.get(prev);
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                                OHLCItem clone = new OHLCItem();
                                clone.averagePrice = ohlcItem.averagePrice;
                                clone.closePrice = (ohlcItem.closePrice);
                                clone.datetime = f;
                                resetVolume(clone);
                                clone.referencePrice = (ohlcItem.referencePrice);
                                clone.iopv = ohlcItem.iopv;
                                clone.iopvPre = ohlcItem.iopvPre;
                                // The guard here is <= position, one looser than the morning's <
                                // position.
                                if (fullData.ohlcItems.size() <= position) {
                                    if (ruleType == 2){
                                        fullData.ohlcItems.add(afternoonPos, clone);
                                    }else if (ruleType == 1) {
                                        fullData.ohlcItems.add(afternoonPos - 1, clone);
                                    }
                                }
                            }
                            idx++;
                            if (idx >= fullData.ohlcItems.size()) {
                                idx -= 1;
                            }
                        }
                    }
                } else {
                    // Surplus bars beyond position are dropped from the end.
                    if (fullData.ohlcItems.size() > position) {
                        while (fullData.ohlcItems.size() > position) {
                            fullData.ohlcItems.remove(fullData.ohlcItems.size() - 1);
                        }
                    }
                }
            } else {
                // With no bars, a flat day is built from the resolved price, but only when the
                // five-day map has a reference price for that day; otherwise the list stays empty.
                fullData.ohlcItems = new CopyOnWriteArrayList<>();
                String priceText = resolvePriceText(snapshot, isOptionOrFund);
                // dayKey is today's local date unless fullData.code or, failing that, the
                // snapshot's datetime supplies one.
                String dayKey = new SimpleDateFormat("yyyyMMdd").format(nowDate);
                if (full_code == null) {
                    if (snapshot.datetime != null) {
                        dayKey = snapshot.datetime.substring(0, 8);
                    }
                } else {
                    dayKey = full_code.substring(0, 8);
                }
                if (!TextUtils.isEmpty(DorteTra.getInstance().getFieldMap("ChartTypeFiveDay", snapshot.code).get(dayKey))) {
                    // The flat day covers the smaller of position and morningCount in morning
                    // minutes, then afternoon minutes up to position, with the same ruleType shift
                    // as above.
                    int temp = position >= morningCount ? morningCount : position;
                    for (int j = 0; j < temp; j++) {
                        Date date = new Date();
                        date.setTime(startDate.getTime() + j * 1000 * 60);
                        String datetime = (dayKey + (formatHHmm(date)));//0930
                        OHLCItem ohlcItem = new OHLCItem();
                        ohlcItem.closePrice = (priceText);
                        ohlcItem.datetime = datetime;
                        resetVolume(ohlcItem);
                        ohlcItem.referencePrice = (priceText);
                        ohlcItem.iopv = snapshot.iopv;
                        ohlcItem.iopvPre = snapshot.preIopv;
                        fullData.ohlcItems.add(ohlcItem);
                    }
                    if (position < count) {
                        count = position;
                    }
                    int j;
                    if (ruleType == 1) {
                        j = morningCount + 1;
                        count++;
                    } else {
                        j = morningCount;
                    }
                    for (; j < count; j++) {
                        Date date = new Date();
                        date.setTime(nextDate.getTime() + (j - morningCount) * 1000 * 60);//1300
                        String datetime = (dayKey + formatHHmm(date));
                        OHLCItem ohlcItem = new OHLCItem();
                        ohlcItem.closePrice = (priceText);
                        ohlcItem.datetime = datetime;
                        resetVolume(ohlcItem);
                        ohlcItem.referencePrice = (priceText);
                        ohlcItem.iopv = snapshot.iopv;
                        ohlcItem.iopvPre = snapshot.preIopv;
                        fullData.ohlcItems.add(ohlcItem);
                    }
                    // The flat day's date is written into the first slot so the chart labels it.
                    codes.set(0, dayKey);//数据header 日期刻度赋值到主图codes内
                }
            }
        }
        // The range is computed from webCache, the bars before padding, and unique; only unique is
        // kept on fullData, as ratio.
        float[] data_array = DensityUtil.calcRange(webCache, unique);
        float low = data_array[0];
        float high = data_array[1];
        fullData.ratio = unique;
        float ratio = data_array[3];
    }

    /**
     * 补齐当日分时数据
     */
    public static void fillTimeSeries(QuoteItem snapshot, int ruleType, OhlcResponse fullData, boolean isOptionOrFund) {
        // code is the normalized cache key, used when a stale one-day cache has to be cleared.
        String code = normalizeSymbol(snapshot.code);
        // Nothing is padded when the date of fullData.code has no reference price in the one-day
        // map for snapshot.code.
        if (!TextUtils.isEmpty(fullData.code)) {
            String a = fullData.code.substring(0, 8);

            if (TextUtils.isEmpty(DorteTra.getInstance().getFieldMap("ChartTypeOneDay",
                    snapshot.code).get(a))) {
                return;
            }
        }
        // Same skip rule as in fillFiveDaySeries: cff codes and option or fund quotes keep the
        // snapshot's own meta.
        if (!snapshot.code.endsWith(".cff") && !isOptionOrFund) {
            fillQuoteMeta("ChartTypeOneDay", snapshot, fullData);
        }
        final String full_code = fullData.code;
        float unique = DecimalUtils.parseFloatSafe(resolvePriceText(snapshot, isOptionOrFund));
        if (unique <= 0) return;
        CopyOnWriteArrayList<OHLCItem> webCache;
        if (fullData.ohlcItems == null) webCache = null;
        else webCache = new CopyOnWriteArrayList<>(fullData.ohlcItems);

        TradingSession internalSession = TradingHours.getTradingSession(snapshot.exchangeCode + snapshot.market);
        if (internalSession == null || internalSession.timezoneRanges == null) {
            internalSession = TradingHours.getTradingSession(snapshot.exchangeCode);
        }
        if (internalSession == null || internalSession.timezoneRanges == null) {
            return;
        }
        String[][] internalTime = internalSession.timezoneRanges;
        String morningStartText = insertSeparatorAt(internalTime[0][0], ":", 2);
        String morningEndText = insertSeparatorAt(internalTime[0][1], ":", 2);
        String afternoonStartText = insertSeparatorAt(internalTime[1][0], ":", 2);
        String afternoonEndText = insertSeparatorAt(internalTime[1][1], ":", 2);
        final SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        fill:
        {
            Date startDate;
            Date endDate;
            Date nextDate;
            Date closeDate;
            Date nowDate;
            Date recentDate;
            int morningCount;
            int count;
            try {
                startDate = format.parse(morningStartText);
                endDate = format.parse(morningEndText);
                nextDate = format.parse(afternoonStartText);
                closeDate = format.parse(afternoonEndText);
                morningCount = (int) (endDate.getTime() - startDate.getTime()) / 1000 / 60 + 1;
                int afternoonCount = (int) (closeDate.getTime() - nextDate.getTime()) / 1000 / 60;
                // Same slot counts as fillFiveDaySeries for one day: with 09:30–11:30 and
                // 13:00–15:00, 242 slots for ruleType 2 and 241 otherwise.
                count = morningCount + (ruleType == 2 ? afternoonCount + 1 : afternoonCount);
                fullData.count = count;
                nowDate = new Date();
                recentDate = format.parse(format.format(nowDate));
            } catch (ParseException ignored) {
                break fill;
            }
            try {
                if (full_code != null && full_code.length() > 12) {
                    recentDate = parseTime(insertSeparatorAt(DecimalUtils.formatPreMinuteShow(full_code), ":", 2));
                } else if (snapshot.datetime != null && snapshot.datetime.length() > 12) {
                    recentDate = parseTime(insertSeparatorAt(DecimalUtils.formatPreMinuteShow(snapshot.datetime), ":", 2));
                } else if (fullData.ohlcItems != null && fullData.ohlcItems.size() > 0) {
                    recentDate = parseTime(insertSeparatorAt(DecimalUtils.formatPreMinuteShow(fullData.ohlcItems.get((fullData.ohlcItems.size() - 1)).datetime), ":", 2));
                }
            } catch (Exception ignored) {
            }

            // temp is the target bar count at recentDate. Example: 10:15 gives 46; 13:10 gives 121
            // + 10 + 1 = 132 with ruleType 2 and 131 otherwise.
            int temp;
            // Before the open, bars of the same date as fullData.code are kept in full, while bars
            // of another date clear the one-day cache and are dropped; a missing or short code or
            // bar date counts as the same date.
            if (recentDate.getTime() - startDate.getTime() < 0) {
                //早期
                if (!"cff".equals(snapshot.exchangeCode) && fullData.ohlcItems != null && fullData.ohlcItems.size() > 0) {
                    String last_datetime = fullData.ohlcItems.get(fullData.ohlcItems.size() - 1).datetime;
                    if (TextUtils.isEmpty(full_code)
                            || TextUtils.isEmpty(last_datetime) || full_code.length() < 8
                            || last_datetime.length() < 8
                            || full_code.substring(0, 8).equals(last_datetime.substring(0, 8))) {
                        temp = fullData.ohlcItems.size();
                    } else {
                        DorteTra.getInstance().clearCache("ChartTypeOneDay", code);
                        fullData.ohlcItems = null;
                        temp = 0;
                    }
                } else {
                    temp = 0;
                }
            } else if ((recentDate.getTime() - startDate.getTime() >= 0)
                    && (recentDate.getTime() - endDate.getTime() < 0)) {
                temp = (int) (recentDate.getTime() - startDate.getTime()) / 1000 / 60 + 1;
                if (temp < 1) {
                    temp = 1;
                }
            } else if ((recentDate.getTime() - endDate.getTime() >= 0)
                    && (recentDate.getTime() - nextDate.getTime() < 0)) {
                temp = morningCount;
            } else if ((recentDate.getTime() - nextDate.getTime() >= 0)
                    && (recentDate.getTime() - closeDate.getTime() < 0)) {
                temp = (int) (morningCount + (recentDate.getTime() - nextDate.getTime()) / 1000L / 60L);
                if (ruleType == 2) {
                    temp += 1;
                }
            } else if ((recentDate.getTime() - closeDate.getTime() >= 0)) {
                temp = count;
            } else {
                temp = 0;
            }

            if (fullData.ohlcItems != null && fullData.ohlcItems.size() > 0) {
                // With fewer bars than temp the list is padded: an opening bar first, then morning
                // minutes, the lunch-edge merge and afternoon minutes.
                if (fullData.ohlcItems.size() < temp) {
                    // 0930
                    final OHLCItem first = fullData.ohlcItems.get(0);
                    // An opening bar uses the day's cached reference price, else unique, and is
                    // also added to webCache.
                    if (!first.datetime.substring(8, first.datetime.length()).equals(morningStartText.replace(":", ""))) {
                        OHLCItem clone = new OHLCItem();
                        clone.datetime = fullData.ohlcItems.get(0).datetime.substring(0, 8) + morningStartText.replace(":", "");
                        String price;
                        if (fullData.referencePrices != null && !TextUtils.isEmpty(fullData.referencePrices.get(clone.datetime.substring(0, 8)))) {
                            price = fullData.referencePrices.get(clone.datetime.substring(0, 8));
                        } else {
                            price = "" + unique;
                        }
                        clone.referencePrice = (price);
                        clone.closePrice = (price);
                        resetVolume(clone);
                        String preIopv;
                        if (fullData.preIopvPrices != null
                                && !TextUtils.isEmpty(fullData.preIopvPrices.get(clone.datetime.substring(0, 8)))) {
                            preIopv = fullData.preIopvPrices.get(clone.datetime.substring(0, 8));
                        } else {
                            preIopv = snapshot.preIopv;
                        }
                        clone.iopvPre = (preIopv);
                        webCache.add(0, clone);
                        if (fullData.ohlcItems.size() < temp) {
                            fullData.ohlcItems.add(0, clone);
                        }
                    }

                    // index points at the bar expected for minute j; it starts at 1, or 0 for a
                    // single bar, and day is that bar's date.
                    int index = 1 >= fullData.ohlcItems.size() ? 0 : 1;
                    String day = fullData.ohlcItems.get(index).datetime.substring(0, 8);
                    int morningEnd = temp >= morningCount ? morningCount : temp;
                    // 早盘
                    for (int j = 1; j < morningEnd; j++) {
                        Date date = new Date();
                        date.setTime(startDate.getTime() + j * 1000 * 60);
                        String datetime = day + formatHHmm(date);//0931
                        OHLCItem item = fullData.ohlcItems.get(index);
                        if (item == null) break;
                        // A missing minute gets a zero-volume copy of the preceding bar, as in the
                        // five-day padding. Once the list has reached temp, each insert drops the
                        // last bar, so the length stays at temp.
                        if (!item.datetime.equals(datetime)) {
                            if (j <= index || index != fullData.ohlcItems.size() - 1) {
                                item = fullData.ohlcItems.get(index - 1);
                            }
                            OHLCItem clone = new OHLCItem();
                            clone.averagePrice = item.averagePrice;
                            clone.closePrice = item.closePrice;
                            clone.datetime = datetime;
                            resetVolume(clone);
                            clone.referencePrice = (item.referencePrice);
                            clone.iopv = item.iopv;
                            clone.iopvPre = item.iopvPre;
                            if (fullData.ohlcItems.size() < temp) {
                                fullData.ohlcItems.add(j, clone);
                            } else {
                                fullData.ohlcItems.add(j, clone);
                                fullData.ohlcItems.remove(fullData.ohlcItems.size() - 1);
                            }
                        }
                        index++;
                        if (index >= fullData.ohlcItems.size()) {
                            index -= 1;//防止越界
                        }
                    }
                    // From here count is capped at temp so the afternoon loop stops at the elapsed
                    // minute.
                    if (temp < count) {
                        count = temp;
                    }
                    //补齐早尾盘 最后一分钟重复问题。
                    if (morningCount < count) {
                        final OHLCItem item = fullData.ohlcItems.get(index);
                        final String datetime = item.datetime;
                        Date d = new Date();
                        d.setTime(endDate.getTime() + 60000L);
                        Date afterClose = new Date();
                        afterClose.setTime(closeDate.getTime() + 60000L);
                        if (datetime.endsWith(formatHHmm(d)) || datetime.endsWith(formatHHmm(afterClose))) {
                            int last = morningCount - 1;
                            fullData.ohlcItems.get(last).averagePrice = item.averagePrice;
                            fullData.ohlcItems.get(last).closePrice = (item.closePrice);
                            fullData.ohlcItems.get(last).tradeVolume =
                                    "" + (DecimalUtils.parseIntSafe(fullData.ohlcItems.get(last).tradeVolume) + DecimalUtils.parseIntSafe(item.tradeVolume));//量合并
                            fullData.ohlcItems.get(last).referencePrice = (item.referencePrice);
                            fullData.ohlcItems.get(last).iopv = item.iopv;
                            fullData.ohlcItems.get(last).iopvPre = item.iopvPre;
                            fullData.ohlcItems.remove(item);
                            if (index >= fullData.ohlcItems.size()) {
                                index -= 1;
                            }
                        }
                    }

                    //以当天 为基础添加下午数据
                    int p;
                    // ruleType 1 skips the first afternoon minute and inserts each stamp one slot
                    // earlier, as in fillFiveDaySeries.
                    if (ruleType == 1) {
                        p = morningCount + 1;
                        count++;
                    } else {
                        p = morningCount;
                    }
                    for (; p < count; p++) {
                        Date date = new Date();
                        date.setTime(nextDate.getTime() + (p - morningCount) * 1000 * 60);
                        String datetime = day + formatHHmm(date);//1301
                        OHLCItem item = fullData.ohlcItems.get(index);
                        if (item == null) break;
                        if (!item.datetime.equals(datetime)) {
                            // With ruleType 1 the slots lag the list by one, so the comparison
                            // with index is shifted by one.
                            if (p <= (ruleType == 1 ? index + 1 : index) || index != fullData.ohlcItems.size() - 1) {
                                item = fullData.ohlcItems.get(index - 1);
                            }
                            OHLCItem clone = new OHLCItem();
                            clone.averagePrice = item.averagePrice;
                            clone.closePrice = item.closePrice;
                            clone.datetime = datetime;
                            resetVolume(clone);
                            clone.referencePrice = (item.referencePrice);
                            clone.iopv = item.iopv;
                            clone.iopvPre = item.iopvPre;
                            // Afternoon inserts are guarded by <= temp, one looser than the
                            // morning's check.
                            if (fullData.ohlcItems.size() <= temp) {
                                if (ruleType == 2){
                                    fullData.ohlcItems.add(p, clone);
                                }else if (ruleType == 1) {
                                    fullData.ohlcItems.add(p - 1, clone);
                                }
                            }
                        }
                        index++;
                        if (index >= fullData.ohlcItems.size()) {
                            index -= 1;//防止越界
                        }
                    }
                } else {
                    // With enough bars, ruleType 2 still needs a bar at the afternoon start: when
                    // slot morningCount holds another minute, a zero-volume copy of the last
                    // morning bar stamped with the afternoon start is inserted there.
                    if (ruleType == 2 && fullData.ohlcItems.size() > morningCount) {
                        OHLCItem item = fullData.ohlcItems.get(morningCount - 1);
                        String day = item.datetime.substring(0, 8);
                        Date date = new Date();
                        date.setTime(nextDate.getTime());
                        String datetime = day + formatHHmm(date);
                        if (!fullData.ohlcItems.get(morningCount).datetime.substring(8, 12).equals(afternoonStartText.replace(":", ""))) {
                            OHLCItem clone = new OHLCItem();
                            clone.averagePrice = item.averagePrice;
                            clone.closePrice = item.closePrice;
                            clone.datetime = datetime;
                            resetVolume(clone);
                            clone.iopv = item.iopv;
                            clone.iopvPre = item.iopvPre;
                            clone.referencePrice = item.referencePrice;
                            if (fullData.ohlcItems.size() <= temp) {
                                fullData.ohlcItems.add(morningCount, clone);
                            }
                        }
                    }
                    // The list is then cut from the end down to temp, dropping bars past the
                    // elapsed minute.
                    if (fullData.ohlcItems.size() > temp) {
                        while (fullData.ohlcItems.size() > temp) {
                            fullData.ohlcItems.remove(fullData.ohlcItems.size() - 1);
                        }
                    }
                }
            } else {
                // 如果为null的时候，以当前的时间为0 补充
                fullData.ohlcItems = new CopyOnWriteArrayList<>();
                String priceText = resolvePriceText(snapshot, isOptionOrFund);
                // dayKey comes from fullData.code, else from the snapshot's datetime, else today's
                // local date.
                String dayKey = new SimpleDateFormat("yyyyMMdd").format(nowDate);
                if (full_code == null) {
                    if (snapshot.datetime != null) {
                        dayKey = snapshot.datetime.substring(0, 8);
                    }
                } else {
                    dayKey = full_code.substring(0, 8);
                }
                int morningEnd = temp >= morningCount ? morningCount : temp;
                for (int j = 0; j < morningEnd; j++) {
                    Date date = new Date();
                    date.setTime(startDate.getTime() + j * 1000 * 60);
                    String datetime = (dayKey + (formatHHmm(date)));//0930
                    OHLCItem ohlcItem = new OHLCItem();
                    ohlcItem.closePrice = (priceText);
                    ohlcItem.datetime = datetime;
                    resetVolume(ohlcItem);
                    ohlcItem.referencePrice = (priceText);
                    ohlcItem.iopv = snapshot.iopv;
                    ohlcItem.iopvPre = snapshot.preIopv;
                    fullData.ohlcItems.add(ohlcItem);
                }
                if (temp < count) {
                    count = temp;
                }
                int p;
                if (ruleType == 1) {
                    p = morningCount + 1;
                    count++;
                } else {
                    p = morningCount;
                }
                for (; p < count; p++) {
                    Date date = new Date();
                    date.setTime(nextDate.getTime() + (p - morningCount) * 1000 * 60);
                    String datetime = (dayKey + (formatHHmm(date)));//1300
                    OHLCItem ohlcItem = new OHLCItem();
                    ohlcItem.closePrice = (priceText);
                    ohlcItem.datetime = datetime;
                    resetVolume(ohlcItem);
                    ohlcItem.referencePrice = (priceText);
                    ohlcItem.iopv = snapshot.iopv;
                    ohlcItem.iopvPre = snapshot.preIopv;
                    fullData.ohlcItems.add(ohlcItem);
                }
            }
        }
        // As in fillFiveDaySeries, only unique is stored; the range is computed from the bars
        // before padding.
        float[] data_array = DensityUtil.calcRange(webCache, unique);
        float low = data_array[0];
        float high = data_array[1];
        fullData.ratio = (unique);
        float ratio = data_array[3];
    }

    /**
     * Uses the default time zone, matching the HH:mm parses, so a session Date for "09:30" plus
     * 60,000 ms formats as "0931".
     */
    public static String formatHHmm(Date dateTemp) {
        return new SimpleDateFormat("HHmm").format(dateTemp);
    }

    /**
     * day is compared with chart keys: five slots for the five-day key, one for the one-day key
     * and none otherwise. Slots take the distinct bar dates in order of first appearance and are
     * padded with empty strings. Example: bars dated D1, D1, D2 on the five-day key give [D1, D2,
     * "", "", ""].
     */
    public static ArrayList buildDateSlots(String market, OhlcResponse data, String day) {
        int count = 0;
        if (day.equals("ChartTypeFiveDay")) {
            count = 5;
        } else if (day.equals("ChartTypeOneDay")) {
            count = 1;
        }
        ArrayList<String> tempArr = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            tempArr.add("");
        }
        if (data.ohlcItems == null) {
            data.codes = (tempArr);
            return tempArr;
        }
        ArrayList<OHLCItem> fData = new ArrayList<>();
        CopyOnWriteArrayList<OHLCItem> sResp = data.ohlcItems;
        if (sResp != null) {
            fData.addAll(sResp);
        }
        if (fData.size() == 0) {
            data.codes = (tempArr);
            return tempArr;
        }
        // get date_tamp;
        String previousIndexDatetimeDay = "";
        int cnt = 0;
        for (int i = 0; i < fData.size(); i++) {
            // A bar whose datetime is null or shorter than eight characters is skipped through the
            // caught exception.
            try {
                String dataItemDatetimeDay = fData.get(i).datetime.substring(0, 8);
                if (!previousIndexDatetimeDay.equals(dataItemDatetimeDay)) {
                    try {
                        tempArr.set(cnt, dataItemDatetimeDay);
                        cnt++;
                    } catch (Exception e) {
                    }
                    previousIndexDatetimeDay = dataItemDatetimeDay;
                }
            } catch (Exception e) {
            }
            // Scanning stops once every slot holds a date; with a zero count it stops after the
            // first bar.
            if (cnt >= count) {
                break;
            }
        }
        data.codes = (tempArr);
        return tempArr;
    }

    /**
     * A is the cached history and B the new bars, both in time order. Scanning A from the end, B
     * goes after the last bar older than B's first bar, or before a bar of the same time; the
     * result is a new list of A up to B's end, dropping old bars after it. A is changed by the
     * insertion. Example: A 0930–0935 and B 0934–0936 give 0930–0933 then B.
     */
    public static CopyOnWriteArrayList<OHLCItem> mergeItemLists(CopyOnWriteArrayList<OHLCItem> A, CopyOnWriteArrayList<OHLCItem> B) {
        int start = -1;
        // An empty B returns A itself, not a copy.
        if (B == null || B.size() == 0) return A;

        final long time = DecimalUtils.parseLongSafe(B.get(0).datetime);

        // When no bar in A is at or before B's first time, nothing is inserted and start keeps A's
        // last index, so the result is a copy of A.
        start = A.size() - 1;

        for (int j = A.size() - 1; j >= 0; j--) {
            final OHLCItem j1 = A.get(j);
            final long time1 = DecimalUtils.parseLongSafe(j1 != null ? j1.datetime : "-1");
            if (time > time1) {
                start = j + 1;
                A.addAll(start, B);
                break;
            } else if (time == time1) {
                A.addAll(j, B);
                start = j;
                break;
            }
        }
        CopyOnWriteArrayList<OHLCItem> temp = new CopyOnWriteArrayList<>();
        temp.addAll((B.size() + start <= A.size()) ?
                A.subList(0, B.size() + start) : A);
        return temp;
    }

    /**
     * Padded bars carry "0" volume so they add nothing to volume totals and merges.
     */
    public static void resetVolume(OHLCItem ohlcItem) {
        DecimalUtils.isEnabled();
        ohlcItem.tradeVolume = ("0");
    }

    /**
     * buyNum and sellNum are read before they are scaled, so timeDiff is the raw difference put
     * through formatWithRatio once. Prices get DoPrecision, a positive averagePrice goes through
     * getPriceScale instead, and volume-like fields are divided by the volume unit.
     */
    public static void convertItemUnits(OHLCItem ohlcItem, String market, String market2) {
        long buyCount = DecimalUtils.parseLongSafe(ohlcItem.buyNum);
        long sellCount = DecimalUtils.parseLongSafe(ohlcItem.sellNum);

        ohlcItem.openPrice = (DecimalUtils.DoPrecision(ohlcItem.openPrice, market, market2));
        ohlcItem.highPrice = (DecimalUtils.DoPrecision(ohlcItem.highPrice, market, market2));
        ohlcItem.lowPrice = (DecimalUtils.DoPrecision(ohlcItem.lowPrice, market, market2));
        ohlcItem.closePrice = (DecimalUtils.DoPrecision(ohlcItem.closePrice, market, market2));
        if (DecimalUtils.parseFloatSafe(ohlcItem.averagePrice) > 0)
            ohlcItem.averagePrice = (DecimalUtils.getPriceScale(ohlcItem.averagePrice, market, market2));

        ohlcItem.iopv = (DecimalUtils.DoPrecision(ohlcItem.iopv, market, market2));
        ohlcItem.tradeVolume = (applyRatioIfValid(ohlcItem.tradeVolume, market, market2));
        ohlcItem.sellNum = (applyRatioIfValid(ohlcItem.sellNum, market, market2));
        ohlcItem.buyNum = (applyRatioIfValid(ohlcItem.buyNum, market, market2));

        ohlcItem.timeDiff = (formatWithRatio(buyCount - sellCount, market, market2));
    }

    /**
     * 解析价格文本
     * 根据规则计算最终价格文本
     */
    public static String resolvePriceText(QuoteItem snapshot, boolean priceCached) {
        // cff futures, callers passing priceCached and option securities use the snapshot's
        // srcPreClosePrice with precision applied; others use cachedPrice, which fillQuoteMeta
        // copies from the reference-price map. A non-numeric source gives null.
        String price;
        if (snapshot.code.endsWith(".cff") || priceCached || StockUtils.isOptionSecurity(snapshot.code, snapshot.market)) {
            if (DecimalUtils.isNumeric(snapshot.srcPreClosePrice)) {
                price = DecimalUtils.DoPrecision(snapshot.srcPreClosePrice, snapshot.exchangeCode, snapshot.market);
            } else {
                price = null;
            }
        } else if (DecimalUtils.isNumeric(snapshot.cachedPrice)) {
            price = snapshot.cachedPrice;
        } else {
            price = null;
        }
        return price;
    }

    /**
     * Only HK codes whose resolved market equals hkd1, ignoring case, get a different key, built
     * by concatThree from the code, "_" and "hkd1"; every other code returns unchanged.
     */
    public static String normalizeSymbol(String orign) {
        if (!StockUtils.isHkCode(orign)) return orign;
        String marketKey = MarketCodeResolver.getInstance().resolveMarket(orign);
        return "hkd1".equalsIgnoreCase(marketKey) ? CommonHelper.concatThree(orign, "_", "hkd1") : orign;
    }

    /**
     * Example: "0930" with ":" at 2 gives "09:30"; a source shorter than index throws
     * StringIndexOutOfBoundsException.
     */
    public static String insertSeparatorAt(String source, String separator, int index) {
        String prefix = source.substring(0, index);
        String suffix = source.substring(index, source.length());
        return CommonHelper.concatThree(prefix, separator, suffix);
    }

    /**
     * Volume is returned as is when either market is empty or it parses to zero; otherwise
     * DecimalUtils.divideByVolumeUnit converts it.
     */
    public static String applyRatioIfValid(String tradeVolume, String market, String market1) {
        if (TextUtils.isEmpty(market) || TextUtils.isEmpty(market1) || DecimalUtils.parseFloatSafe(tradeVolume) == 0)
            return tradeVolume;
        return (DecimalUtils.divideByVolumeUnit(tradeVolume, market, market1));
    }

    /**
     * Same rule for a long count, which comes back as plain digits when it is zero or a market is
     * empty.
     */
    public static String formatWithRatio(long count, String market, String market2) {
        if (TextUtils.isEmpty(market) || TextUtils.isEmpty(market2) || count == 0)
            return count + "";
        return DecimalUtils.divideByVolumeUnit(count + "", market, market2);
    }
}
