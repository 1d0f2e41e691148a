/*
 * Turns incoming tick messages into merged quote state and pushes snapshots to trade, quote and
 * chart consumers, as one link in a chain of handlers. handle finds the cached QuoteItem for the
 * event id and, without one, only updates the trade snapshot through mergeTradeQuote. With one,
 * mergeQuote and putKLine run while holding the lock on the item's interned symbol. loadChart,
 * buildChart and the line callbacks take that same lock, so merging and chart building for one
 * symbol do not interleave. mergeQuote decodes fields in three passes, then dispatches cloned
 * snapshots and builds the one-day, five-day and K-line updates.
 */
package app.quote.chart;

import android.text.TextUtils;

import com.drateto.core.OHLCItem;
import com.drateto.core.OrderQuantityItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.TradeQuoteItem;
import com.drateto.util.Base93;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.cache2.TradingHours;
import app.quote.request.KlineLoader;
import app.quote.request.QuoteChartLoader;
import app.quote.model.error.ErrorInfo;
import app.quote.model.kline.KLineKey;
import app.quote.parser.L1TickConstant;
import app.quote.parser.L1TickConstant.QuoteRequest;
import app.quote.parse.OrderQuantityParser;
import app.quote.parse.QuoteChartParser;
import app.quote.parse.QuoteParser;
import app.quote.parse.QuoteParser2;
import app.options.greeks.BlackScholes;
import app.options.greeks.OptionGreeksCalculator;
import app.callback.BaseResponse;
import app.callback.ErrorAwareListener;
import app.callback.OhlcFqResponse;
import app.callback.OhlcResponse;
import app.dns.hosts.ChartSubscriptionManager;
import app.dns.hosts.Message2;
import app.dns.hosts.ResultCallback;
import app.quote.kline.DecimalUtils;
import app.quote.kline.KlineBuilder;
import app.quote.kline.StockUtils;
import app.trade.args.CommonHelper;

public class QuoteDataHandler extends ChainedHandler {

    /**
     * handle only processes messages whose handlerType equals the value given here; all others are
     * passed to the next handler in the chain.
     */
    public QuoteDataHandler(int handlerType) {
        super(handlerType);
    }

