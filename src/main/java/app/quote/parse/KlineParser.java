/*
 * Builds one intraday minute series from an encoded response. parseKlineResponse decodes a
 * timestamp symbol into the result and reads an open price and a last price from the second
 * segment of the market payload. It turns the first segment into OHLCItem records and hands them
 * to mergeKlines. mergeKlines combines them with the list cached in DorteTra under the cache key,
 * stores the merged list back, and then calls fillMissingPeriods. fillMissingPeriods pads every
 * missing minute between the session start and the data's latest time. getTimeRange supplies that
 * start and end as HHmm integers from the code's trading session.
 */
package app.quote.parse;

import android.text.TextUtils;

import app.trade.args.CommonHelper;
import app.cache2.TradingHours;
import app.cache2.TradingSession;
import app.quote.net.line.OHLCResult;
import app.dortetra.DorteTra;
import app.dns.hosts.Message2;
import app.quote.kline.DecimalUtils;

import com.drateto.core.OHLCItem;
import com.drateto.util.Base93;

import java.util.concurrent.CopyOnWriteArrayList;

public class KlineParser {
    /**
     * Positional names for the minimal record: value 0 is read as the volume and value 1 as the
     * datetime. Any further values are ignored.
     */
    public static String[] fieldNames = new String[] {"tradeVolume", "datetime"};

    /**
     * 合并本次拿到的k线资料和cache中的k线资料
     *
     * @param cacheKeyPrefix 当前k线快取键前缀
     * @param rawKline 本次回来的k线
     */
    public static void mergeKlines(OHLCResult ohlcResult, CopyOnWriteArrayList<OHLCItem> rawKline, String code, String period, String cacheKeyPrefix, String oPrice, String lastPx) {
        CopyOnWriteArrayList<OHLCItem> cacheData = DorteTra.getInstance().getList(cacheKeyPrefix);
        // cache与本次资料不是同一天时清除cache
        if (cacheData != null && !cacheData.isEmpty()) {
            OHLCItem lastItem = cacheData.get(cacheData.size() - 1);
            // The first eight characters of the symbol and of a date are compared as the day. A
            // cache from another day is removed and ignored. This requires the symbol and the
            // cached date to have at least eight characters.
            if (!(ohlcResult.symbol.substring(0, 8).equals(lastItem.date.substring(0, 8)))) {
                DorteTra.getInstance().remove(cacheKeyPrefix);
                cacheData = null;
            }
        }
        // 有cache时
        if (cacheData != null && cacheData.size() > 0) {
            if (!(rawKline == null || rawKline.size() == 0)) {
                OHLCItem itemCache = cacheData.size() > 0 ? cacheData.get(cacheData.size() - 1) : null;
                // The cache's last time is captured once, before the loop. Each new item is
                // compared against that fixed value. For example, with a cached last time of 931
                // and new items 931 and 932, 931 replaces the last cached item and 932 is
                // appended. New items earlier than 931 are dropped.
                long timeCache = DecimalUtils.parseLongSafe(cacheData.size() > 0 && (itemCache != null) ? itemCache.date : "-1");
                for (OHLCItem temp : rawKline) {
                    long timeTemp = DecimalUtils.parseLongSafe(temp.date);
                    if (timeTemp > timeCache) {
                        cacheData.add(temp);
                    } else if (timeTemp == timeCache) {
                        cacheData.set(cacheData.size() - 1, temp);
                    }
                }
                // The result gets its own copy, so later padding does not change the cached list
                // instance.
                ohlcResult.items = new CopyOnWriteArrayList<OHLCItem>(cacheData);
            } else {
                ohlcResult.items = new CopyOnWriteArrayList<OHLCItem>(cacheData);
            }
        } else {
            // Without a usable cache the freshly parsed list is used directly, and it may be null.
            ohlcResult.items = rawKline;
        }
        if (ohlcResult.items != null && !ohlcResult.items.isEmpty()) {
            CopyOnWriteArrayList<OHLCItem> ohlcItems = ohlcResult.items;
            // 计算最大成交量与首笔收盘价（结果未使用）
            float ll = 0;
            float qq = 0;
            for (int i = 0; i < ohlcItems.size(); i++) {
                float ll2 = DecimalUtils.parseFloatSafe(ohlcItems.get(i).volume);
                ll = Math.max(ll, ll2);

            }

            qq = DecimalUtils.parseFloatSafe(ohlcItems.get(0).close);

        }

        int[] timeRange = getTimeRange(code, period);
        if (ohlcResult.items != null) {
            // The cache stores a copy taken before fillMissingPeriods runs, so the synthetic
            // filler minutes are never cached.
            DorteTra.getInstance().put(cacheKeyPrefix, new CopyOnWriteArrayList<OHLCItem>(ohlcResult.items));
        }
        // A failure while padding is swallowed, leaving the merged but unpadded items in the
        // result.
        if (timeRange != null) {
            try {
                fillMissingPeriods(ohlcResult, timeRange[0], timeRange[1], oPrice, lastPx);
            } catch (Exception e) {
            }
        }

    }

