package app.quote.kline;

import android.text.TextUtils;

import app.cache2.FqItemCache;
import app.cache2.GbItemCache;
import app.callback.OhlcFqResponse;
import app.callback.ResponseListener2;
import app.format.DensityUtil;
import app.quote.request.FqQueryService;

import com.drateto.core.OHLCItem;
import com.drateto.core.QuoteItem;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * K线服务类
 *
 */

public class KlineBuilder {

    /**
     * 根据实时行情构建最新的 OHLC 集合并与服务端数据合并。
     *
     * <p>把当前 {@link QuoteItem} 映射成一条 {@link OHLCItem}，
     * 然后按照日/周/月/年维度分别完成"追加新条"或"原地替换最后一条"的决策。
     * 服务端数据缺少 fqItems 或 gbItems 时，先发起复权请求，由回调继续处理。
     *
     * @param quoteItem 最新的行情快照
     * @param listener  结果回调
     */
    public static void buildOhlc(QuoteItem quoteItem, OhlcFqResponse serverData, String klineType,
                                 int klineRight, ResponseListener2 listener) {
        OHLCItem newOHLCItem = null;
        boolean reusedServerBar = false;
        OhlcFqResponse data = new OhlcFqResponse();
        // Copy the server list so appending or replacing the last bar never changes
        // serverData.ohlcItems; the elements themselves are still shared.
        data.ohlcItems = new CopyOnWriteArrayList<>(serverData.ohlcItems);
        try {
            newOHLCItem = new OHLCItem();
            // f0 is split at index 8: a gets characters 0-7 and m gets the rest. A null or shorter
            // f0 throws, and the catch below falls back to the last server bar.
            newOHLCItem.a = quoteItem.datetime.substring(0, 8);
            newOHLCItem.b = quoteItem.openPrice;
            newOHLCItem.c = quoteItem.highPrice;
            newOHLCItem.d = quoteItem.lowPrice;
            newOHLCItem.e = quoteItem.lastPrice;
            newOHLCItem.j = pickLabel(quoteItem);
            newOHLCItem.r = quoteItem.afterHoursVolume;
            newOHLCItem.s = quoteItem.afterHoursAmount;
            newOHLCItem.o = quoteItem.iopv;
            newOHLCItem.m = quoteItem.datetime.substring(8);

            boolean hasQutoeItem = false;
            if (!TextUtils.isEmpty(quoteItem.volume)
                    && !"\u4e00".equals(quoteItem.volume)) {
                hasQutoeItem = true;
            }

            // f and u are only taken from the quote when l0 has a value; otherwise both are "0".
            newOHLCItem.f = hasQutoeItem ? quoteItem.volume : "0";
            newOHLCItem.u = hasQutoeItem ? quoteItem.G : "0";

            newOHLCItem.l = TextUtils.isEmpty(quoteItem.amount) ? "0" : quoteItem.amount;

            // If any of b, c, d or e is missing, reuse the last server bar. That object is also
            // the last element of data.ohlcItems, so later writes to newOHLCItem change it in
            // place.
            if (allNonEmpty(newOHLCItem.b, newOHLCItem.c, newOHLCItem.d, newOHLCItem.e) == false
                    && (serverData.ohlcItems != null)
                    && (serverData.ohlcItems.size() > 0)) {
                newOHLCItem = serverData.ohlcItems.get(serverData.ohlcItems.size() - 1);
                reusedServerBar = true;
            }

        } catch (Exception e) {
            if ((serverData.ohlcItems != null)
                    && (serverData.ohlcItems.size() > 0)) {
                newOHLCItem = serverData.ohlcItems.get(serverData.ohlcItems.size() - 1);
                reusedServerBar = true;
            } else {
                newOHLCItem = null;
            }
        }

        // Both caches are keyed by quoteItem.a. Missing entries leave fqItems or gbItems null.
        data.fqItems = FqItemCache.getInstance().fqCache.get(quoteItem.a);
        if (GbItemCache.instance == null) {
            GbItemCache.instance = new GbItemCache();
        }
        data.gbItems = GbItemCache.instance.gbCache.get(quoteItem.a);

        // This tests serverData and the cached values just read. If newOHLCItem is null, nothing
        // here calls listener.
        if (serverData.fqItems == null || serverData.gbItems == null
                || data.fqItems == null || data.gbItems == null) {
            if (newOHLCItem != null) {
                FqQueryService fqServer = new FqQueryService();
                fqServer.requestFq(quoteItem.a, new QuoteDataCallback(newOHLCItem,
                        klineType, klineRight, quoteItem, data, listener));
            }
            return;
        }

        OHLCItem fqOHLCItem = newOHLCItem;
        // Adjustment applies only to non-minute periods with klineRight 1. Otherwise fqOHLCItem is
        // the same object as newOHLCItem.
        if (!DensityUtil.isMinutePeriod(klineType) && klineRight == 1) {
            fqOHLCItem = DensityUtil.adjustByFq(newOHLCItem, data.fqItems, quoteItem);
        }
        // This runs after adjustment, so it reaches fqOHLCItem only when both names point to one
        // object.
        if (StockUtils.isHkStock(quoteItem.a, quoteItem.d)
                && newOHLCItem != null && !reusedServerBar) {
            newOHLCItem.f = "0";
        }
        appendOhlc(data.ohlcItems, klineType, quoteItem, fqOHLCItem);

        listener.onSuccess(data);
    }