    /**
     * Merges one parsed tick into l1QuoteItem and pushes the result to the trade, chart and K-line
     * consumers. onDataReceived calls this while holding the lock on l1QuoteItem.symbol.intern().
     */
    public void mergeQuote(QuoteItem l1QuoteItem, String l1tickQuoteKey,
            QuoteRequest request) {
        // tradeQuoteItem is a fresh holder for this tick's stc, pt and qty values only. Later,
        // only its non-null fields are copied onto the cached trade item, so units absent from
        // this tick keep their earlier values.
        TradeQuoteItem tradeQuoteItem = new TradeQuoteItem();
        // oo collects the bar keyed by mkey and ooo the bar keyed by okey; the minute check
        // further down keeps them only when oo's minute is exactly one after ooo's.
        OHLCItem oo = new OHLCItem();
        OHLCItem ooo = new OHLCItem();
        // fields is the map returned by the item's getFields; the third pass reads toq, tbq, abp,
        // aop, bs and os back from it after this first pass stages them there.
        ConcurrentHashMap<String, String> fields = l1QuoteItem.getFields();
        // sb stays null unless the tick carries an "sb" field; without it, or with fewer than 12
        // characters, no minute bars are built.
        String sb = null;
        ConcurrentHashMap<String, String> quoteField = new ConcurrentHashMap<String, String>();
        // First pass: keys recognised by isTradeField or listed in QuoteParser2.extraKeys are
        // applied directly, and the labelled continue also leaves the inner extraKeys loop. Keys
        // not matched by any branch are ignored.
        further: for (Map.Entry<String, String> entry : request.fields.entrySet()) {
            String k = entry.getKey();
            String v = entry.getValue();
            if (TextUtils.isEmpty(k)) {
                continue further;
            }
            if (isTradeField(k)) {
                QuoteParser2.applyValue(k, l1QuoteItem, v, fields);
                continue further;
            }
            for (String ext : QuoteParser2.extraKeys) {
                if (ext.equals(k)) {
                    QuoteParser2.applyValue(k, l1QuoteItem, v, fields);
                    continue further;
                }
            }

            // These four are Base93-decoded before staging, while bs and os are stored raw because
            // they are parsed as order lists in the third pass.
            if (k.equals("toq") || k.equals("tbq") || k.equals("abp") || k.equals("aop")) {
                QuoteParser2.putSafe(fields, k, Base93.getDecodeNumber(v));
            } else if (k.equals("bs") || k.equals("os")) {
                QuoteParser2.putSafe(fields, k, v);
            } else if (k.equals("up")) {
                l1QuoteItem.upCount = v;
            } else if (k.equals("down")) {
                l1QuoteItem.downCount = v;
            } else if (k.equals("equal")) {
                l1QuoteItem.sameCount = v;
            } else if (k.equals("stc")) {
                applyTradeField(tradeQuoteItem, k, v);
            } else if (k.equals("pt")) {
                applyTradeField(tradeQuoteItem, k, v);
            } else if (k.equals("qty")) {
                applyTradeField(tradeQuoteItem, k, v);
            } else if (k.equals("mkey")) {
                // oo.date and ooo.date are only decoded here; they are checked against sb when the
                // bars are built below.
                oo.date = Base93.getDecodeNumber(v);
            } else if (k.equals("okey")) {
                ooo.date = Base93.getDecodeNumber(v);
            } else if (k.equals("ovol") || k.equals("o18") || k.equals("o7") || k.equals("oir")
                    || k.equals("oic")) {
                // Staged in quoteField rather than applied, because converting them needs exchange and
                // marketCode as they stand after the helper calls below.
                QuoteParser2.putSafe(quoteField, k, Base93.getDecodeNumber(v));
            } else if (k.equals("sb")) {
                // sb is kept raw: its first 8 characters are compared with each bar date's first
                // 8, and it is also passed to the trading-hours checks.
                sb = v;
            } else if (k.equals("mvol")) {
                // mvol becomes the current bar's volume (oo.volume) after conversion in the second
                // pass.
                quoteField.put(k, Base93.getDecodeNumber(v));
            } else if ("otooq".equals(k) || "otboq".equals(k)) {
                QuoteParser2.putSafe(quoteField, k, Base93.getDecodeNumber(v));
            }
        }
        // These run after every raw value is applied and before the second and third passes, which
        // read exchange and marketCode from the item.
        QuoteParser.trimLevels(l1QuoteItem);
        QuoteParser2.computeChanges(l1QuoteItem);
        QuoteParser2.formatFields(l1QuoteItem);
        // Only for items whose marketCode is "3002".
        if ("3002".equals(l1QuoteItem.marketCode)) {
            QuoteParser2.computeRemainingDays(l1QuoteItem);
        }
        QuoteParser2.normalizeMarket(l1QuoteItem);
        // Second pass: converts the staged values once the helper calls above have normalised
        // exchange and marketCode. tboq and tooq default to 0, so a tick with only otboq=500
        // yields a difference of 500 - 0 = 500.
        long tboq = 0, tooq = 0;
        String ovol = null;
        further: for (Map.Entry<String, String> entry : quoteField.entrySet()) {
            String k = entry.getKey();
            String v = entry.getValue();
            if (k.equals("ovol")) {
                ooo.volume = QuoteChartParser.applyRatioIfValid(v, l1QuoteItem.exchange,
                        l1QuoteItem.marketCode);
                continue further;
            }
            if (k.equals("o18")) {
                ooo.average = DecimalUtils.getPriceScale(v,
                        l1QuoteItem.exchange, l1QuoteItem.marketCode);
                continue further;
            }
            if (k.equals("o7")) {
                ooo.close = DecimalUtils.DoPrecision(v,
                        l1QuoteItem.exchange, l1QuoteItem.marketCode);
                continue further;
            }
            if (k.equals("oir")) {
                ooo.preIopvPrice = DecimalUtils.DoPrecision(v,
                        l1QuoteItem.exchange, l1QuoteItem.marketCode);
                continue further;
            }
            if (k.equals("oic")) {
                ooo.iopvPrice = DecimalUtils.DoPrecision(v,
                        l1QuoteItem.exchange, l1QuoteItem.marketCode);
                continue further;
            }
            if (k.equals("mvol")) {
                ovol = QuoteChartParser.applyRatioIfValid(v, l1QuoteItem.exchange,
                        l1QuoteItem.marketCode);
                continue further;
            }
            if ("otooq".equals(k)) {
                tooq = DecimalUtils.parseLongSafe(v);
                ooo.sumSell = QuoteChartParser.applyRatioIfValid(v, l1QuoteItem.exchange,
                        l1QuoteItem.marketCode);
                continue further;
            }
            if ("otboq".equals(k)) {
                tboq = DecimalUtils.parseLongSafe(v);
                ooo.sumBuy = QuoteChartParser.applyRatioIfValid(v, l1QuoteItem.exchange,
                        l1QuoteItem.marketCode);
                continue further;
            }
        }
        // For example otboq 500 and otooq 300 give 200, which formatWithRatio converts using the
        // item's exchange and marketCode.
        ooo.sumBuyMinusSell = QuoteChartParser.formatWithRatio(tboq - tooq, l1QuoteItem.exchange,
                l1QuoteItem.marketCode);
        // 处理 toq/tbq/abp/aop/bs/os
        long tbq = 0, toq = 0;
        // Third pass: toq and tbq are kept as raw longs for the current bar's totals and their
        // difference, and are also converted by divideByVolumeUnit into the item's sumSell and
        // sumBuy.
        further: for (Map.Entry<String, String> entry : fields.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            switch (key) {
                case "toq":
                    toq = DecimalUtils.parseLongSafe(value);
                    l1QuoteItem.sumSell = DecimalUtils.divideByVolumeUnit(value,
                            l1QuoteItem.exchange, l1QuoteItem.marketCode);
                    continue further;
                case "tbq":
                    tbq = DecimalUtils.parseLongSafe(value);
                    l1QuoteItem.sumBuy = DecimalUtils.divideByVolumeUnit(value,
                            l1QuoteItem.exchange, l1QuoteItem.marketCode);
                    continue further;
                case "abp":
                    l1QuoteItem.averageBuy = DecimalUtils.DoPrecision(value,
                            l1QuoteItem.exchange, l1QuoteItem.marketCode);
                    continue further;
                case "aop":
                    l1QuoteItem.averageSell = DecimalUtils.DoPrecision(value,
                            l1QuoteItem.exchange, l1QuoteItem.marketCode);
                    continue further;
                case "bs":
                    // request.market is the event id, so markets ending in "hk" use
                    // OrderQuantityParser and all others the brace-delimited format read by
                    // parseBrokerList.
                    if (request.market.endsWith("hk")) {
                        l1QuoteItem.sellOrderQuantities = OrderQuantityParser.parse(value);
                    } else {
                        l1QuoteItem.sellOrderQuantities = parseBrokerList(value,
                                l1QuoteItem.exchange, l1QuoteItem.marketCode);
                    }
                    continue further;
                case "os":
                    if (request.market.endsWith("hk")) {
                        l1QuoteItem.buyOrderQuantities = OrderQuantityParser.parse(value);
                    } else {
                        l1QuoteItem.buyOrderQuantities = parseBrokerList(value,
                                l1QuoteItem.exchange, l1QuoteItem.marketCode);
                    }
                    continue further;
            }
        }
        // The plain event-id entry marks a quote subscription; only when it exists are Greeks
        // computed and a quote snapshot dispatched.
        Object targetQuoteItem = quoteCache.get(l1tickQuoteKey);
        if (null != targetQuoteItem) {
            // Fields "54" and "7" trigger a Greeks calculation on l1QuoteItem itself, before it is
            // cloned.
            if (request.fields.containsKey("54") || request.fields.containsKey("7")) {
                OptionGreeksCalculator calculator = new OptionGreeksCalculator(new BlackScholes());
                calculator.calculate(l1QuoteItem);
            }
            // The clone, not l1QuoteItem, has its queues cleared below and is the object
            // dispatched.
            QuoteItem clonedQuoteItem = (QuoteItem) l1QuoteItem.clone();
            if (!TextUtils.isEmpty(clonedQuoteItem.symbol)
                    && clonedQuoteItem.symbol.endsWith("hk")) {
                try {
                    // For hk symbols the order queues are emptied unless hkCodeMap maps the symbol
                    // to a code ending in "10"; a missing mapping clears them too.
                    String iHkCode = ChartSubscriptionManager
                            .getInstance().hkCodeMap
                            .get(clonedQuoteItem.symbol);
                    if (iHkCode == null || !iHkCode.endsWith("10")) {
                        if (null != clonedQuoteItem.buyOrderQuantities) {
                            clonedQuoteItem.buyOrderQuantities.clear();
                        }
                        if (null != clonedQuoteItem.sellOrderQuantities) {
                            clonedQuoteItem.sellOrderQuantities.clear();
                        }
                    }
                } catch (Exception e) {
                }

            }
            updateQuote(clonedQuoteItem, clonedQuoteItem.buyOrderQuantities,
                    clonedQuoteItem.sellOrderQuantities);
        }
        // The "_trade" entry receives the price, limit, change and depth fields from the merged
        // quote; its clone is dispatched with code 5, the same code mergeTradeQuote uses.
        TradeQuoteItem traderQuoteItem = (TradeQuoteItem) CommonHelper.getMapValue(l1tickQuoteKey,
                "_trade",
                quoteCache);
        if (null != traderQuoteItem) {
            traderQuoteItem.symbol = l1QuoteItem.symbol;
            traderQuoteItem.shortName = l1QuoteItem.shortName;
            traderQuoteItem.exchange = l1QuoteItem.exchange;
            traderQuoteItem.marketCode = l1QuoteItem.marketCode;
            traderQuoteItem.lastPrice = l1QuoteItem.lastPrice;
            traderQuoteItem.preClosePrice = l1QuoteItem.preClosePrice;
            traderQuoteItem.limitUp = l1QuoteItem.limitUp;
            traderQuoteItem.limitDown = l1QuoteItem.limitDown;
            traderQuoteItem.change = l1QuoteItem.change;
            traderQuoteItem.buyPrices = l1QuoteItem.buyPrices;
            traderQuoteItem.buyVolumes = l1QuoteItem.buyVolumes;
            traderQuoteItem.sellPrices = l1QuoteItem.sellPrices;
            traderQuoteItem.sellVolumes = l1QuoteItem.sellVolumes;
            traderQuoteItem.changeRate = l1QuoteItem.changeRate;
            traderQuoteItem.upDownFlag = l1QuoteItem.upDownFlag;
            // Units are overwritten only when this tick carried them, since tradeQuoteItem starts
            // empty on every call.
            if (null != tradeQuoteItem.stc) {
                traderQuoteItem.stc = tradeQuoteItem.stc;
            }
            if (null != tradeQuoteItem.priceUnit) {
                traderQuoteItem.priceUnit = tradeQuoteItem.priceUnit;
            }
            if (null != tradeQuoteItem.qtyUnit2) {
                traderQuoteItem.qtyUnit2 = tradeQuoteItem.qtyUnit2;
            }
            if (null != tradeQuoteItem.qtyUnit1) {
                traderQuoteItem.qtyUnit1 = tradeQuoteItem.qtyUnit1;
            }
            TradeQuoteItem cloneObject = (TradeQuoteItem) traderQuoteItem.clone();
            dispatch(5, cloneObject);
        }

        // kline
        CopyOnWriteArrayList<OHLCItem> list = new CopyOnWriteArrayList<>();
        // levell and level5 stay 0 when their bar is missing or dated on another day, which makes
        // the minute check fail and empties the list.
        long levell = 0;
        long level5 = 0;
        // Without a usable sb the list stays empty, so the chart loads below get no locally built
        // bars to merge.
        if (null != sb && sb.length() >= 12) {
            oo.close = l1QuoteItem.lastPrice;
            oo.average = DecimalUtils.getPriceScale(l1QuoteItem.rawAverageValue,
                    l1QuoteItem.exchange, l1QuoteItem.marketCode);
            oo.preClose = l1QuoteItem.preClosePrice;
            oo.volume = ovol;
            oo.iopvPrice = l1QuoteItem.iopv;
            oo.preIopvPrice = l1QuoteItem.preIopv;
            oo.sumSell = QuoteChartParser.formatWithRatio(toq, l1QuoteItem.exchange,
                    l1QuoteItem.marketCode);
            oo.sumBuy = QuoteChartParser.formatWithRatio(tbq, l1QuoteItem.exchange,
                    l1QuoteItem.marketCode);
            oo.sumBuyMinusSell = QuoteChartParser.formatWithRatio(
                    tbq - toq, l1QuoteItem.exchange,
                    l1QuoteItem.marketCode);
            ooo.preClose = l1QuoteItem.preClosePrice;
            // A bar joins only if its date has at least 12 characters and shares sb's first 8; its
            // first 12 characters are parsed into a number whose last four digits are compared
            // below. ooo is added before oo, so the list holds the earlier bar first.
            if (ooo.date != null && ooo.date.length() >= 12
                    && sb.substring(0, 8).equals(
                    ooo.date.substring(0, 8))) {
                level5 = DecimalUtils.parseLongSafe(
                        ooo.date.substring(0, 12));
                list.add(ooo);
            }
            if (oo.date != null && oo.date.length() >= 12
                    && sb.substring(0, 8).equals(
                    oo.date.substring(0, 8))) {
                levell = DecimalUtils.parseLongSafe(
                        oo.date.substring(0, 12));
                list.add(oo);
            }

            // level and level55 take the last four digits of those numbers, the HHmm parts.
            long level = levell % 10000;
            long level55 = level5 % 10000;
            // HHmm 相差不是一分钟时清空
            long hl = level - level55
                    - (level / 100 - level55 / 100) * 40;
            // Subtracting 40 per hour of difference turns the HHmm gap into minutes: 1000 after
            // 0959 gives 1000-959-(10-9)*40 = 1, and 0932 after 0931 gives 1, so both bars are
            // kept. With ooo missing and oo at 0931, 931-0-9*40 = 571 and the list is cleared; any
            // gap other than one minute, including 0000 after 2359, clears it.
            if (hl != 1) {
                list.clear();
            }
        }
        // Chart updates need a symbol; an item created in handle from a K-line subscription has
        // only its symbol set.
        if (!TextUtils.isEmpty(l1QuoteItem.symbol)) {
            // 分时
            QuoteItem targetItem = (QuoteItem) CommonHelper.getMapValue(
                    l1tickQuoteKey, "_line",
                    quoteCache);
            // The "_line" entry marks a one-day chart subscription. For markets
            // StockUtils.isSpecialMarket accepts, the chart is reloaded through ChartDispatcher or
            // QuoteChartLoader depending on where sb falls relative to trading hours; other
            // markets merge list into the line data through loadChart.
            if (null != targetItem) {
                if (StockUtils.isSpecialMarket(targetItem.marketCode)
                        && TradingHours.isInTradingHours(sb, l1QuoteItem.exchange, l1QuoteItem.marketCode)) {
                    // Before the open ChartDispatcher is cleared and a new ChartRequest submitted;
                    // afterwards it is only refreshed.
                    if (!TradingHours.isPastOpen(sb, targetItem.exchange, targetItem.marketCode)) {
                        ChartDispatcher.INSTANCE.clear();
                        ChartDispatcher.INSTANCE.submit(new ChartRequest(targetItem,
                                new OneDayChartCallback(QuoteDataHandler.this, targetItem)));
                    } else {
                        ChartDispatcher.INSTANCE.refresh();
                    }
                } else if (StockUtils.isSpecialMarket(targetItem.marketCode)
                        && TradingHours.isPastOpen(sb, l1QuoteItem.exchange, l1QuoteItem.marketCode)) {
                    ChartDispatcher.INSTANCE.refresh();
                    new QuoteChartLoader().loadQuote(targetItem,
                            "ChartTypeOneDay",
                            new OneDayChartErrorCallback(QuoteDataHandler.this,
                                    targetItem),
                            true);
                } else {
                    // sb is passed as loadChart's last argument, which becomes the response type
                    // when it is non-empty.
                    loadChart("ChartTypeOneDay", l1QuoteItem, list,
                            new OneDayChartListener(QuoteDataHandler.this, l1QuoteItem), sb);
                }
            }
            // 五日
            QuoteItem targetFiveDayItem = (QuoteItem) CommonHelper.getMapValue(
                    l1tickQuoteKey, "_line5d",
                    quoteCache);
            // The five-day chart goes through loadChart with the same minute bars whatever the
            // market.
            if (null != targetFiveDayItem) {
                loadChart("ChartTypeFiveDay", l1QuoteItem, list,
                        new FiveDayChartListener(QuoteDataHandler.this, l1QuoteItem), sb);
            }
        }
    }


