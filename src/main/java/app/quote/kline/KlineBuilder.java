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
            // f0 is split at index 8: date gets characters 0-7 and timeOfDay gets the rest. A null
            // or shorter f0 throws, and the catch below falls back to the last server bar.
            newOHLCItem.date = quoteItem.datetime.substring(0, 8);
            newOHLCItem.open = quoteItem.openPrice;
            newOHLCItem.high = quoteItem.highPrice;
            newOHLCItem.low = quoteItem.lowPrice;
            newOHLCItem.close = quoteItem.lastPrice;
            newOHLCItem.preClose = pickLabel(quoteItem);
            newOHLCItem.afterHoursVolume = quoteItem.afterHoursVolume;
            newOHLCItem.afterHoursAmount = quoteItem.afterHoursAmount;
            newOHLCItem.iopvPrice = quoteItem.iopv;
            newOHLCItem.timeOfDay = quoteItem.datetime.substring(8);

            boolean hasQutoeItem = false;
            if (!TextUtils.isEmpty(quoteItem.volume)
                    && !"\u4e00".equals(quoteItem.volume)) {
                hasQutoeItem = true;
            }

            // volume and rawVolume are only taken from the quote when l0 has a value; otherwise
            // both are "0".
            newOHLCItem.volume = hasQutoeItem ? quoteItem.volume : "0";
            newOHLCItem.rawVolume = hasQutoeItem ? quoteItem.rawVolume : "0";

            newOHLCItem.amount = TextUtils.isEmpty(quoteItem.amount) ? "0" : quoteItem.amount;

            // If any of open, high, low or close is missing, reuse the last server bar. That object
            // is also the last element of data.ohlcItems, so later writes to newOHLCItem change it
            // in place.
            if (allNonEmpty(newOHLCItem.open, newOHLCItem.high, newOHLCItem.low, newOHLCItem.close) == false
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

        // Both caches are keyed by quoteItem.symbol. Missing entries leave fqItems or gbItems null.
        data.fqItems = FqItemCache.getInstance().fqCache.get(quoteItem.symbol);
        if (GbItemCache.instance == null) {
            GbItemCache.instance = new GbItemCache();
        }
        data.gbItems = GbItemCache.instance.gbCache.get(quoteItem.symbol);

        // This tests serverData and the cached values just read. If newOHLCItem is null, nothing
        // here calls listener.
        if (serverData.fqItems == null || serverData.gbItems == null
                || data.fqItems == null || data.gbItems == null) {
            if (newOHLCItem != null) {
                FqQueryService fqServer = new FqQueryService();
                fqServer.requestFq(quoteItem.symbol, new QuoteDataCallback(newOHLCItem,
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
        if (StockUtils.isHkStock(quoteItem.symbol, quoteItem.marketCode)
                && newOHLCItem != null && !reusedServerBar) {
            newOHLCItem.volume = "0";
        }
        appendOhlc(data.ohlcItems, klineType, quoteItem, fqOHLCItem);

        listener.onSuccess(data);
    }

    /**
     * Mutates and returns left. It takes right's open and preClose, keeps the higher high and the
     * lower low, and leaves date and close as they were. Example: left.high "10.5", right.high "11"
     * gives "11".
     */
    public static OHLCItem mergeOhlc(OHLCItem left, OHLCItem right, boolean isMergeToday) {
        left.open = right.open;
        if (DecimalUtils.parseFloatSafe(right.high) > DecimalUtils.parseFloatSafe(left.high)) {
            left.high = right.high;
        }
        if (DecimalUtils.parseFloatSafe(right.low) < DecimalUtils.parseFloatSafe(left.low)) {
            left.low = right.low;
        }
        left.preClose = right.preClose;
        // Only period merges add up volume, rawVolume, amount, afterHoursVolume and
        // afterHoursAmount. Example: amount "100" plus "250" gives "350". rawVolume and
        // afterHoursVolume are summed the same way as volume.
        if (isMergeToday) {
            left.volume = DecimalUtils.Add(right.volume, left.volume);
            left.rawVolume = DecimalUtils.Add(right.rawVolume, left.rawVolume);
            long lLeft = DecimalUtils.parseLongSafe(right.amount);
            long lRight = DecimalUtils.parseLongSafe(left.amount);
            lRight = lLeft + lRight;
            left.amount = "" + lRight;

            left.afterHoursVolume = DecimalUtils.Add(right.afterHoursVolume, left.afterHoursVolume);

            lLeft = DecimalUtils.parseLongSafe(right.afterHoursAmount);
            lRight = DecimalUtils.parseLongSafe(left.afterHoursAmount);
            lRight = lLeft + lRight;
            left.afterHoursAmount = "" + lRight;
        }
        return left;
    }

    /**
     * 期权或期货代码取 a1 字段，其余取 f 字段
     */
    public static String pickLabel(QuoteItem quoteItem) {
        if (StockUtils.isOptionSecurity(quoteItem.symbol, quoteItem.marketCode)
                || StockUtils.isFuturesCode2(quoteItem.symbol)) {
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
                && !TextUtils.isEmpty(quoteItem.symbol)
                && (quoteItem.datetime != null)
                && (ohlcItems != null)
                && (newOHLCItem != null)
                && (newOHLCItem.date != null);
        // A bar missing any of open, high, low or close is never appended or merged.
        if (!isLegal || allNonEmpty(newOHLCItem.open, newOHLCItem.high, newOHLCItem.low, newOHLCItem.close) == false) {
            return;
        }

        if (ohlcItems.size() > 0) {
            OHLCItem latestItem = ohlcItems.get(ohlcItems.size() - 1);
            switch (klineType) {
                case "dayk": {
                    // Replace today's bar only when volume or afterHoursVolume has grown. Without the
                    // sums, the volume-like fields keep the newer values.
                    boolean option1 = newOHLCItem.volume != null
                            && latestItem.volume != null && !"\u4e00".equals(newOHLCItem.volume)
                            && !"\u4e00".equals(latestItem.volume)
                            && (DecimalUtils.parseFloatSafe(newOHLCItem.volume)
                            > DecimalUtils.parseFloatSafe(latestItem.volume));

                    boolean option2 = newOHLCItem.afterHoursVolume != null
                            && latestItem.afterHoursVolume != null && !"\u4e00".equals(newOHLCItem.afterHoursVolume)
                            && !"\u4e00".equals(latestItem.afterHoursVolume)
                            && (DecimalUtils.parseFloatSafe(newOHLCItem.afterHoursVolume)
                            > DecimalUtils.parseFloatSafe(latestItem.afterHoursVolume));
                    long serverTime = DecimalUtils.parseLongSafe(newOHLCItem.date);
                    long latestTime = DecimalUtils.parseLongSafe(latestItem.date);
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
                    long serverTime = DecimalUtils.parseLongSafe(newOHLCItem.date);
                    long latestTime = DecimalUtils.parseLongSafe(latestItem.date);
                    // An older or equal key is ignored. A newer key in the same week replaces the
                    // last bar, summing the fields; otherwise a new bar is appended.
                    if (serverTime <= latestTime) {
                        return;
                    }
                    /*
                     当周已有条数时合并当周
                     */
                    if (DateUtils2.isSameWeek(newOHLCItem.date, latestItem.date)) {
                        ohlcItems.set(ohlcItems.size() - 1,
                                mergeOhlc(newOHLCItem, latestItem, true));
                        return;
                    }
                    break;
                }

                case "monthk": {
                    long serverTime = DecimalUtils.parseLongSafe(newOHLCItem.date);
                    long latestTime = DecimalUtils.parseLongSafe(latestItem.date);
                    if (serverTime <= latestTime) {
                        return;
                    }
                    /*
                     当月已有条数时合并当月
                     */
                    if (DateUtils2.isSameMonth(newOHLCItem.date, latestItem.date)) {
                        ohlcItems.set(ohlcItems.size() - 1,
                                mergeOhlc(newOHLCItem, latestItem, true));
                        return;
                    }
                    break;
                }

                case "yeark": {
                    long serverTime = DecimalUtils.parseLongSafe(newOHLCItem.date);
                    long latestTime = DecimalUtils.parseLongSafe(latestItem.date);
                    if (serverTime <= latestTime) {
                        return;
                    }
                    /*
                     当年已有条数时合并当年
                     */
                    if (DateUtils2.isSameYear(newOHLCItem.date, latestItem.date)) {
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