    /**
     * Mutates and returns left. It takes right's b and j, keeps the higher c and the lower d, and
     * leaves a and e as they were. Example: left.c "10.5", right.c "11" gives "11".
     */
    public static OHLCItem mergeOhlc(OHLCItem left, OHLCItem right, boolean isMergeToday) {
        left.b = right.b;
        if (DecimalUtils.parseFloatSafe(right.c) > DecimalUtils.parseFloatSafe(left.c)) {
            left.c = right.c;
        }
        if (DecimalUtils.parseFloatSafe(right.d) < DecimalUtils.parseFloatSafe(left.d)) {
            left.d = right.d;
        }
        left.j = right.j;
        // Only period merges add up f, u, l, r and s. Example: l "100" plus "250" gives "350". u
        // and r are summed the same way as f.
        if (isMergeToday) {
            left.f = DecimalUtils.Add(right.f, left.f);
            left.u = DecimalUtils.Add(right.u, left.u);
            long lLeft = DecimalUtils.parseLongSafe(right.l);
            long lRight = DecimalUtils.parseLongSafe(left.l);
            lRight = lLeft + lRight;
            left.l = "" + lRight;

            left.r = DecimalUtils.Add(right.r, left.r);

            lLeft = DecimalUtils.parseLongSafe(right.s);
            lRight = DecimalUtils.parseLongSafe(left.s);
            lRight = lLeft + lRight;
            left.s = "" + lRight;
        }
        return left;
    }

    /**
     * 期权或期货代码取 a1 字段，其余取 f 字段
     */
    public static String pickLabel(QuoteItem quoteItem) {
        if (StockUtils.isOptionSecurity(quoteItem.a, quoteItem.d)
                || StockUtils.isFuturesCode2(quoteItem.a)) {
            return quoteItem.presetPrice;
        } else {
            return quoteItem.preClosePrice;
        }
    }