    /**
     * Called by mergeQuote for stc, pt and qty and by mergeTradeQuote for every non-trade key;
     * keys it does not list leave the item unchanged.
     */
    public void applyTradeField(TradeQuoteItem item, String k, String v) {
        if (k.equals("stc")) {
            item.stc = v;
        } else if (k.equals("pt")) {
            item.priceUnit = v;
        } else if (k.equals("qty")) {
            // "a|b" gives qtyUnit1=a and qtyUnit2=b; a single value fills both. String.split drops trailing
            // empty parts, so "5|" sets both to "5", while "|5" sets qtyUnit1 to "". Three or more parts
            // change nothing.
            String[] s = v.split("\\|");
            // An empty qty splits into one empty part, so both units become empty strings, unlike
            // parseQuantity, which returns early on empty input.
            if (s.length == 2) {
                item.qtyUnit1 = s[0];
                item.qtyUnit2 = s[1];
            } else if (s.length == 1) {
                item.qtyUnit2 = s[0];
                item.qtyUnit1 = s[0];
            }
        } else if ("abqul".equals(k)) {
            item.abqul = v;
        } else if ("asqul".equals(k)) {
            item.asqul = v;
        } else if ("mqty".equals(k)) {
            parseQuantity(item, v, "mqty");
        } else if ("aqty".equals(k)) {
            parseQuantity(item, v, "aqty");
        }
    }

