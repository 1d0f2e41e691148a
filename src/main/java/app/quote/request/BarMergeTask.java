/*
 * Turns a k-line reply into the bar list handed to a ResponseListener2. onMessage parses the reply
 * and merges it with the bars DorteTra holds for the same period and market, then writes the
 * merged list back to DorteTra. After that it adds, or folds in, a bar built from the live
 * QuoteItem. For the dayk period, subject to a symbol suffix check, it can then apply forward or
 * backward adjustment using FQItem lists from FqItemCache, fetching and caching them through
 * FqQueryService when none are cached. Results and errors leave through the KlineLoader
 * dispatcher, from onMessage, from the FQ fetch listener, or from handleResult.
 */
package app.quote.request;

import app.format.DensityUtil;
import app.cache2.FqItemCache;
import app.dortetra.DorteTra;
import app.quote.model.error.ErrorInfo;
import app.dns.hosts.Message2;
import app.dns.hosts.ResultCallback;
import app.quote.parse.KlineBatchParser;
import app.callback.BaseResponse;
import app.callback.ErrorAwareListener;
import app.callback.FqGbResponse;
import app.callback.OhlcFqResponse;
import app.callback.ResponseListener2;
import app.quote.kline.DateUtils2;
import app.quote.kline.DecimalUtils;
import app.quote.kline.KlineBuilder;

import com.drateto.core.OHLCItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.parser.FQItem;

import java.util.concurrent.CopyOnWriteArrayList;

public class BarMergeTask extends ResultCallback {
    public final String symbol;
    public final String period;
    public final String market;
    public final QuoteItem quoteItem;
    /**
     * Selects the adjustment applied to dayk bars: 0 calls DensityUtil.adjustForward, 1 calls
     * adjustBackward, and any other value leaves the bars unadjusted.
     */
    public final int mode;
    public final String adjustType;
    public final String rightsType;
    public final ResponseListener2 callback;
    /**
     * Used for delivery of every result and error, and its mergeBar combines a live-quote bar with
     * the last bar of the list.
     */
    public final KlineLoader dispatcher;

    public BarMergeTask(KlineLoader dispatcher, String period, String market, QuoteItem quoteItem, String symbol, int mode, String adjustType, String rightsType, ResponseListener2 callback) {
        super();
        this.dispatcher = dispatcher;
        this.period = period;
        this.market = market;
        this.quoteItem = quoteItem;
        this.symbol = symbol;
        this.mode = mode;
        this.adjustType = adjustType;
        this.rightsType = rightsType;
        this.callback = callback;
    }

