/*
 * Builds and sends a candlestick request for one stock code and period, then turns the JSON reply
 * into OHLCItem bars for a ResponseListener2. When no symbol is passed, requestKline works
 * incrementally: it reads the bars cached in DorteTra under the period and a "code_count" key,
 * asks only for bars from the last cached one onward, and on reply merges them into the cache with
 * mergeKlines. A non-empty symbol instead becomes the end parameter, or, when it ends in "#", the
 * source of the begin parameter, and the cache is neither read nor written. The path, query and
 * headers are assembled after the callback is created and handed to sendRequestWithTag from
 * RequestBase, and replies come back through onMessage or handleResult.
 */
package app.quote.market;

import android.text.TextUtils;

import app.callback.OhlcFqResponse;
import app.callback.ResponseListener2;
import app.cache2.DeviceInfo;
import app.dortetra.DorteTra;
import app.dns.hosts.Message2;
import app.dns.hosts.ResultCallback;
import app.quote.model.error.ErrorInfo;
import app.permission.MarketCodeResolver;
import app.quote.kline.DecimalUtils;
import app.quote.request.RequestBase;
import app.trade.args.CommonHelper;

import com.drateto.core.OHLCItem;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KlineLoader extends RequestBase {
    /**
     * Compiled once and shared by every instance; the callback uses it to split the requested
     * column list into names.
     */
    public static Pattern commaPattern = Pattern.compile(",");

    /**
     * Needs a non-empty stockCode and selectTemp; barCount outside 1..300 is replaced by 300, or
     * by 301 for the negative begin form.
     */
    public void requestKline(String stockCode, String selectTemp, String symbol, int barCount, ResponseListener2 listener) {
        String endParam = symbol;
        if (!TextUtils.isEmpty(stockCode) && !TextUtils.isEmpty(selectTemp)) {
            // An empty result from formatCode ends the request with status 9999 before any network
            // call is made.
            String bz = MarketCodeResolver.getInstance().formatCode(stockCode);
            if (TextUtils.isEmpty(bz)) {
                deliverStatus(listener, 9999, "No Permission");
                return;
            }
            // flag marks incremental mode (no symbol); the callback captures it and merges into
            // the cache only in this mode.
            boolean flag = TextUtils.isEmpty(symbol);
            // Pairs the code with the bar count, so the same code requested with different counts
            // keeps separate cache entries; the period is passed to DorteTra separately.
            String cacheKey = stockCode + "_" + barCount;
            // beginParam and endParam are the request's begin and end parameters
            String beginParam;
            if (flag) {
                // Locking on the interned key gives every thread using the same code and count one
                // shared monitor, so this read and the write in onMessage never run at the same
                // time; they are separate blocks, so another reply can still land between them.
                synchronized (cacheKey.intern())
                {
                    CopyOnWriteArrayList<OHLCItem> cachedBars = DorteTra.getInstance().getBarsByPeriod(selectTemp, cacheKey);
                    // Default end value, replaced by the count when cached bars exist.
                    endParam = "-1";
                    if (cachedBars != null && !cachedBars.isEmpty()) {
                        OHLCItem lastBar = cachedBars.get(cachedBars.size() - 1);
                        // startsWith("") is true for every string, so every period except monthk
                        // appends the time to the date, and monthk uses the date alone. If
                        // timeOfDay is "103000", Long.valueOf gives 103000 and /100 gives 1030, so
                        // begin is the date text followed by "1030"; a non-numeric timeOfDay makes
                        // Long.valueOf throw.
                        if (selectTemp.startsWith("") && !"monthk".equals(selectTemp)) {
                            beginParam = lastBar.date + (Long.valueOf(lastBar.timeOfDay) / 100);
                        } else {
                            beginParam = lastBar.date;
                        }
                        // With a cache, begin is the last cached bar and end carries the count,
                        // e.g. barCount 50 gives end "50"; an out-of-range count falls back to
                        // "300".
                        endParam = isInRange(barCount) ? barCount + "" : "300";
                    } else {
                        // With no cache, begin is a negative count one larger than requested, e.g.
                        // barCount 100 gives "-101", paired with end "-1"; out of range gives
                        // "-301".
                        beginParam = isInRange(barCount) ? "-" + (barCount +1) : "-301";
                    }
                }
            } else if (!symbol.endsWith("#")) {
                // Symbol given without "#": begin carries the count and end keeps the symbol
                // assigned at the top of the method.
                beginParam = isInRange(barCount) ? barCount + "" : "300";
            } else {
                // Symbol ending in "#": begin comes from CommonHelper.suffixSubstringReversed
                // applied to the symbol, and end carries the count.
                beginParam = CommonHelper.suffixSubstringReversed(symbol, 1, 0);
                endParam = isInRange(barCount) ? barCount + "" : "300";
            }

            ResultCallback handler = new ResultCallback() {
                @Override
                public void onMessage(Message2 message) {
                    String s = message.market;
                    // Must name the same columns, in the same order, as the select= value sent
                    // with the request, because each row is decoded by position against this list.
                    String fieldList = "tradeDay,time,highBlockIndex,blockIndex,openBlockIndex,lowBlockIndex,preCloseBlockIndex,totalTrdVolume,totalTradeMoney";
                    Pattern dishu = commaPattern;
                    String[] fields = dishu.split(fieldList);
                    OhlcFqResponse barResponse = new OhlcFqResponse();

                    if (!TextUtils.isEmpty(s)) {
                        try {
                            // Any JSONException below is swallowed: bars parsed before it stay in
                            // the list and the listener still gets onSuccess.
                            JSONObject jsonObject = new JSONObject(s);
                            String code = jsonObject.optString("code");
                            int total = jsonObject.optInt("total");
                            int begin = jsonObject.optInt("begin");
                            int end = jsonObject.optInt("end");
                            // getJSONArray throws when "kline" is absent, which leaves ohlcItems
                            // null.
                            JSONArray klineArray = jsonObject.getJSONArray("kline");
                            if (klineArray != null && klineArray.length() > 0) {
                                barResponse.ohlcItems = new CopyOnWriteArrayList<>();
                                int count = klineArray.length();
                                for (int i = 0; i < count; i++) {
                                    OHLCItem item = new OHLCItem();
                                    JSONArray row = klineArray.optJSONArray(i);
                                    String tradeDay = "";
                                    // Column j is named by fields[j], so a row must not have more
                                    // columns than the nine listed names; a shorter row leaves the
                                    // remaining attributes unset.
                                    for (int j = 0; j < row.length(); j++) {
                                        switch (fields[j]) {
                                            case "tradeDay":
                                                tradeDay = row.optString(j);
                                                break;
                                            case "time":
                                                item.timeOfDay = row.optString(j);
                                                break;
                                            case "highBlockIndex":
                                                // Prices pass through DoPrecisionByCode with an
                                                // empty code, volume through
                                                // divideByDefaultVolumeUnit, and the money column is
                                                // kept as sent.
                                                item.high = DecimalUtils.DoPrecisionByCode(row.optString(j), "");
                                                break;
                                            case "blockIndex":
                                                item.close = DecimalUtils.DoPrecisionByCode(row.optString(j), "");
                                                break;
                                            case "openBlockIndex":
                                                item.open = DecimalUtils.DoPrecisionByCode(row.optString(j), "");
                                                break;
                                            case "lowBlockIndex":
                                                item.low = DecimalUtils.DoPrecisionByCode(row.optString(j), "");
                                                break;
                                            case "preCloseBlockIndex":
                                                item.preClose = DecimalUtils.DoPrecisionByCode(row.optString(j), "");
                                                break;
                                            case "totalTrdVolume":
                                                item.volume = DecimalUtils.divideByDefaultVolumeUnit(row.optString(j), "");
                                                break;
                                            case "totalTradeMoney":
                                                item.amount = row.optString(j);
                                                break;
                                        }
                                    }
                                    // A time starting with "9" gets a leading zero, e.g. "930"
                                    // becomes "0930"; any other time is kept as sent.
                                    if (!TextUtils.isEmpty(item.timeOfDay) && item.timeOfDay.startsWith("9")) {
                                        item.timeOfDay = "0" + item.timeOfDay;
                                    }
                                    item.date = tradeDay;
                                    barResponse.ohlcItems.add(item);
                                }
                            }
                        } catch (JSONException  e) {
                        }
                    }
                    // Only incremental requests touch the cache; the cached list is read again
                    // here because it may have changed since the request was built.
                    if (flag) {
                        synchronized (cacheKey.intern()) {
                            CopyOnWriteArrayList<OHLCItem> cachedBars = DorteTra.getInstance().getBarsByPeriod(selectTemp, cacheKey);
                            CopyOnWriteArrayList<OHLCItem> ohlcItems;

                            if (cachedBars != null && !cachedBars.isEmpty()) {
                                // An empty reply keeps the cached bars as the result; a reply with
                                // bars goes through mergeKlines, which also inserts into the
                                // cached list it is given.
                                if (barResponse.ohlcItems == null || barResponse.ohlcItems.isEmpty()) {
                                    ohlcItems = cachedBars;
                                } else {
                                    ohlcItems = mergeKlines(KlineLoader.this, selectTemp, cachedBars, barResponse.ohlcItems);
                                }
                            } else {
                                // No cache: the fetched bars, possibly null, become the result.
                                ohlcItems = barResponse.ohlcItems;
                            }
                            barResponse.ohlcItems = ohlcItems;
                            // Only a non-empty list is stored, so an empty or failed reply never
                            // clears the cache.
                            if (ohlcItems != null && !ohlcItems.isEmpty()) {
                                DorteTra.getInstance().putBars(selectTemp, cacheKey, ohlcItems);
                            }
                        }
                    }
                    // onSuccess is called even when the reply was empty or unparseable, in which
                    // case ohlcItems may be null.
                    if (listener != null) {
                        listener.onSuccess(barResponse);
                    }
                }

                @Override
                public void handleResult(ErrorInfo errorInfo) {
                    // Transport or server errors skip parsing and the cache and go straight to the
                    // inherited deliver.
                    KlineLoader.this.deliver(listener, errorInfo);
                }
            };
            String[][] headers;
            int periodIndex = -1;
            // An unrecognised period name leaves -1, which yields no period parameter and no path
            // prefix.
            switch (selectTemp) {
                case "monthk":
                    periodIndex = 2;
                    break;
                case "weekk":
                    periodIndex = 1;
                    break;
                case "dayk":
                    periodIndex = 0;
                    break;
                case "m120":
                    periodIndex = 9;
                    break;
                case "m60":
                    periodIndex = 8;
                    break;
                case "m30":
                    periodIndex = 7;
                    break;
                case "m15":
                    periodIndex = 6;
                    break;
                case "m5":
                    periodIndex = 5;
                    break;
                case "m1":
                    periodIndex = 4;
                    break;
                case "yeark":
                    periodIndex = 3;
                    break;
            }
            // only minute periods use the "/minbk" path
            String pathPrefix = "";
            String period = "";
            // weekk maps to index 1, whose period is empty, so weekly requests also send no
            // period= parameter.
            switch (periodIndex) {
                case 0:
                    period = "day";
                    break;
                case 1:
                    period = "";
                    break;
                case 2:
                    period = "month";
                    break;
                case 3:
                    period = "year";
                    break;
                case 4:
                    period = "1";
                    pathPrefix = "/minbk";
                    break;
                case 5:
                    period = "5";
                    pathPrefix = "/minbk";
                    break;
                case 6:
                    period = "15";
                    pathPrefix = "/minbk";
                    break;
                case 7:
                    period = "30";
                    pathPrefix = "/minbk";
                    break;
                case 8:
                    period = "60";
                    pathPrefix = "/minbk";
                    break;
                case 9:
                    period = "120";
                    pathPrefix = "/minbk";
                    break;
            }

            String permis = MarketCodeResolver.getInstance().formatCode(stockCode);
            // The permis header carries the same formatted code used in the permission check;
            // Token comes from DeviceInfo.appKeyPrefix.
            headers = new String[][]{
                    {"Token", DeviceInfo.appKeyPrefix},
                    {"Symbol", "getaddvaluelinenew"},
                    {"permis", permis},
            };
            // The url passed to sendRequestWithTag is the standard form of the formatted code,
            // while the path built below uses the raw stockCode.
            String url = MarketCodeResolver.getInstance().toStandardCode(MarketCodeResolver.getInstance().formatCode(stockCode));

            StringBuilder sb = new StringBuilder();
            // The path is the prefix, a slash and the code up to its first dot, e.g. "ABC.XY" on
            // m5 gives "/minbk/ABC" and on dayk gives "/ABC".
            CommonHelper.appendFourNoReturn(sb, "", pathPrefix, "/", stockCode.contains(".") ? stockCode.substring(0, stockCode.indexOf(".")) : stockCode);
            sb.append("?");
            // Each parameter carries its own trailing "&", and select= comes last without one, so
            // the query never ends in "&".
            if (!TextUtils.isEmpty(beginParam)) {
                CommonHelper.appendThreeNoReturn(sb, "begin=", beginParam, "&");
            }

            // today stays empty, so no today= parameter is sent and the request tag is empty.
            String today = "";
            if (!TextUtils.isEmpty(endParam)) {
                CommonHelper.appendThreeNoReturn(sb, "end=", endParam, "&");
            }
            if (!TextUtils.isEmpty(period)) {
                CommonHelper.appendThreeNoReturn(sb, "period=", period, "&");
            }
            if (!TextUtils.isEmpty(today)) {
                CommonHelper.appendThreeNoReturn(sb, "today=", today, "&");
            }
            String fieldsStr = "tradeDay,time,highBlockIndex,blockIndex,openBlockIndex,lowBlockIndex,preCloseBlockIndex,totalTrdVolume,totalTradeMoney";
            if (!TextUtils.isEmpty(fieldsStr)) {
                sb.append("select=");
                sb.append(fieldsStr);
            }

            // Hands the request to RequestBase; the reply reaches handler's onMessage or
            // handleResult.
            sendRequestWithTag(url, sb.toString(), headers, handler, today);
            return;
        } else {
            if (listener != null) {
                // A missing code or period gives status -4 with an empty message, and only when a
                // listener exists.
                deliverStatus(listener, -4, "");
            }
        }
    }

    // Inserts the fetched bars into the cached list at the matching time and keeps everything up to them.
    public static CopyOnWriteArrayList<OHLCItem> mergeKlines(KlineLoader loader, String period, CopyOnWriteArrayList<OHLCItem> cachedBars, CopyOnWriteArrayList<OHLCItem> fetchedBars) {
        // Each bar is keyed by a number parsed from its text: date plus timeOfDay, or the date
        // alone for monthk, since startsWith("") holds for every period.
        String time;
        // Nothing fetched: returns a new list with the cached bars and leaves the given list
        // untouched.
        if (fetchedBars == null || fetchedBars.size() == 0) {
            return new CopyOnWriteArrayList<>(cachedBars);
        }
        long beginTime = DecimalUtils.parseLongSafe(fetchedBars.get(0).date);
        if (period.startsWith("") && !"monthk".equals(period)) {
            time = fetchedBars.get(0).date + fetchedBars.get(0).timeOfDay;
            beginTime = DecimalUtils.parseLongSafe(time);
        }
        // Starts at the last cached position and changes only when an insertion point is found.
        int index = cachedBars.size() - 1;
        CopyOnWriteArrayList<OHLCItem> merged = new CopyOnWriteArrayList<>();
        int i = cachedBars.size();
        // Scans cached bars from newest to oldest for the first one not later than the first
        // fetched bar. With cached keys [100,101,102] and fetched [102,103], the keys match at
        // i=2, so the fetched bars are inserted at 2, giving [100,101,102f,103f,102].
        while (i - 1 >= 0) {
            i--;
            OHLCItem item = cachedBars.get(i);
            if (item != null) {
                time = item.date;
            } else {
                // A null cached entry is keyed as "-1".
                time = "-1";
            }
            if (period.startsWith("") && !"monthk".equals(period)) {
                if (item != null) {
                    time = item.date+item.timeOfDay;
                } else {
                    time = "-1";
                }
            }
            long currentTime = DecimalUtils.parseLongSafe(time);
            // Cached bar earlier than the fetched start: the fetched bars go right after it, e.g.
            // fetched bars starting at 103 against cached [100,101,102] are inserted at index 3.
            if (beginTime > currentTime) {
                index = i + 1;
                cachedBars.addAll(index, fetchedBars);
                break;
            }
            // Same key: the fetched bars go in front of the cached bar, which the cut below then
            // drops along with anything newer.
            if (beginTime == currentTime) {
                index = i;
                cachedBars.addAll(index, fetchedBars);
                break;
            }
        }
        // index plus the fetched count ends just after the last fetched bar, so any cached bars
        // that followed are dropped; in the example, 2 plus 2 gives [100,101,102f,103f].
        merged.addAll(cachedBars.subList(0, index + fetchedBars.size()));
        return merged;
    }

    /**
     * True only for 1..300 inclusive; 0, negatives and 301 make callers fall back to 300.
     */
    public final boolean isInRange(int barCount) {
        if (barCount > 0 && barCount <= 300) {
            return true;
        }
        return false;
    }
}