    // 解析 "a|b" 或 "a" 形式的两个量
    private static void parseQuantity(TradeQuoteItem item, String value, String cmd) {
        // Empty input and inputs with three or more parts leave the item unchanged; "7|" splits
        // into one part and fills both quantities with "7".
        String[] valueArr;
        String whichQuantity1;
        String whichQuantity2;
        if (TextUtils.isEmpty(value)) {
            return;
        } else {
            valueArr = value.split("\\|");
            if (valueArr.length == 2) {
                whichQuantity1 = valueArr[0];
                whichQuantity2 = valueArr[1];
            } else if (valueArr.length == 1) {
                whichQuantity1 = valueArr[0];
                whichQuantity2 = valueArr[0];
            } else {
                return;
            }
        }
        // mqty fills mqty1 and mqty2; any other cmd fills aqty1 and aqty2.
        if ("mqty".equals(cmd)) {
            item.mqty1 = whichQuantity1;
            item.mqty2 = whichQuantity2;
        } else {
            item.aqty1 = whichQuantity1;
            item.aqty2 = whichQuantity2;
        }
    }

    // 解析 "[{k=v,k=v},{...}]" 形式的经纪数据
    private static ArrayList<OrderQuantityItem> parseBrokerList(String value, String market, String subtype) {
        // Splitting on "{" turns "[{1=200,2=300},{3=400}]" into "[", "1=200,2=300}," and
        // "3=400}]". The lone "[" is skipped and each other piece becomes one OrderQuantityItem:
        // keys [1,2] with quantities [200,300], and keys [3] with [400]. Null or empty input
        // returns null rather than an empty list.
        ArrayList<OrderQuantityItem> list;
        if (value != null && value.length() != 0) {
            String[] groups = value.split("\\{");
            list = new ArrayList<>();
            if (groups.length > 0) {
                for (int groupIndex = 0; groupIndex < groups.length; groupIndex++) {
                    if (!groups[groupIndex].equals("[")) {
                        String[] pairs = groups[groupIndex].split(",");
                        OrderQuantityItem quantityItem = new OrderQuantityItem();
                        quantityItem.keys = new ArrayList<>(pairs.length);
                        quantityItem.quantities = new ArrayList<>(pairs.length);
                        for (int pairIndex = 0; pairIndex < pairs.length; pairIndex++) {
                            if (!pairs[pairIndex].equals("")) {
                                String[] keyValue = pairs[pairIndex].split("=");
                                // A pair with nothing after "=" (such as "1=") splits into one
                                // part and is dropped, key included.
                                if (keyValue.length > 1 && keyValue[1] != null) {
                                    // keys holds the keys and quantities the values at matching
                                    // positions.
                                    quantityItem.keys.add(keyValue[0]);
                                    // A trailing "}" or "}]" is removed by keeping the text before
                                    // the first "}", so "300}" and "400}]" become "300" and "400".
                                    if (keyValue[1].endsWith("}")) {
                                        keyValue[1] = keyValue[1].split("\\}")[0];
                                    } else if (keyValue[1].endsWith("}]")) {
                                        keyValue[1] = keyValue[1].split("\\}")[0];
                                    }
                                    ArrayList<String> values;
                                    String text;
                                    // Quantities are converted with divideByVolumeUnit only when
                                    // both market and subtype are non-empty; otherwise the raw
                                    // text is kept.
                                    if (!TextUtils.isEmpty(market) && !TextUtils.isEmpty(subtype)) {
                                        values = quantityItem.quantities;
                                        text = DecimalUtils.divideByVolumeUnit(keyValue[1], market, subtype);
                                    } else {
                                        values = quantityItem.quantities;
                                        text = keyValue[1];
                                    }
                                    values.add(text);
                                }
                            }
                        }
                        ArrayList<String> keys = quantityItem.keys;
                        // Pieces that yielded no key/value pair, such as the empty piece before a
                        // leading "{", are not added.
                        if (keys != null && keys.size() > 0) {
                            list.add(quantityItem);
                        }
                    }
                }
            }
        } else {
            list = null;
        }
        return list;
    }

