/*
 * Fetches k-line bars incrementally with a per-key bar cache in DorteTra. When bars are cached,
 * the request carries the last cached bar's date and time in a Param header, and the reply is
 * spliced onto the cached list before being stored back and returned. requestBars first looks up a
 * quote through StockQuoteRequester, keeps it in lastQuote and passes it to fetchBars, which can
 * also be called directly. The market argument serves as the period string for isMinutePeriod,
 * periodCode and mergeBars. Request setup and reply handling both lock on the interned symbol, so
 * work for one symbol runs one step at a time.
 */
package app.quote.request;

import android.text.TextUtils;
import android.util.Pair;

import app.format.DensityUtil;
import app.trade.args.CommonHelper;
import app.cache2.DeviceInfo;
import app.dortetra.DorteTra;
import app.permission.MarketCodeResolver;
import app.quote.model.error.ErrorInfo;
import app.dns.hosts.Message2;
import app.dns.hosts.ResultCallback;
import app.quote.parse.KlineBatchParser;
import app.callback.BaseResponse;
import app.callback.ErrorAwareListener;
import app.callback.OhlcFqResponse;
import app.callback.QuoteListResponse;
import app.callback.ResponseListener2;
import app.quote.kline.DecimalUtils;
import app.quote.kline.StockUtils;

import com.drateto.core.OHLCItem;
import com.drateto.core.QuoteItem;

import java.util.concurrent.CopyOnWriteArrayList;

public class QuoteBarRepository extends RequestBase {
    public final int[] emptyInts = {};
    /**
     * Quote from the most recent requestBars lookup; it becomes null when that reply had no
     * quotes.
     */
    public QuoteItem lastQuote;