    /**
     * Returns {start, end, count} from the first afterTradingRanges pair of the code's trading
     * session. The lookup is tried by code and period first, then by code alone. It returns null
     * when the session, its ranges, or either parsed HHmm value is missing or 0.
     */
    public static int[] getTimeRange(String code, String period) {
        // 获得K线的开始时间和结束时间
        TradingSession tradingSession = CommonHelper.lookupConcatenated(code, period);
        if (tradingSession == null) {
            tradingSession = TradingHours.getTradingSession(code);
        }

        int timeStart, timeEnd;

        if (tradingSession == null || tradingSession.afterTradingRanges == null) {
            timeStart = timeEnd = 0;
        } else {
            timeStart = DecimalUtils.parseIntSafe(tradingSession.afterTradingRanges[0][0]);
            timeEnd = DecimalUtils.parseIntSafe(tradingSession.afterTradingRanges[0][1]);
        }
        int[] timeRange = null;
        if (!(timeStart == 0 || timeEnd == 0)) {
            TradingSession ts2 = CommonHelper.lookupConcatenated(code, period);
            if (ts2 == null) {
                ts2 = TradingHours.getTradingSession(code);
            }

            int st0 = 0, et0 = 0;

            if (!(ts2 == null || ts2.afterTradingRanges == null)) {
                st0 = (DecimalUtils.parseIntSafe(ts2.afterTradingRanges[0][0]));
                et0 = (DecimalUtils.parseIntSafe(ts2.afterTradingRanges[0][1]));
            }

            // Used as the count when the second lookup yields no range.
            int datasizeOfAK = 26;
            if (!(st0 == 0 || et0 == 0)) {
                // HHmm格式相减时每跨一小时多出40，扣除后为分钟数
                int tt0 = et0 - st0;
                int tt1 = et0 / 100 - st0 / 100;
                tt0 = tt0 - tt1 * 40;
                datasizeOfAK = tt0 + 1;

            }

            timeRange = new int[] {
                    timeStart, timeEnd, datasizeOfAK
            };
        }
        return timeRange;
    }