    /**
     * Serves every K-line subscription in listenerMap whose code matches. Each one stores item
     * under code + "_kLine" and then updates its series through KlineBuilder.buildOhlc, with a
     * ClearRequestHandler tied to that subscription's key.
     */
    public final void putKLine(String code, QuoteItem item) {
        ConcurrentHashMap<KLineKey, OhlcFqResponse> listeners = ChartSubscriptionManager.getInstance().listenerMap;
        for (Map.Entry<KLineKey, OhlcFqResponse> entry : listeners.entrySet()) {
            KLineKey kLineKey = entry.getKey();
            OhlcFqResponse value = entry.getValue();
            if (kLineKey.code.equals(code)) {
                this.quoteCache.put(code + "_kLine", item);
                // No data is loaded yet, so the full series is requested first. Its response
                // replaces the map entry and is then updated from item.
                if (value.ohlcItems == null) {
                    KlineLoader loader = new KlineLoader();
                    ErrorAwareListener listener = new ErrorAwareListener() {
                        @Override
                        public void onSuccess(BaseResponse data) {
                            OhlcFqResponse response = (OhlcFqResponse) data;
                            listeners.put(kLineKey, response);
                            KlineBuilder.buildOhlc(item, response, kLineKey.period, kLineKey.adjustType,
                                    new ClearRequestHandler(QuoteDataHandler.this, kLineKey));
                        }

                        @Override
                        public void handleResult(ErrorInfo errorInfo) {
                            errorInfo.toString();
                        }
                    };
                    loader.requestKline(item, null, kLineKey.period, -1, listener);
                    continue;
                }
                KlineBuilder.buildOhlc(item, value, kLineKey.period, kLineKey.adjustType,
                        new ClearRequestHandler(this, kLineKey));
            }
        }
    }

