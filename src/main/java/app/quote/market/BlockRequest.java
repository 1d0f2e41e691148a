/*
 * Requests intraday index lines for a sector ("bk") code, merges the response into bars cached per
 * chart type and code, and hands the result to a listener. requestBlockIndex validates its input,
 * resolves a permission code, and builds a URL whose begin value comes from the size of the cache.
 * The response callback re-reads the cache under the same interned lock key, merges through
 * mergeItems, and reconciles trading dates for one-day and five-day charts. It then writes the
 * bars back before calling onSuccess, while transport errors go through deliver.
 */
package app.quote.market;

import android.text.TextUtils;

import app.cache2.DeviceInfo;
import app.callback.OhlcResponse;
import app.callback.ResponseListener2;
import app.dortetra.DorteTra;
import app.dns.hosts.Message2;
import app.dns.hosts.ResultCallback;
import app.format.DensityUtil;
import app.quote.model.error.ErrorInfo;
import app.permission.MarketCodeResolver;
import app.quote.data.merge.IndexLineParser;
import app.quote.kline.DecimalUtils;
import app.quote.parse.QuoteChartParser;
import app.quote.request.RequestBase;
import app.trade.args.CommonHelper;

import com.drateto.core.OHLCItem;
import com.drateto.core.QuoteItem;

import java.util.concurrent.CopyOnWriteArrayList;

public class BlockRequest extends RequestBase {

	public void requestBlockIndex(final String code, final String type,
			final ResponseListener2 callback) {
	    // If either argument is empty, status -4 is reported and nothing is sent; with a null
	    // callback the method returns silently.
	    if (TextUtils.isEmpty(code) || TextUtils.isEmpty(type)) {
	      if (callback != null) {
	        deliverStatus(callback, -4, "参数有误");
	      }
	      return;
	    }
	    String select = "tradeDay,time,blockIndex,totalTrdVolume,preCloseBlockIndex";

	    final String key = CommonHelper.concatTexts("chart", code);
	    // Locks on the interned "chart"+code string, so request setup and the response handler for
	    // the same code never interleave their cache reads and writes; interning makes equal keys
	    // share one monitor.
	    synchronized (key.intern()) {

	      // 获取缓存中数据个数
	      CopyOnWriteArrayList<OHLCItem> bars = DorteTra.getInstance().getBarsByPeriod(type, code);

	      // Example: 241 cached bars give count 240, the index of the last bar; an absent or empty
	      // cache gives 0.
	      int count = 0;
	      if (bars != null && bars.size() > 0) {
	        count = bars.size() - 1;
	      }
	      // 组织请求数据
	      String permis = null;

	      // A null permission code means status -8, and any exception from the resolver is
	      // reported as -4; in both cases no request is sent.
	      try {
	        MarketCodeResolver resolver = MarketCodeResolver.getInstance();
	        permis = resolver.formatCode(code);
	        if (permis == null) {
	          if (callback != null) {
	            deliverStatus(callback, -8, "抱歉,您无该股票类型权限");
	          }
	          return;

	        }
	      } catch (Exception e) {
	        deliverStatus(callback, -4, "参数有误");
	        return;
	      }
	      ResultCallback resultCallback = new ResultCallback() {
	        @Override
	        public void onMessage(Message2 message) {

	          // The cache is read again inside the lock, so it reflects any writes made after the
	          // request was sent.
	          synchronized (key.intern()) {

	            CopyOnWriteArrayList<OHLCItem> bars =
	                DorteTra.getInstance().getBarsByPeriod(type, code);

	            IndexLineParser parser = new IndexLineParser();
	            String[] fields = {"tradeDay", "time", "blockIndex", "totalTrdVolume",
	                "preCloseBlockIndex"};
	            OhlcResponse info = parser.parseLines(message.market, fields);
	            CopyOnWriteArrayList<OHLCItem> parsedBars= info.ohlcItems;
	            // With a non-empty cache, parsed bars are merged into the cached list itself and
	            // that list becomes the result; otherwise the parsed bars stand alone.
	            if (bars != null && bars.size() > 0) {

	              if (parsedBars != null && parsedBars.size() != 0) {
	                mergeItems(BlockRequest.this, bars, parsedBars);
	              }
	              info.ohlcItems = bars;
	            }


	            info.codes = QuoteChartParser.buildDateSlots("bk", info, type);


	            QuoteItem quoteItem = new QuoteItem();
	            quoteItem.type="bk";
	            DensityUtil.bindQuoteItem(quoteItem, info);

	            // isPut stays true unless the five-day branch below rebuilds the bars for a new
	            // date, in which case the rebuilt list is not written to the cache.
	            boolean isPut=true;

	            if (info.ohlcItems != null && info.ohlcItems.size() > 0) {
	              String quoteData = info.ohlcItems.get(info.ohlcItems.size() - 1).time;
	              // data从后台请求回来的数据
	              String data = info.code;
	              // Compares the first eight characters of the last bar's time with those of
	              // info.code; a string shorter than eight characters skips the whole check.
	              if (!TextUtils.isEmpty(data) && data.length() >= 8) {
	                String dataDate = data.substring(0, 8);
	                if (!TextUtils.isEmpty(quoteData) && quoteData.length() >= 8) {
	                  String quoteDate = quoteData.substring(0, 8);
	                  if (quoteDate.equals(dataDate) == false) { // 本地缓存的日期和后台请求回来的日期不同
	                    // For a one-day chart on a different date, the cached series is cleared
	                    // and the result carries no bars, so putBars later receives null.
	                    if (type.equals("ChartTypeOneDay")) {
	                      DorteTra.getInstance().clearCache("ChartTypeOneDay", code);
	                      info.ohlcItems = null;

	                    } else if (type.equals("ChartTypeFiveDay")) {
	                      // For a five-day chart whose date slots lack the new date, the oldest
	                      // slot is removed, only bars whose date is in a remaining slot are kept,
	                      // and the new date is appended. Example: slots d1..d5 with new date d6
	                      // become d2..d6, and the d1 bars are dropped.
	                      if (info.codes.contains(dataDate) == false) {
	                        isPut =false;
	                        // 多日分时如果缓存中没有数据需要去掉最上一条删除
	                        info.codes.remove(0);
	                        CopyOnWriteArrayList<OHLCItem> fiveDayLc = new CopyOnWriteArrayList<OHLCItem>();
	                        CopyOnWriteArrayList<OHLCItem> items_temp = new CopyOnWriteArrayList<OHLCItem>(info.ohlcItems);
	                        for (int i = 0; i < items_temp.size(); i++) {
	                          if (info.codes.contains((items_temp.get(i).time).substring(0, 8))) {
	                            fiveDayLc.add(items_temp.get(i));
	                          }
	                        }
	                        info.ohlcItems = fiveDayLc;
	                        info.codes.add(dataDate);



	                      }

	                    }


	                  }
	                }
	              }
	            }


	            DensityUtil.fillCodes(null, info);
	            // putBars is skipped only in the five-day rollover case above.
	            info.count = DensityUtil.countItems("bk", null, type);
	            if(isPut) DorteTra.getInstance().putBars(type, code, info.ohlcItems);

	            if (callback != null) {
	              callback.onSuccess(info);
	            }
	          }


	        }

	        @Override
	        public void handleResult(ErrorInfo result) {
	          deliver(callback, result);
	        }
	      };
	      // begin is the cached count read earlier while holding the lock.
	      String identify = buildUrl(code, type, select, count);

	      // Request headers carry the app key prefix, a fixed Symbol value and the resolved
	      // permission code.
	      String[][] property =
	          new String[][] {{"Token", DeviceInfo.appKeyPrefix}, {"Symbol", "getaddvaluelinenew"},
	              {"permis", permis}};

	      String standardCode = MarketCodeResolver.getInstance().toStandardCode(permis);

	      // The request is routed by the standard form of the permission code and tagged "v1".
	      sendRequestWithTag(standardCode, identify, property, resultCallback, "v1");
	    }

	  }