    /**
     * Minute periods and any unlisted klineType never change the list. An empty list always gets
     * the new bar.
     */
    public static void appendOhlc(CopyOnWriteArrayList<OHLCItem> ohlcItems,
                                  String klineType, QuoteItem quoteItem, OHLCItem newOHLCItem) {
        if (DensityUtil.isMinutePeriod(klineType)) {
            return;
        }
        boolean isLegal = quoteItem != null
                && !TextUtils.isEmpty(quoteItem.a)
                && (quoteItem.datetime != null)
                && (ohlcItems != null)
                && (newOHLCItem != null)
                && (newOHLCItem.a != null);
        // A bar missing any of b, c, d or e is never appended or merged.
        if (!isLegal || allNonEmpty(newOHLCItem.b, newOHLCItem.c, newOHLCItem.d, newOHLCItem.e) == false) {
            return;
        }

        if (ohlcItems.size() > 0) {
            OHLCItem latestItem = ohlcItems.get(ohlcItems.size() - 1);
            switch (klineType) {
                case "dayk": {
                    // Replace today's bar only when f or r has grown. Without the sums, the
                    // volume-like fields keep the newer values.
                    boolean option1 = newOHLCItem.f != null
                            && latestItem.f != null && !"\u4e00".equals(newOHLCItem.f)
                            && !"\u4e00".equals(latestItem.f)
                            && (DecimalUtils.parseFloatSafe(newOHLCItem.f)
                            > DecimalUtils.parseFloatSafe(latestItem.f));

                    boolean option2 = newOHLCItem.r != null
                            && latestItem.r != null && !"\u4e00".equals(newOHLCItem.r)
                            && !"\u4e00".equals(latestItem.r)
                            && (DecimalUtils.parseFloatSafe(newOHLCItem.r)
                            > DecimalUtils.parseFloatSafe(latestItem.r));
                    long serverTime = DecimalUtils.parseLongSafe(newOHLCItem.a);
                    long latestTime = DecimalUtils.parseLongSafe(latestItem.a);
                    // The same key is never appended twice. An older key is ignored.
                    if (serverTime == latestTime) {
                        if (option1 || option2) {
                            ohlcItems.set(ohlcItems.size() - 1,
                                    mergeOhlc(newOHLCItem, latestItem, false));
                            return;
                        } else {
                            return;
                        }
                    }
                    if (serverTime <= latestTime) {
                        return;
                    }
                    break;
                }

                case "weekk": {
                    long serverTime = DecimalUtils.parseLongSafe(newOHLCItem.a);
                    long latestTime = DecimalUtils.parseLongSafe(latestItem.a);
                    // An older or equal key is ignored. A newer key in the same week replaces the
                    // last bar, summing the fields; otherwise a new bar is appended.
                    if (serverTime <= latestTime) {
                        return;
                    }
                    /*
                     当周已有条数时合并当周
                     */
                    if (DateUtils2.isSameWeek(newOHLCItem.a, latestItem.a)) {
                        ohlcItems.set(ohlcItems.size() - 1,
                                mergeOhlc(newOHLCItem, latestItem, true));
                        return;
                    }
                    break;
                }

                case "monthk": {
                    long serverTime = DecimalUtils.parseLongSafe(newOHLCItem.a);
                    long latestTime = DecimalUtils.parseLongSafe(latestItem.a);
                    if (serverTime <= latestTime) {
                        return;
                    }
                    /*
                     当月已有条数时合并当月
                     */
                    if (DateUtils2.isSameMonth(newOHLCItem.a, latestItem.a)) {
                        ohlcItems.set(ohlcItems.size() - 1,
                                mergeOhlc(newOHLCItem, latestItem, true));
                        return;
                    }
                    break;
                }

                case "yeark": {
                    long serverTime = DecimalUtils.parseLongSafe(newOHLCItem.a);
                    long latestTime = DecimalUtils.parseLongSafe(latestItem.a);
                    if (serverTime <= latestTime) {
                        return;
                    }
                    /*
                     当年已有条数时合并当年
                     */
                    if (DateUtils2.isSameYear(newOHLCItem.a, latestItem.a)) {
                        ohlcItems.set(ohlcItems.size() - 1,
                                mergeOhlc(newOHLCItem, latestItem, true));
                        return;
                    }
                    break;
                }

                default:
                    return;
            }
        }
        ohlcItems.add(newOHLCItem);
    }

    /**
     * Returns true when no arguments are given.
     */
    public static boolean allNonEmpty(String... args) {
        for (String arg : args) {
            if (TextUtils.isEmpty(arg) || "\u4e00".equals(arg)) {
                return false;
            }
        }
        return true;
    }
}