    /**
     * 计算返回后的各类参数，用于组装返回结果的OHLCResult类
     */
    public static OHLCResult parseKlineResponse(
            Message2 controller, String cacheKeyPrefix, String code, String period) {
        OHLCResult ohlcResult = new OHLCResult();
        String oPrice = "0";
        String lastPx = "0";
        // The decoded symbol serves as a timestamp string: its first eight characters are the day,
        // characters 8 to 12 are HHmm, and anything after that is seconds.
        String decodeNumber = Base93.getDecodeNumber(controller.properties.get(""));
        ohlcResult.symbol = decodeNumber;
        int[] timeRange = getTimeRange(code, period);
        // Without a trading range the result carries only the symbol, with no period and no items.
        if (timeRange == null) {
            return ohlcResult;
        }
        // period is set to the minute-point count from getTimeRange, not to the period argument.
        ohlcResult.period = String.valueOf(timeRange[2]);
        if (TextUtils.isEmpty(controller.market)) {
            return ohlcResult;
        }
        String[] klines = controller.market.split(SeparatorConstants.SEPARATOR_4);
        CopyOnWriteArrayList<OHLCItem> rawKline = null;
        if (klines.length != 0) {
            rawKline = new CopyOnWriteArrayList<OHLCItem>();
            //各种资料解析
            String[] parts = klines.length > 1 ? klines[1].split(SeparatorConstants.SEPARATOR_3) : null;
            //获取OriginalPrice和LastPrice

            String[] overData = null;
            if (parts != null && parts.length > 0) {
                overData = parts[0].split(SeparatorConstants.SEPARATOR_2);
            }
            // Each of the two values is applied only if present; otherwise oPrice and lastPx stay
            // "0". DoPrecision is called with code and period as its second and third arguments.
            if (overData != null) {
                if (overData.length > 0) {
                    String decodeNumberOP = Base93.getDecodeNumber(overData[0]);
                    oPrice = DecimalUtils.DoPrecision(decodeNumberOP, code, period);
                }
                if (overData.length > 1) {
                    String decodeNumberLP = Base93.getDecodeNumber(overData[1]);
                    lastPx = DecimalUtils.DoPrecision(decodeNumberLP, code, period);
                }
            }

            //下面为解析k线
            String[] items = klines[0].split(SeparatorConstants.SEPARATOR_3);
            for (String itemString : items) {
                //跳过空的资料
                if (TextUtils.isEmpty(itemString)) {
                    continue;
                }
                String[] values = itemString.split(SeparatorConstants.SEPARATOR_2);
                OHLCItem item = new OHLCItem();
                // Reads at most fieldNames.length values, so a record with a single value sets
                // only the volume.
                int length = values.length >= fieldNames.length ? fieldNames.length : values.length;
                for (int i = 0; i < length; i++) {
                    // Every parsed item is marked t and takes oPrice as close and lastPx as
                    // preClose; only volume and date come from the record itself.
                    item.t = true;
                    item.close = oPrice;
                    item.preClose = lastPx;
                    setItemField(fieldNames[i], values[i], item, code, period);
                }
                rawKline.add(item);
            }
        }
        // 处理数据：根据之前的资料和现在的资料进行合并
        mergeKlines(ohlcResult, rawKline, code, period, cacheKeyPrefix, oPrice, lastPx);
        return ohlcResult;
    }