    public final void fetchBars(final QuoteItem quoteItem, final String market, final int adjustType, final int count, final ResponseListener2 callback) {
        // Requires a symbol containing a dot and a non-empty market; otherwise status -4 is
        // delivered and no request is sent.
        if(!(quoteItem != null && !TextUtils.isEmpty(quoteItem.symbol) && quoteItem.symbol.contains(".") && !TextUtils.isEmpty(market))) {
            this.deliverStatus(callback, -4, "");
            return;
        }

        // intern yields one shared String per symbol text, so this lock and the reply handler's
        // lock use the same monitor for equal symbols.
        synchronized(quoteItem.symbol.intern()) {
            Pair<String, String> periodSymbols = this.splitSymbol(quoteItem.symbol);
            final String symbol = periodSymbols.first;
            String permission = periodSymbols.second;
            if(symbol != null) {
                // The key separates the cache by symbol, bar count and adjustment. For the two
                // checked symbol values on a minute period, the formatted symbol is added as a
                // suffix.
                String key_cache = this.cacheKey(quoteItem.symbol, count, null, adjustType);
                if(("" .toUpperCase().equals(symbol) || "" .toUpperCase().equals(symbol)) && DensityUtil.isMinutePeriod(market)) {
                    key_cache = this.cacheKey(quoteItem.symbol, count, symbol, adjustType);
                }

                // Null when nothing is cached under this key, which decides whether a Param header
                // is sent.
                String lastBar = this.lastBarText(market, key_cache);
                final String requestKey = key_cache;
                ResultCallback cb = new ResultCallback() {
                    @Override
                    public void handleResult(ErrorInfo errorInfo) {
                        QuoteBarRepository.this.deliver(callback, errorInfo);
                    }

                    @Override
                    public void onMessage(Message2 message) {
                        synchronized(quoteItem.symbol.intern()) {
                            CopyOnWriteArrayList<OHLCItem> existingBars = DorteTra.getInstance().getBars(market, requestKey);
                            OhlcFqResponse response = KlineBatchParser.parseKlinesByPeriod(market, message.market, quoteItem.exchange, quoteItem.marketCode);
                            // Merging needs cached bars and a parsed list; a null parsed list
                            // returns the cached bars as they are.
                            if(existingBars != null) {
                                if(existingBars.size() > 0) {
                                    if(response.ohlcItems == null) {
                                        response.ohlcItems = new CopyOnWriteArrayList<OHLCItem>(existingBars);
                                    }
                                    else {
                                        QuoteBarRepository.this.mergeBars(existingBars, response, market);
                                    }
                                }
                            }

                            if(response.ohlcItems == null) {
                                response.ohlcItems = new CopyOnWriteArrayList<OHLCItem>();
                            }

                            // A fresh copy is stored, so later changes to the delivered list do
                            // not alter the cached list.
                            DorteTra.getInstance().putBars(market, requestKey, new CopyOnWriteArrayList<OHLCItem>(response.ohlcItems));
                            // Delivered on the thread running onMessage while the symbol lock is
                            // still held.
                            callback.onSuccess(response);
                        }
                    }
                };

                // The count is appended to the Symbol header only on a first load: count in
                // 1..300, nothing cached, and a symbol not ending with the checked suffix. For
                // example, "AB.C" with count 100 and an empty cache sends "AB.C,100". Once bars
                // are cached, the bare symbol and a Param header are sent instead.
                String[][] headers = TextUtils.isEmpty(lastBar) ? new String[][]{{"Token", DeviceInfo.appKeyPrefix}, {"Symbol", isInRange(count) && TextUtils.isEmpty(lastBar) && !quoteItem.symbol.endsWith("") ? quoteItem.symbol + "," + count : quoteItem.symbol}, {"permis", symbol}} : new String[][]{{"Token", DeviceInfo.appKeyPrefix}, {"Symbol", isInRange(count) && TextUtils.isEmpty(lastBar) && !quoteItem.symbol.endsWith("") ? quoteItem.symbol + "," + count : quoteItem.symbol}, {"permis", symbol}, {"Param", lastBar}};
                // The permission text from splitSymbol goes first and the path built by periodCode
                // from adjustType and the bar type goes second.
                this.sendRequestWithTag(permission, this.periodCode(adjustType, market), headers, cb, "");
                return;
            }

            // Reached only when splitSymbol yields no symbol: A-share items and unrecognised ones
            // report 9999, and HK codes report -8.
            if(StockUtils.isAshareItem(quoteItem)) {
                this.deliverStatus(callback, 9999, "");
            }
            else if(StockUtils.isHkCode(quoteItem.symbol)) {
                this.deliverStatus(callback, -8, "");
            }
            else {
                this.deliverStatus(callback, 9999, "");
            }
        }
    }

    /**
     * Example: stockId "AB.C", count 50, adjustType 1 and no suffix give "AB.C_50_1"; a count of
     * 500 drops the count part, giving "AB.C_1"; a suffix "S" gives "AB.C_50_1_S".
     */
    public String cacheKey(String stockId, int count, String suffix, int adjustType) {
        StringBuilder key = new StringBuilder(stockId);
        if(isInRange(count)) {
            key.append("_");
            key.append(count);
        }

        key.append("_");
        key.append(adjustType);
        if(!TextUtils.isEmpty(suffix)) {
            key.append("_");
            key.append(suffix);
        }

        return key.toString();
    }