    /**
     * Handles ticks for codes that have only a trade subscription; returns without change when no
     * "_trade" entry exists for eventId.
     */
    public void mergeTradeQuote(String eventId, QuoteRequest request) {
        TradeQuoteItem item = (TradeQuoteItem) CommonHelper.getMapValue(eventId, "_trade", quoteCache);
        if (item == null) {
            return;
        }
        // Locks the same interned symbol string that handle and the chart methods use.
        synchronized (item.symbol.intern()) {
            // Dispatches only when the tick has at least one field. item.applyTickSize() runs after all fields
            // are applied and before the clone.
            if (request.fields != null && request.fields.size() > 0) {
                for (Map.Entry<String, String> entry : request.fields.entrySet()) {
                    String k = entry.getKey();
                    String v = entry.getValue();
                    if (TextUtils.isEmpty(k)) {
                        continue;
                    }
                    // Keys in QuoteParser2.fieldKeys go through applyRecordValue; all others go
                    // through applyTradeField.
                    if (isTradeField(k)) {
                        QuoteParser2.applyRecordValue(k, item, v);
                        continue;
                    }
                    applyTradeField(item, k, v);
                }
                item.applyTickSize();
                dispatch(5, (TradeQuoteItem) item.clone());
            }
        }
    }

    /**
     * Builds a chart from the supplied minute bars without a network request. loadChart calls it
     * when either of its error callbacks fires, and directly when requestLineData returns non-null
     * while the flag is still true.
     */
    public void buildChart(String key, final QuoteItem l1tickQuoteItem,
            CopyOnWriteArrayList<OHLCItem> list, int period,
            final String type, final ErrorAwareListener listener) {
        synchronized (l1tickQuoteItem.symbol.intern()) {
            // list is filtered by session here, and the listener is called on the current thread
            // while the symbol lock is held.
            OhlcResponse chartResponse = QuoteChartParser.filterBySession(list, l1tickQuoteItem.exchange, l1tickQuoteItem.marketCode,
                    key, l1tickQuoteItem.symbol);
            chartResponse.type = type;
            QuoteChartParser.mergeQuoteData(key, l1tickQuoteItem,
                    chartResponse, period, true);
            listener.onSuccess(chartResponse);
        }
    }