    /**
     * 填补开始时间到结束时间之间缺失的分钟，以及没資料的时候补上开始和结束的时间点
     */
    public static void fillMissingPeriods(OHLCResult rawData, int startingTime,
                                          int endingTime, String oPrice, String lastPx) {

        // A zero start or end means no session range was found, so the items are left as they are.
        if (startingTime == 0 || endingTime == 0) {
            return;
        }
        int itemEndTime = DecimalUtils.parseIntSafe(rawData.symbol.substring(8, 12));
        // 如果有秒复制的话，此分钟需要加1
        if (rawData.symbol.length() >= 12
                && DecimalUtils.parseIntSafe(rawData
                .symbol.substring(12, rawData.symbol.length())) > 0) {
            itemEndTime += 1;

            if (String.valueOf(itemEndTime).endsWith("60")) {
                itemEndTime += 40;
            }
        }

        // The end is clamped to the data's own latest minute, so the padding never runs past the
        // current time.
        if (itemEndTime <= endingTime) {

            endingTime = itemEndTime;

        }
        if (endingTime < startingTime) {
            return;
        }
        CopyOnWriteArrayList<OHLCItem> items = new CopyOnWriteArrayList<OHLCItem>();
        String ymd = rawData.symbol.substring(0, 8);
        if (rawData.items == null) {
            rawData.items = new CopyOnWriteArrayList<OHLCItem>();
        }
        // With no data at all, only the start point is added, plus the end point if it is later.
        // Both use oPrice and lastPx.
        if (rawData.items.isEmpty()) {
            OHLCItem item = new OHLCItem();
            item.t = true;
            item.date = CommonHelper.concatStringInt(ymd, startingTime);
            QuoteChartParser.resetVolume(item);
            item.close = oPrice;
            item.preClose = lastPx;
            rawData.items.add(item);
            if (endingTime > startingTime) {
                OHLCItem item2 = new OHLCItem();
                item2.t = true;
                item2.date = CommonHelper.concatStringInt(ymd, endingTime);
                QuoteChartParser.resetVolume(item2);
                item2.close = oPrice;
                item2.preClose = lastPx;
                rawData.items.add(item2);
            }
        } else {
            if (!(rawData.items.get(0).date.subSequence(8, 12).equals(String.valueOf(startingTime)))) {
                OHLCItem item0 = new OHLCItem();
                item0.t = true;
                item0.date = CommonHelper.concatStringInt(ymd, startingTime);
                QuoteChartParser.resetVolume(item0);
                item0.close = oPrice;
                item0.preClose = lastPx;

                rawData.items.add(0, item0);

            }

            if (!(rawData.items.get(rawData.items.size() - 1).date.subSequence(8, 12)
                    .equals(String.valueOf(endingTime)))) {
                // A trailing end point copies close and preClose from the current last item, so
                // the line stays flat up to the end.
                OHLCItem item3 = new OHLCItem();
                item3.t = true;
                item3.date = CommonHelper.concatStringInt(ymd, endingTime);
                QuoteChartParser.resetVolume(item3);
                item3.close = rawData.items.get(rawData.items.size() - 1).close;
                item3.preClose = rawData.items.get(rawData.items.size() - 1).preClose;

                rawData.items.add(item3);
            }
        }

        // 遍历时间点
        for (int index = 0; index < rawData.items.size(); ) {
            int preTime = DecimalUtils.parseIntSafe(rawData.items.get(index).date
                    .substring(8, 12));
            // 上分钟和现在的分钟
            int miniGap = preTime - startingTime;
            if (miniGap > 1) {
                // 现在没有填补的分钟数,
                int notSomePreTime = miniGap - 1;
                // Crossing from before 1200 to 1200 or later skips the values 1160 to 1199. For
                // example, start 1155 and item 1203 give 1160 − 1155 − 1 + 3 = 7 fillers: 1156 to
                // 1159, then 1200, 1201 and 1202.
                boolean isNoTime = startingTime < 1200 &&
                        preTime >= 1200;
                if (isNoTime) {
                    notSomePreTime = 1160 - startingTime - 1 + preTime - 1200;
                }

                while (notSomePreTime > 0) {
                    OHLCItem item2 = new OHLCItem();
                    notSomePreTime--;

                    startingTime++;
                    if (startingTime == 1160) {
                        startingTime = 1200;
                    }

                    item2.t = true;
                    item2.date = CommonHelper.concatStringInt(ymd, startingTime);
                    QuoteChartParser.resetVolume(item2);
                    item2.close = rawData.items.get(index).close;
                    item2.preClose = rawData.items.get(index).preClose;
                    items.add(item2);
                }
            }
            items.add(rawData.items.get(index));
            // The next gap is measured from this item's time, even if that time is earlier than
            // the running start.
            startingTime = preTime;
            index++;
        }

        // The padded list replaces the result's items as a new list instance.
        rawData.items = items;
    }

    /**
     * 将值保存到OHLCItem中
     *
     * @param table OHLCItem 对象
     */
    public static void setItemField(String key, String value, OHLCItem table, String code, String period) {
        value = Base93.getDecodeNumber(value);
        switch (key) {
            case "datetime":
                table.date = value;
                break;
            case "tradeVolume":
                //处理k线缩放单位
                table.volume = DecimalUtils.divideByVolumeUnit(value, code, period);
                break;
        }
    }
}