    /**
     * Returns the last cached bar's date followed by its timeOfDay, the date alone when there is
     * no time, and null when nothing is cached or the last bar or its date is null.
     */
    public String lastBarText(String market, String barType) {
        CopyOnWriteArrayList<OHLCItem> bars = DorteTra.getInstance().getBars(market, barType);
        if(bars != null) {
            if(bars.size() > 0) {
                OHLCItem item = bars.get(bars.size() - 1);
                if(item != null) {
                    if(item.date != null) {
                        if(item.timeOfDay != null) {
                            return CommonHelper.newBuilder(item.date).append(item.timeOfDay).toString();
                        }

                        return item.date;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Expects a non-empty existingBars and a non-null response.ohlcItems, as the caller checks; an
     * empty existingBars would fail on the first get. The result is left in response.ohlcItems.
     */
    public void mergeBars(CopyOnWriteArrayList<OHLCItem> existingBars, OhlcFqResponse response, String period) {
        OHLCItem lastExisting = existingBars.get(existingBars.size() - 1);
        OHLCItem firstResponse = null;
        if(response.ohlcItems.size() > 0) {
            firstResponse = response.ohlcItems.get(0);
        }

        String responseTime = "";
        String existingDate = "";
        if(lastExisting != null) {
            existingDate = lastExisting.date;
        }

        String responseDate = "-1";
        if(firstResponse != null) {
            responseDate = firstResponse.date;
        }

        // Minute periods compare date, then time. A reply dated later than the last cached bar
        // keeps only the reply bars.
        if(DensityUtil.isMinutePeriod(period)) {
            String existingTime = lastExisting != null ? lastExisting.timeOfDay : "-1";
            if(response.ohlcItems.size() > 0 && firstResponse != null) {
                responseTime = firstResponse.timeOfDay;
            }

            if(DecimalUtils.parseLongSafe(responseDate) < DecimalUtils.parseLongSafe(existingDate)) {
                response.ohlcItems = new CopyOnWriteArrayList<OHLCItem>(existingBars);
            }
            else if(DecimalUtils.parseLongSafe(responseDate) == DecimalUtils.parseLongSafe(existingDate)) {
                // Same date: a reply starting at 930 against a cached 1000 keeps the cache, while
                // 1000 or later drops the last cached bar and appends the reply.
                if(DecimalUtils.parseIntSafe(responseTime) < DecimalUtils.parseIntSafe(existingTime)) {
                    response.ohlcItems = new CopyOnWriteArrayList<OHLCItem>(existingBars);
                }
                else {
                    if(existingBars.size() > 0) {
                        existingBars.remove(existingBars.size() - 1);
                    }

                    existingBars.addAll(response.ohlcItems);
                    response.ohlcItems = new CopyOnWriteArrayList<OHLCItem>(existingBars);
                }
            }

            return;
        }

        // Besides minute periods, only dayk, monthk, yeark and the one other checked value are
        // merged; any other period keeps only the reply.
        if(!"dayk".equals(period) && !"".equals(period) && !"monthk".equals(period)) {
            if(!"yeark".equals(period)) {
                return;
            }
        }

        // A reply starting earlier keeps the cache. Otherwise the last cached bar is replaced:
        // cached dates 5,6,7 with reply 7,8 give 5,6,7,8.
        if(DecimalUtils.parseLongSafe(responseDate) < DecimalUtils.parseLongSafe(existingDate)) {
            response.ohlcItems = new CopyOnWriteArrayList<OHLCItem>(existingBars);
            return;
        }

        if(existingBars.size() > 0) {
            existingBars.remove(existingBars.size() - 1);
        }

        existingBars.addAll(response.ohlcItems);
        response.ohlcItems = new CopyOnWriteArrayList<OHLCItem>(existingBars);
    }

    /**
     * Each adjustType has its own table. The first switch covers the month, day, week and year
     * types and sets null for the rest; the second then overrides with the m1 to m120 minute
     * types. Any other bar type therefore passes null to concatTexts.
     */
    public String periodCode(int adjustType, String barType) {
        switch(adjustType) {
            case 0: {
                String source0 = "";
                switch(barType) {
                    case "monthk": {
                        source0 = "";
                        break;
                    }
                    case "dayk": {
                        source0 = "";
                        break;
                    }
                    case "weekk": {
                        source0 = "";
                        break;
                    }
                    case "yeark": {
                        source0 = "";
                        break;
                    }
                    default: {
                        source0 = null;
                    }
                }

                switch(barType) {
                    case "m1": {
                        source0 = "";
                        break;
                    }
                    case "m5": {
                        source0 = "";
                        break;
                    }
                    case "m15": {
                        source0 = "";
                        break;
                    }
                    case "m30": {
                        source0 = "";
                        break;
                    }
                    case "m60": {
                        source0 = "";
                        break;
                    }
                    case "m120": {
                        source0 = "";
                        break;
                    }
                }

                return CommonHelper.concatTexts("", source0);
            }
            case 1: {
                String source1 = "";
                switch(barType) {
                    case "monthk": {
                        source1 = "";
                        break;
                    }
                    case "dayk": {
                        source1 = "";
                        break;
                    }
                    case "weekk": {
                        source1 = "";
                        break;
                    }
                    case "yeark": {
                        source1 = "";
                        break;
                    }
                    default: {
                        source1 = null;
                    }
                }

                switch(barType) {
                    case "m1": {
                        source1 = "";
                        break;
                    }
                    case "m5": {
                        source1 = "";
                        break;
                    }
                    case "m15": {
                        source1 = "";
                        break;
                    }
                    case "m30": {
                        source1 = "";
                        break;
                    }
                    case "m60": {
                        source1 = "";
                        break;
                    }
                    case "m120": {
                        source1 = "";
                        break;
                    }
                }

                return CommonHelper.concatTexts("", source1);
            }
            default: {
                String source2 = "";
                switch(barType) {
                    case "monthk": {
                        source2 = "";
                        break;
                    }
                    case "dayk": {
                        source2 = "";
                        break;
                    }
                    case "weekk": {
                        source2 = "";
                        break;
                    }
                    case "yeark": {
                        source2 = "";
                        break;
                    }
                    default: {
                        source2 = null;
                    }
                }

                switch(barType) {
                    case "m1": {
                        source2 = "";
                        break;
                    }
                    case "m5": {
                        source2 = "";
                        break;
                    }
                    case "m15": {
                        source2 = "";
                        break;
                    }
                    case "m30": {
                        source2 = "";
                        break;
                    }
                    case "m60": {
                        source2 = "";
                        break;
                    }
                    case "m120": {
                        source2 = "";
                        break;
                    }
                }

                return CommonHelper.concatTexts("", source2);
            }
        }
    }

    public boolean isInRange(int count) {
        // Accepts 1 to 300 inclusive; 0, negative values and 301 fall outside the range.
        return count > 0 && count <= 300;
    }

    public void requestBars(String stockName, String period, int adjustType, String barType, final int count, final ResponseListener2 callback) {
        // The same validation as fetchBars, applied before any quote request is made.
        if(!(!TextUtils.isEmpty(stockName) && stockName.contains(".") && !TextUtils.isEmpty(period))) {
            this.deliverStatus(callback, -4, "");
            return;
        }

        final String market = period;
        final int adjust = adjustType;
        new StockQuoteRequester().requestQuoteLegacy(stockName, this.emptyInts, null, new ErrorAwareListener() {
            @Override
            public void onSuccess(BaseResponse response) {
                // A reply without quotes passes null on, and fetchBars then reports -4.
                QuoteItem firstQuote = null;
                QuoteListResponse resp = (QuoteListResponse)response;
                if(resp.quotes != null && resp.quotes.size() > 0) {
                    firstQuote = resp.quotes.get(0);
                }

                QuoteBarRepository.this.lastQuote = firstQuote;
                QuoteBarRepository.this.fetchBars(firstQuote, market, adjust, count, callback);
            }

            @Override
            public void handleResult(ErrorInfo errorInfo) {
                QuoteBarRepository.this.deliver(callback, errorInfo);
            }
        });
    }

    /**
     * The first part is the symbol formatted by MarketCodeResolver. The second is its standard
     * code, or empty when stockId ends with either checked suffix.
     */
    public Pair<String, String> splitSymbol(String stockId) {
        String symbol = MarketCodeResolver.getInstance().formatCode(stockId);
        String permission = "";
        if(!stockId.endsWith("") && !stockId.endsWith("")) {
            permission = MarketCodeResolver.getInstance().toStandardCode(symbol);
        }

        return Pair.create(symbol, permission);
    }
}