    /**
     * Requests line data for the symbol and merges list into the response; on request errors it
     * falls back to buildChart with list alone.
     */
    public void loadChart(final String key, final QuoteItem l1tickQuoteItem,
            final CopyOnWriteArrayList<OHLCItem> list,
            final ErrorAwareListener listener, final String type) {
        synchronized (l1tickQuoteItem.symbol.intern()) {
            // A one-element array lets the anonymous callbacks change the flag; it starts false
            // when list is null or empty.
            final boolean[] isKLineCreatedSuccess = {true};
            if (list == null || list.size() == 0) {
                isKLineCreatedSuccess[0] = false;
            }
            QuoteChartLoader loader = new QuoteChartLoader();
            // requestLineData receives the flag's value at call time. Java evaluates the call
            // before reading the flag again, so if the second listener's onSuccess runs during the
            // call, the flag is false and the immediate buildChart is skipped; a later onSuccess
            // does not affect this check.
            if (loader.requestLineData(l1tickQuoteItem.symbol, key,
                    new ResultCallback() {

                        @Override
                        public void onMessage(Message2 msg) {
                            // Taking the symbol lock again serialises this with mergeQuote for the
                            // same symbol; Java monitors are reentrant, so it also works if called
                            // while loadChart still holds the lock.
                            synchronized (l1tickQuoteItem.symbol.intern()) {
                                OhlcResponse dataObject = QuoteChartParser.parseQuickResponse(msg, l1tickQuoteItem.symbol,
                                        key,
                                        l1tickQuoteItem.exchange, l1tickQuoteItem.marketCode);
                                // Server bars are combined with the locally built minute bars
                                // through mergeItemLists, and period 1 is passed to
                                // mergeQuoteData, as in every buildChart call made from here.
                                dataObject.ohlcItems = QuoteChartParser.mergeItemLists(dataObject
                                        .ohlcItems, list);
                                if (!TextUtils.isEmpty(type)) {
                                    dataObject.type = type;
                                }
                                QuoteChartParser.mergeQuoteData(key, l1tickQuoteItem,
                                        dataObject, 1, true);
                                listener.onSuccess(dataObject);
                            }
                        }

                        @Override
                        public void handleResult(ErrorInfo errorInfo) {
                            errorInfo.toString();
                            // On error the chart is built from list alone.
                            buildChart(key, l1tickQuoteItem, list, 1, type,
                                    listener);
                        }
                    },
                    new ErrorAwareListener() {

                        @Override
                        public void onSuccess(BaseResponse data) {
                            isKLineCreatedSuccess[0] = false;
                        }

                        @Override
                        public void handleResult(ErrorInfo errorInfo) {
                            errorInfo.toString();
                            buildChart(key, l1tickQuoteItem, list, 1, type,
                                    listener);
                        }

                    }, isKLineCreatedSuccess[0], type) != null && isKLineCreatedSuccess[0]) {
                buildChart(key, l1tickQuoteItem, list, 1, type, listener);
            }
        }
    }

