/*
 * Fetches candlestick bars for one quote and merges the live quote into the newest bar.
 * requestKline maps the period type to a service path and period string and builds the column
 * list. It sets a begin/end window from the timestamp and page count, then sends the request with
 * a callback. The callback reads the JSON "kline" rows by position against the same
 * DailyKlineFormat column names. On a first-page or "#"-anchored request it then builds a bar from
 * the current quote and folds it in through mergeLatestBar and mergeBar. The listener always gets
 * onSuccess, even after a parse failure; error outcomes go through deliver.
 */
package app.quote.request;

import android.text.TextUtils;

import app.callback.OhlcFqResponse;
import app.callback.ResponseListener2;
import app.dns.hosts.Message2;
import app.dns.hosts.ResultCallback;
import app.quote.kline.DateUtils2;
import app.quote.kline.DecimalUtils;
import app.quote.kline.KlineBuilder;
import app.quote.model.error.ErrorInfo;
import app.quote.parse.DailyKlineFormat;
import app.trade.args.CommonHelper;

import com.drateto.core.OHLCItem;
import com.drateto.core.QuoteItem;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class KlineLoader extends RequestBase {

    /**
     * Upper bound for isValidCount and the fallback page size whenever pageCount is out of range;
     * the initial-request fallback begin of "-301" is -(1 + 300).
     */
    private static final int MAX_PAGE_SIZE = 300;

    /**
     * The timestamp picks one of three windows: empty means the newest bars, a value ending in "#"
     * anchors the begin, and any other value is used as the end. pageCount outside 1..300 falls
     * back to 300.
     */
    public void requestKline(final QuoteItem quoteItem, String timestamp,
                             String periodType, int pageCount,
                             final ResponseListener2 listener) {
        try {
            String symbol = quoteItem.symbol;
        } catch (Exception e) {
            // ignore
        }

        // A single format object drives both the requested column list and the column order used
        // when parsing, which keeps the two aligned.
        final DailyKlineFormat format = new DailyKlineFormat();
        // A separate final copy is needed because timestamp is reassigned further down, and an
        // anonymous class can only capture effectively final locals; the copy also keeps the "#"
        // suffix the callback checks for.
        final String endTimestamp = timestamp;

        final ResultCallback callback = new ResultCallback() {

            @Override
            public void onMessage(Message2 message) {
                String content = message.market;
                String market = quoteItem.market;
                String code = quoteItem.code;
                OhlcFqResponse candleResponse = new OhlcFqResponse();
                try {
                    // Any JSON failure jumps to the outer catch; ohlcItems keeps the bars added so
                    // far, and the live-bar merge below still runs.
                    JSONObject object = new JSONObject(content);
                    object.optString("code");
                    object.optInt("total");
                    object.optInt("begin");
                    object.optInt("end");
                    JSONArray array = object.optJSONArray("kline");
                    // A missing or empty "kline" array leaves ohlcItems null; mergeLatestBar then
                    // returns that null unchanged, because its guard rejects a null list.
                    if (array != null && array.length() > 0) {
                        candleResponse.ohlcItems = new CopyOnWriteArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            OHLCItem item = new OHLCItem();
                            // A row that is not an array gives null here, so values.length()
                            // throws and the outer catch ends parsing, keeping the earlier rows.
                            JSONArray values = array.optJSONArray(i);
                            // Columns follow the order of the requested field names
                            for (int j = 0; j < values.length(); j++) {
                                // Column j is named by fieldNames[j]; a row with more columns than
                                // names throws an index error, which the outer catch also absorbs.
                                switch (format.fieldNames[j]) {
                                    case "date":
                                        try {
                                            // optString gives "" for a missing value, so
                                            // substring(0, 8) throws and the bar keeps no date. A
                                            // 12-character value "123456789012" gives date
                                            // "12345678" and timeOfDay "9012".
                                            String date = values.optString(j);
                                            item.date = date.substring(0, 8);
                                            item.timeOfDay = date.substring(8);
                                        } catch (Exception e) {
                                            // keep the bar without a date
                                        }
                                        break;
                                    case "open":
                                        item.open = DecimalUtils.DoPrecision(values.optString(j), market, code);
                                        break;
                                    case "high":
                                        item.high = DecimalUtils.DoPrecision(values.optString(j), market, code);
                                        break;
                                    case "low":
                                        item.low = DecimalUtils.DoPrecision(values.optString(j), market, code);
                                        break;
                                    case "close":
                                        item.close = DecimalUtils.DoPrecision(values.optString(j), market, code);
                                        break;
                                    case "volume":
                                        item.volume = DecimalUtils.divideByVolumeUnit(values.optString(j), market, code);
                                        break;
                                    case "amount":
                                        // optLong truncates a fractional amount and yields 0 for a
                                        // non-numeric one, so amount never goes through the
                                        // precision helper.
                                        item.amount = String.valueOf(values.optLong(j));
                                        break;
                                    case "avg":
                                        item.average = DecimalUtils.DoPrecision(values.optString(j), market, code);
                                        break;
                                    case "prevsettleprice":
                                        // The previous settlement price column fills preClose.
                                        item.preClose = DecimalUtils.DoPrecision(values.optString(j), market, code);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            candleResponse.ohlcItems.add(item);
                        }
                    }
                } catch (Exception e) {
                    // deliver whatever was parsed
                }

                // Only the initial request and "#"-anchored requests get the live bar merged in;
                // explicit-end paging delivers the parsed bars as they came.
                if (TextUtils.isEmpty(endTimestamp)
                        || endTimestamp.endsWith("#")) {
                    // Build the latest bar from the current quote
                    OHLCItem newBar = new OHLCItem();

                    try {
                        // A null datetime or one shorter than 8 characters throws here, sending
                        // control to the catch below.
                        newBar.date = quoteItem.datetime
                                .substring(0, 8);
                        newBar.open = quoteItem.openPrice;
                        newBar.high = quoteItem.highPrice;
                        newBar.low = quoteItem.lowPrice;
                        newBar.close = quoteItem.lastPrice;
                        newBar.preClose = KlineBuilder
                                .pickLabel(quoteItem);

                        // Null, empty, "--" and "-" are all turned into "0", so the volume
                        // comparison and summing in the merge see a number.
                        newBar.volume = (quoteItem.volume == null
                                || quoteItem.volume.equals("")
                                || quoteItem.volume.equals("--")
                                || quoteItem.volume.equals("-")) ? "0"
                                : quoteItem.volume;
                        newBar.amount = (quoteItem.amount == null
                                || quoteItem.amount.equals(""))
                                ? "0" : quoteItem.amount;

                        // With any price field empty, the last parsed bar is used instead. Because
                        // curr and prev are then the same object, equal dates and equal volumes
                        // make every branch of mergeLatestBar leave the list unchanged. With no
                        // parsed bars, the incomplete bar stays, and the same emptiness check in
                        // mergeLatestBar rejects it.
                        if (!KlineBuilder.allNonEmpty(
                                newBar.open, newBar.high, newBar.low,
                                newBar.close)) {
                            if (candleResponse.ohlcItems != null
                                    && candleResponse.ohlcItems
                                    .size() > 0) {
                                newBar = candleResponse.ohlcItems
                                        .get(candleResponse.ohlcItems
                                                .size() - 1);
                            }
                        }

                    } catch (Exception e) {
                        // On failure the last parsed bar is used, which again makes the merge a
                        // no-op. When there is none, null makes mergeLatestBar return the list
                        // untouched.
                        if (candleResponse.ohlcItems != null
                                && candleResponse.ohlcItems.size() > 0) {
                            newBar = candleResponse.ohlcItems
                                    .get(candleResponse.ohlcItems
                                            .size() - 1);
                        } else {
                            newBar = null;
                        }
                    }

                    // The list is changed in place and also returned, so this assignment normally
                    // keeps the same list object.
                    candleResponse.ohlcItems = mergeLatestBar(
                            periodType, quoteItem, newBar,
                            candleResponse.ohlcItems);
                }

                // Deliver response
                listener.onSuccess(candleResponse);
            }

            // Transport or server errors skip parsing and reach the listener through deliver.
            @Override
            public void handleResult(ErrorInfo error) {
                deliver(listener, error);
            }
        };

        // Select service node based on period type
        String nodePath = "";
        String periodStr = "";

        // Day-based periods share the "/dayk" node, and minute periods use "/mink" with the minute
        // count as the period string, for example "m15" gives "15". An unknown period leaves
        // nodePath empty.
        switch (periodType) {
            case "dayk":
                nodePath = "/dayk";
                periodStr = "day";
                break;
            case "weekk":
                nodePath = "/dayk";
                periodStr = "";
                break;
            case "monthk":
                nodePath = "/dayk";
                periodStr = "month";
                break;
            case "yeark":
                nodePath = "/dayk";
                periodStr = "year";
                break;
            case "m1":
                nodePath = "/mink";
                periodStr = "1"; break;
            case "m5":
                nodePath = "/mink";
                periodStr = "5"; break;
            case "m15":
                nodePath = "/mink";
                periodStr = "15"; break;
            case "m30":
                nodePath = "/mink";
                periodStr = "30"; break;
            case "m60":
                nodePath = "/mink";
                periodStr = "60"; break;
            case "m120":
                nodePath = "/mink";
                periodStr = "120"; break;
            default:
                break;
        }

        // An unsupported period reports status -4 and sends nothing, so the callback above never
        // runs.
        if (TextUtils.isEmpty(nodePath)) {
            deliverStatus(listener, -4, "");
            return;
        }

        // Build query parameters
        StringBuilder paramBuilder = new StringBuilder();
        String[] fields = format.fieldNames;
        // Every field name is followed by a comma; these names, in this order, are what the
        // callback's switch uses to read each row's columns.
        for (String field : fields) {
            paramBuilder.append(field).append(",");
        }
        String paramStr = CommonHelper.suffixSubstringReversed(paramBuilder.toString(),1, 0);

        QuoteUrlBuilder urlBuilder = new QuoteUrlBuilder();
        urlBuilder.path = nodePath;
        urlBuilder.symbol = quoteItem.symbol;
        urlBuilder.period = periodStr;
        urlBuilder.select = paramStr;

        // Initial request: begin is -(pageCount + 1) and end is -1. For example pageCount 50 gives
        // begin "-51", and pageCount 0 or 400 gives "-301".
        if (TextUtils.isEmpty(timestamp)) {
            // Initial request with no timestamp
            String startIdx = isValidCount(pageCount) ?
                    CommonHelper.newBuilder("-")
                            .append(1 + pageCount).toString() : "-301";
            String endIdx = "-1";
            urlBuilder.begin = startIdx;
            urlBuilder.end = endIdx;
        } else if (timestamp.endsWith("#")) {
            // Use timestamp to anchor request
            timestamp = CommonHelper.suffixSubstringReversed(timestamp,1, 0);
            // The anchored timestamp becomes begin and the count becomes end; pageCount 0 gives
            // end "300".
            int endIdx = isValidCount(pageCount)
                    ? pageCount : MAX_PAGE_SIZE;
            urlBuilder.begin = timestamp;
            urlBuilder.end = String.valueOf(endIdx);
        } else {
            // Continue paging with explicit index
            int startIdx = isValidCount(pageCount)
                    ? pageCount : MAX_PAGE_SIZE;
            urlBuilder.begin = String.valueOf(startIdx);
            urlBuilder.end = timestamp;
        }

        // The outcome reaches the listener only through the callback built above.
        sendRequestWithTag(urlBuilder.getPermission(),
                urlBuilder.buildUrl(),
                urlBuilder.buildHeaders(),
                callback,
                urlBuilder.getVersion());
    }

    /**
     * Folds the bar built from the live quote into the parsed list according to the period,
     * mutating the list and returning it. Any missing input, a null curr date, or an empty price
     * field returns the list unchanged.
     */
    private CopyOnWriteArrayList<OHLCItem> mergeLatestBar(String periodType,
                                                          QuoteItem quoteItem,
                                                          OHLCItem curr,
                                                          CopyOnWriteArrayList<OHLCItem> bars) {
        if (TextUtils.isEmpty(periodType) || quoteItem == null
                || TextUtils.isEmpty(quoteItem.symbol) || quoteItem.datetime == null
                || bars == null || curr == null || curr.date == null) {
            return bars;
        }

        if (!KlineBuilder.allNonEmpty(curr.open,
                curr.high, curr.low, curr.close)) {
            return bars;
        }

        // An empty list simply gets curr as its only bar.
        if (bars.size() > 0) {
            OHLCItem prev = bars.get(bars.size() - 1);

            // Dates are compared as whole numbers of their digits, so the order of bars depends on
            // their date strings sorting numerically.
            long currTs = DecimalUtils.parseLongSafe(curr.date) ;
            long prevTs = DecimalUtils.parseLongSafe(prev.date);

            // Daily: a bar with the same date and a larger volume replaces the last bar after
            // taking its open, wider high/low and preClose, without summing volume. A newer date
            // is appended; anything else is ignored. For example, same date with prev volume
            // "1200" and curr "1500" replaces the bar, while curr "1200" is dropped.
            if (periodType.equals("dayk")) {
                // 日
                boolean volumeGrew = curr.volume != null && prev.volume != null && !"".equals(curr.volume) && !"".equals(prev.volume)
                        && DecimalUtils.parseFloatSafe(curr.volume)
                        > DecimalUtils.parseFloatSafe(prev.volume);

                if (currTs == prevTs && volumeGrew) {
                    int index = bars.size() - 1;
                    mergeBar(curr, prev, false);
                    bars.set(index, curr);
                } else if (currTs > prevTs) {
                    bars.add(curr);
                }
            } else if (periodType.equals("")) {
                // 周
                if (currTs > prevTs) {
                    if (!DateUtils2.isSameWeek(
                            curr.date, prev.date)) {
                        bars.add(curr);
                    } else {
                        int index = bars.size() - 1;
                        mergeBar(curr, prev, true);
                        bars.set(index, curr);
                    }
                }
            } else if (periodType.equals("monthk")) {
                // 月
                if (currTs > prevTs) {
                    if (!DateUtils2.isSameMonth(
                            curr.date,
                            prev.date)) {
                        bars.add(curr);
                    } else {
                        int index = bars.size() - 1;
                        mergeBar(curr, prev, true);
                        bars.set(index, curr);
                    }
                }
            } else if (periodType.equals("yeark")) {
                // 年
                if (currTs > prevTs) {
                    if (!DateUtils2.isSameYear(
                            curr.date, prev.date)) {
                        bars.add(curr);
                    } else {
                        int index = bars.size() - 1;
                        mergeBar(curr, prev, true);
                        bars.set(index, curr);
                    }
                }
            }
        } else {
            bars.add(curr);
        }

        return bars;
    }

    /**
     * The result keeps bar's own close and takes prev's open and preClose, with the higher high
     * and the lower low of the two. For example, prev high 10.5 and bar high 10.2 gives 10.5. With
     * updateVolume set, volumes are summed as floats and amounts as longs; "100" plus "50" gives
     * volume "150.0".
     */
    public final OHLCItem mergeBar(OHLCItem bar, OHLCItem prev, boolean updateVolume) {
        bar.open = prev.open; // 开盘价
        if (DecimalUtils.parseFloatSafe(prev.high)
                > DecimalUtils.parseFloatSafe(bar.high))
            bar.high = prev.high;
        if (DecimalUtils.parseFloatSafe(prev.low)
                < DecimalUtils.parseFloatSafe(bar.low))
            bar.low = prev.low;
        bar.preClose = prev.preClose;

        if (updateVolume) {
            float fCurrTransactionQuantity = DecimalUtils.parseFloatSafe(prev.volume);
            float fLastTransactionQuantity = DecimalUtils.parseFloatSafe(bar.volume);
            bar.volume = "" + (fLastTransactionQuantity + fCurrTransactionQuantity);

            long currVol = DecimalUtils.parseLongSafe(prev.amount);
            long prevVol = DecimalUtils.parseLongSafe(bar.amount);
            bar.amount = "" + (prevVol + currVol);
        }

        return bar;
    }

    /**
     * 数量是否合法
     *
     * @param size 数量
     * @return 是否合法
     */
    public final boolean isValidCount(int size) {
        // The accepted range is 1 to 300 inclusive; 0, negative values and 301 fall back to the
        // defaults.
        return size > 0 && size <= MAX_PAGE_SIZE;
    }
}