	  /**
	   * 构建url
	   */
	  public final String buildUrl(String symbol, String typeCode, String select, int begin) {

	    // period is 0 for one-day and -4 for five-day; any other chart type also sends 0.
	    int count = 0;
	    if ("ChartTypeOneDay".equals(typeCode)) {
	      count = 0;
	    } else if ("ChartTypeFiveDay".equals(typeCode)) {
	      count = -4;
	    }
	    // The path uses the symbol up to its first dot, so a symbol without a dot makes substring
	    // throw. Example: "123.bk" with begin 240 and a one-day chart gives
	    // /cna/bkline/123?begin=240&end=-1&select=...&period=0.
	    return CommonHelper.newBuilder("/cna/bkline/")
	        .append(symbol.substring(0, symbol.indexOf("."))).append("?begin=").append(begin)
	        .append("&end=").append(-1).append("&select=").append(select).append("&period=")
	        .append(count).toString();
	  }
	  
	  /**
	   * Merges in place: a new bar later than the cached last time is appended, one with the same
	   * time replaces the last bar, and earlier ones are ignored. Example: cached times 0930 and
	   * 0931 with new times 0931 and 0932 replace the 0931 bar and then append 0932.
	   */
	  public static CopyOnWriteArrayList<OHLCItem> mergeItems(BlockRequest blockRequest, CopyOnWriteArrayList<OHLCItem> oldItems, CopyOnWriteArrayList<OHLCItem> newItems) {
		    OHLCItem lastItem = null;
		    if (oldItems.size() > 0) {
		      lastItem = oldItems.get(oldItems.size() - 1);
		    }
		    // An empty list uses -1 as the last time, so every new bar with a non-negative time is
		    // appended.
		    long oldLastTime = DecimalUtils.parseLongSafe(oldItems.size() > 0 && lastItem != null ? lastItem.time : "-1");

		    for (OHLCItem item : newItems) {
		      long curTime = DecimalUtils.parseLongSafe(item.time);
		      if (curTime > oldLastTime) {
		        oldItems.add(item);
		      } else if (curTime == oldLastTime) {
		        oldItems.set(oldItems.size() - 1, item);
		      }

		    }

		    return oldItems;

		  }
}