    /**
     * Posts the quote with its order queues to the quote push listeners.
     */
    public void updateQuote(QuoteItem item, ArrayList<OrderQuantityItem> buys, ArrayList<OrderQuantityItem> sells) {
        dispatch(1, new ChartSubscriptionManager.OrderSnapshot(item, buys, sells));
    }

    /**
     * Posts a loaded one-day or five-day chart of code to the line push listeners, with the chart
     * type it was loaded for.
     */
    public void mergeOhlc(OhlcResponse result, String code, String chartType) {
        dispatch(6, new ChartSubscriptionManager.QuoteArgs(result, code, chartType));
    }

    @Override
    public void handle(String eventId, String data, int handlerType) {
        // A "clear=true" message is forwarded down the chain even when the type matches, so this
        // handler does not process it.
        if (this.handlerType != handlerType || "clear=true".equals(data)) {
            if (next != null) {
                next.handle(eventId, data, handlerType);
            }
            return;

        }
        // quoteCache is reassigned from createCache on every matching message, before anything
        // reads it.
        quoteCache = createCache();
        if (null != data && !data.isEmpty()) {
            QuoteRequest request = new QuoteRequest();
            request.fields = parseFields(data);
            request.market = eventId;
            // Nothing further happens for null or empty data, or when parseFields yields no
            // fields.
            if (request.fields != null && request.fields.size() > 0) {
                try {
                    // Fields named "0" to "38" are copied into qqq and Base93-decoded where
                    // L1TickConstant.decodeFlags marks the index; the decoded values are not
                    // written back into request.fields.
                    String[] qqq = new String[39];
                    for (int index = 0; index < 39; index++) {
                        qqq[index] = request.fields.get("" + index);
                        if (qqq[index] != null && L1TickConstant.decodeFlags[index]) {
                            qqq[index] = Base93.getDecodeNumber(qqq[index]);
                        }
                    }

                    if (qqq[2] != null) {
                        String sName = qqq[2];
                    }
                    if (qqq[3] != null) {
                        String sName = qqq[3];
                    }
                    // request.bid and request.ask are set only when both fields 7 and 11 are
                    // present, using the decoded values.
                    if (qqq[7] != null && qqq[11] != null) {
                        String sBid = qqq[7];
                        String sAsk = qqq[11];
                        request.bid = sBid;
                        request.ask = sAsk;
                        DecimalUtils.parseFloatSafe(sBid);
                        DecimalUtils.parseFloatSafe(sAsk);
                    }
                    if (qqq[13] != null) {
                        String sBvol = qqq[13];
                    }

                    if (qqq[14] != null) {
                        String sAvol = qqq[14];
                    }

                } catch (NumberFormatException e) {
                    new StringBuilder().append("Could not parse ").append(e).toString();
                } catch (Exception e) {
                    new StringBuilder().append("Could not l1TickParser ").append(e).toString();
                }


                // Lookup order is the plain key, "_line", "_line5d", "_kLine", and finally a new
                // QuoteItem with only symbol set, if a K-line subscription exists for the code.
                QuoteItem l1QuoteItem = (QuoteItem) quoteCache.get(eventId);
                QuoteItem itemLine = (QuoteItem) CommonHelper.getMapValue(eventId,
                        "_line", quoteCache);
                QuoteItem itemLine5d = (QuoteItem) CommonHelper.getMapValue(
                        eventId, "_line5d", quoteCache);
                if (null == l1QuoteItem) {
                    l1QuoteItem = null == itemLine ? itemLine5d : itemLine;
                }
                if (null == l1QuoteItem) {
                    l1QuoteItem = (QuoteItem) CommonHelper.getMapValue(eventId,
                            "_kLine",
                            quoteCache);
                }
                if (null == l1QuoteItem) {
                    for (Map.Entry<KLineKey, OhlcFqResponse> entry : ChartSubscriptionManager
                            .getInstance().listenerMap.entrySet()) {
                        KLineKey kLineKey = entry.getKey();
                        if (kLineKey.code.equals(eventId)) {
                            l1QuoteItem = new QuoteItem();
                            l1QuoteItem.symbol = eventId;
                            break;
                        }
                    }
                }
                // With no quote, line or K-line subscription for eventId, only the trade snapshot
                // is updated.
                if (null == l1QuoteItem) {
                    mergeTradeQuote(eventId, request);
                    return;
                }
                // mergeQuote runs before putKLine, so K-line bars are built from the item after
                // this tick has been merged.
                synchronized (l1QuoteItem.symbol.intern()) {
                    mergeQuote(l1QuoteItem, eventId, request);
                    putKLine(eventId, l1QuoteItem);
                }

            }
        }
    }

    /**
     * Linear scan of QuoteParser2.fieldKeys; both callers skip empty keys before asking.
     */
    public final boolean isTradeField(String k) {
        for (String key : QuoteParser2.fieldKeys) {
            if (key.equals(k)) {
                return true;
            }
        }
        return false;
    }
}