    @Override
    public void onMessage(Message2 message) {
        // A null from the cache is treated as an empty history, so the parsed reply is used on its
        // own.
        CopyOnWriteArrayList<OHLCItem> bars = DorteTra.getInstance().getBars(this.period, this.market);
        // Works on a copy so that dropping the last cached bar during the merge does not touch the
        // list DorteTra still holds.
        CopyOnWriteArrayList<OHLCItem> existingBars = bars == null ? new CopyOnWriteArrayList<OHLCItem>() : new CopyOnWriteArrayList<OHLCItem>(bars);
        final OhlcFqResponse response = KlineBatchParser.parseKlinesByPeriod(this.period, message.market, this.quoteItem.exchange, this.quoteItem.marketCode);
        // Merging happens only when there are cached bars; a parser list of null then falls back
        // to a copy of the cached bars.
        if(existingBars.size() > 0) {
            if(response.ohlcItems == null) {
                response.ohlcItems = new CopyOnWriteArrayList<OHLCItem>(existingBars);
            }
            else {
                OHLCItem firstResponse = null;
                OHLCItem lastExisting = existingBars.size() > 0 ? existingBars.get(existingBars.size() - 1) : null;
                if(response.ohlcItems.size() > 0) {
                    firstResponse = response.ohlcItems.get(0);
                }

                // The "-1" defaults are kept when a side has no bar, so both sides still parse to
                // numbers for the comparisons below.
                String existingDate = "-1";
                String responseDate = "-1";
                if(existingBars.size() > 0 && lastExisting != null) {
                    existingDate = lastExisting.date;
                }

                if(response.ohlcItems.size() > 0 && firstResponse != null) {
                    responseDate = firstResponse.date;
                }

                // Period-only merge for periods that differ from every literal checked here: only
                // dayk, monthk and the one other checked value are merged by date, and any other
                // such period keeps just the parsed reply.
                if(!this.period.equals("") && !this.period.equals("") && !this.period.equals("") && !this.period.equals("") && !this.period.equals("")) {
                    if(this.period.equals("dayk") || this.period.equals("") || this.period.equals("monthk")) {
                        // If the reply starts before the last cached bar, the reply is discarded
                        // and the cached bars are returned unchanged; for example, a reply date of
                        // 5 against a cached 7 keeps the cache.
                        if(DecimalUtils.parseLongSafe(responseDate) < DecimalUtils.parseLongSafe(existingDate)) {
                            response.ohlcItems = new CopyOnWriteArrayList<OHLCItem>(existingBars);
                        }
                        else {
                            // The reply's first bar is on or after the last cached bar, so that
                            // cached bar is dropped and replaced by the reply. For example, cached
                            // dates 5,6,7 and reply 7,8 give 5,6,7,8 with the reply's 7.
                            if(existingBars.size() - 1 >= 0) {
                                try {
                                    existingBars.remove(existingBars.size() - 1);
                                }
                                catch(Exception ignored) {
                                }
                            }

                            existingBars.addAll(response.ohlcItems);
                            response.ohlcItems = new CopyOnWriteArrayList<OHLCItem>(existingBars);
                        }
                    }
                }
                else {
                    // Date-and-time merge for the remaining periods. A reply date later than the
                    // cached one falls through both branches, leaving only the reply bars.
                    String existingTime = "-1";
                    String responseTime = "-1";
                    if(existingBars.size() > 0 && lastExisting != null) {
                        existingTime = lastExisting.timeOfDay;
                    }

                    if(response.ohlcItems.size() > 0 && firstResponse != null) {
                        responseTime = firstResponse.timeOfDay;
                    }

                    if(DecimalUtils.parseLongSafe(responseDate) < DecimalUtils.parseLongSafe(existingDate)) {
                        response.ohlcItems = new CopyOnWriteArrayList<OHLCItem>(existingBars);
                    }
                    else if(DecimalUtils.parseLongSafe(responseDate) == DecimalUtils.parseLongSafe(existingDate)) {
                        // Same date: the time of day decides. A reply starting at time 930 against
                        // a cached 1000 keeps the cache, while 1000 or later replaces the last
                        // cached bar and appends the reply.
                        if(DecimalUtils.parseIntSafe(responseTime) < DecimalUtils.parseIntSafe(existingTime)) {
                            response.ohlcItems = new CopyOnWriteArrayList<OHLCItem>(existingBars);
                        }
                        else {
                            if(existingBars.size() - 1 >= 0) {
                                try {
                                    existingBars.remove(existingBars.size() - 1);
                                }
                                catch(Exception ignored) {
                                }
                            }

                            existingBars.addAll(response.ohlcItems);
                            response.ohlcItems = new CopyOnWriteArrayList<OHLCItem>(existingBars);
                        }
                    }
                }
            }
        }

        // Guarantees a non-null list for the caching and live-bar steps below.
        if(response.ohlcItems == null) {
            response.ohlcItems = new CopyOnWriteArrayList<OHLCItem>();
        }

        // A new list is stored before the live bar is added, so the appends and replacements below
        // do not change the cached list; its items are the same objects, though.
        CopyOnWriteArrayList<OHLCItem> cachedBars = new CopyOnWriteArrayList<OHLCItem>();
        cachedBars.addAll(response.ohlcItems);
        DorteTra.getInstance().putBars(this.period, this.market, cachedBars);
        CopyOnWriteArrayList<OHLCItem> latestBars = response.ohlcItems;
        QuoteItem quote = this.quoteItem;
        // Build a bar from the live quote and append it to, or merge it into, the last bar
        appendLatest:
        {
            // A live bar is built only for non-minute periods, and only when the quote has a
            // non-empty symbol and a datetime of at least eight characters.
            if(!DensityUtil.isMinutePeriod(this.period) && quote != null) {
                String stockId = quote.symbol;
                if(stockId != null && stockId.length() != 0) {
                    String dateTime = quote.datetime;
                    if(dateTime != null && dateTime.length() >= 8 && latestBars != null) {
                        OHLCItem item = new OHLCItem();
                        // The first eight characters become the date and the rest the time; a
                        // 12-character datetime gives an 8-character date and a 4-character
                        // timeOfDay.
                        item.date = quote.datetime.substring(0, 8);
                        if(quote.datetime.length() >= 8) {
                            item.timeOfDay = quote.datetime.substring(8);
                        }

                        item.open = quote.openPrice;
                        item.high = quote.highPrice;
                        item.low = quote.lowPrice;
                        item.close = quote.lastPrice;
                        item.preClose = quote.preClosePrice;
                        String lValue = quote.volume;
                        // A null, empty, "--" or "-" volume becomes "0" so the numeric volume
                        // comparison below always has a number.
                        item.volume = lValue != null && !lValue.equals("") && !quote.volume.equals("--") && !quote.volume.equals("-") ? quote.volume : "0";
                        String pValue = quote.amount;
                        item.amount = pValue != null && !pValue.equals("") ? quote.amount : "0";
                        // Without all four prices no live bar is added at all.
                        if(KlineBuilder.allNonEmpty(item.open, item.high, item.low, item.close)) {
                            if(latestBars.size() > 0) {
                                OHLCItem lastBar = latestBars.get(latestBars.size() - 1);
                                String lastF = lastBar.volume;
                                // The last bar's volume is normalised the same way, in place,
                                // before the two volumes are compared.
                                lastBar.volume = lastF != null && !lastF.equals("") && !lastBar.volume.equals("--") && !lastBar.volume.equals("-") ? lastBar.volume : "0";
                                long itemDate = DecimalUtils.parseLongSafe(item.date);
                                long lastDate = DecimalUtils.parseLongSafe(lastBar.date);
                                // For dayk, a live bar on the last bar's date with a higher volume
                                // replaces the last bar after mergeBar(item, lastBar, false). A
                                // later date is appended, and anything else is ignored. Example:
                                // last bar date 7 with volume 100; live volume 150 on date 7
                                // merges, live volume 100 on date 7 does nothing, and date 8
                                // appends.
                                if(this.period.equals("dayk")) {
                                    if(itemDate != lastDate || !(DecimalUtils.parseDoubleSafe(item.volume) > DecimalUtils.parseDoubleSafe(lastBar.volume))) {
                                        if(itemDate > lastDate) {
                                            latestBars.add(item);
                                        }
                                    }
                                    else {
                                        int lastIndex = latestBars.size() - 1;
                                        this.dispatcher.mergeBar(item, lastBar, false);
                                        latestBars.set(lastIndex, item);
                                    }
                                }
                                else {
                                    // For this period a live bar no later than the last bar is
                                    // ignored. A later bar outside the last bar's week, per
                                    // DateUtils2.isSameWeek, is appended, and a later bar in the
                                    // same week falls through to the merge below.
                                    if(this.period.equals("")) {
                                        if(itemDate <= lastDate) {
                                            break appendLatest;
                                        }

                                        if(!DateUtils2.isSameWeek(item.date, lastBar.date)) {
                                            latestBars.add(item);
                                            break appendLatest;
                                        }
                                    }
                                    else {
                                        // Only monthk continues here, with the same rule per
                                        // month, using DateUtils2.isSameMonth; any other period
                                        // adds no live bar.
                                        if(!this.period.equals("monthk") || itemDate <= lastDate) {
                                            break appendLatest;
                                        }

                                        if(!DateUtils2.isSameMonth(item.date, lastBar.date)) {
                                            latestBars.add(item);
                                            break appendLatest;
                                        }
                                    }

                                    // Reached only for a later bar in the same week or month:
                                    // mergeBar gets the flag true and the live bar then takes the
                                    // last bar's slot.
                                    int lastIndex = latestBars.size() - 1;
                                    this.dispatcher.mergeBar(item, lastBar, true);
                                    latestBars.set(lastIndex, item);
                                }
                            }
                            else {
                                // With no bars at all, the live bar becomes the only bar.
                                latestBars.add(item);
                            }
                        }
                    }
                }
            }
        }

        response.ohlcItems = latestBars;
        // Adjustment path: for dayk when the symbol does not end with the checked suffix, the bars
        // are adjusted with FQ items, cached or fetched.
        if(this.period.equals("dayk") && !this.symbol.endsWith("")) {
            CopyOnWriteArrayList<FQItem> fqItems = FqItemCache.getInstance().fqCache.get(this.symbol);
            response.fqItems = fqItems;
            if(fqItems != null) {
                // A cached but empty FQ list skips adjustment, but the bars are still delivered
                // below together with that empty list.
                if(fqItems.size() > 0) {
                    if(this.mode == 0) {
                        response.ohlcItems = DensityUtil.adjustForward(response.ohlcItems, response.fqItems, this.adjustType, this.rightsType);
                    }
                    else if(this.mode == 1) {
                        response.ohlcItems = DensityUtil.adjustBackward(response.ohlcItems, response.fqItems, this.adjustType, this.rightsType);
                    }
                }

                // When rightsType is "1400" and the symbol contains the checked text, every
                // delivered bar's volume is set to "0". The same block is repeated on the other
                // two delivery paths.
                if(this.symbol != null && this.symbol.contains("")) {
                    if(this.rightsType != null) {
                        if(!this.rightsType.equals("")) {
                            if(this.rightsType.equals("1400")) {
                                if(response.ohlcItems != null && response.ohlcItems.size() > 0) {
                                    int now = 0;
                                    while(now < response.ohlcItems.size()) {
                                        response.ohlcItems.get(now).volume = "0";
                                        ++now;
                                    }
                                }
                            }
                        }
                    }
                }

                // The return keeps the cached-FQ path from also starting a fetch.
                this.dispatcher.deliverResult(this.callback, response);
                return;
            }

            // A separate response carries the current bars into the asynchronous fetch; its
            // fqItems are filled in only on success.
            final OhlcFqResponse ohlcFqResponse = new OhlcFqResponse();
            ohlcFqResponse.ohlcItems = response.ohlcItems;
            new FqQueryService().requestFq(this.symbol, new ErrorAwareListener() {
                @Override
                public void onSuccess(BaseResponse result) {
                    FqGbResponse fqGbResponse = (FqGbResponse)result;
                    if(fqGbResponse.fqItems != null && fqGbResponse.fqItems.size() > 0) {
                        if(BarMergeTask.this.mode == 0) {
                            ohlcFqResponse.ohlcItems = DensityUtil.adjustForward(ohlcFqResponse.ohlcItems, fqGbResponse.fqItems, BarMergeTask.this.adjustType, BarMergeTask.this.rightsType);
                        }
                        else if(BarMergeTask.this.mode == 1) {
                            ohlcFqResponse.ohlcItems = DensityUtil.adjustBackward(ohlcFqResponse.ohlcItems, fqGbResponse.fqItems, BarMergeTask.this.adjustType, BarMergeTask.this.rightsType);
                        }
                    }

                    // Fetched FQ items are cached even when empty, so the next dayk load for this
                    // symbol takes the cached path and does not fetch again.
                    ohlcFqResponse.fqItems = fqGbResponse.fqItems;
                    if(ohlcFqResponse.fqItems != null) {
                        FqItemCache.getInstance().fqCache.put(BarMergeTask.this.symbol, ohlcFqResponse.fqItems);
                    }

                    if(BarMergeTask.this.symbol != null && BarMergeTask.this.symbol.contains("")) {
                        if(BarMergeTask.this.rightsType != null) {
                            if(!BarMergeTask.this.rightsType.equals("")) {
                                if(BarMergeTask.this.rightsType.equals("1400")) {
                                    if(response != null) {
                                        if(ohlcFqResponse.ohlcItems != null && ohlcFqResponse.ohlcItems.size() > 0) {
                                            for(int now = 0; now < ohlcFqResponse.ohlcItems.size(); ++now) {
                                                ohlcFqResponse.ohlcItems.get(now).volume = "0";
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    BarMergeTask.this.dispatcher.deliverResult(BarMergeTask.this.callback, ohlcFqResponse);
                }

                @Override
                public void handleResult(ErrorInfo errorInfo) {
                    // A failed FQ fetch delivers only the error; the merged bars are not
                    // delivered.
                    BarMergeTask.this.dispatcher.deliverError(BarMergeTask.this.callback, errorInfo);
                }
            });
            return;
        }

        // Non-adjusted path, taken for every period other than dayk or when the suffix check
        // fails: only the volume rule applies before delivery.
        if(this.symbol != null && this.symbol.contains("")) {
            if(this.rightsType != null) {
                if(!this.rightsType.equals("")) {
                    if(this.rightsType.equals("1400")) {
                        if(response.ohlcItems != null && response.ohlcItems.size() > 0) {
                            int now = 0;
                            while(now < response.ohlcItems.size()) {
                                response.ohlcItems.get(now).volume = "0";
                                ++now;
                            }
                        }
                    }
                }
            }
        }

        this.dispatcher.deliverResult(this.callback, response);
    }

    @Override
    public void handleResult(ErrorInfo errorInfo) {
        // Request-level failures skip merging and caching entirely and go straight to the
        // dispatcher.
        this.dispatcher.deliverError(this.callback, errorInfo);
    }
}
