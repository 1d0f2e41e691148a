/*
 * Fetches tick-by-tick index data for an A-share symbol and turns the separator-joined JSON
 * response into a TickListResponse. requestTickIndex rejects empty, futures and "hk" symbols and
 * checks the derived code against the allowed list. It then resolves a permission code and sends
 * the /tickindex_l2 request with the count as Param. Each response segment becomes one
 * IntradayChartItem, and a segment whose JSON fails to parse is still added with whatever fields
 * were already set.
 */
package app.quote.request;

import android.text.TextUtils;

import app.cache2.DeviceInfo;
import app.callback.ResponseListener2;
import app.callback.TickListResponse;
import app.dns.hosts.Message2;
import app.dns.hosts.ResultCallback;
import app.quote.core.model.IntradayChartItem;
import app.quote.model.error.ErrorInfo;
import app.permission.MarketCodeResolver;
import app.quote.kline.DecimalUtils;
import app.quote.kline.StockUtils;
import app.quote.parse.SeparatorConstants;
import app.trade.args.CommonHelper;

import com.drateto.util.Base93;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TickIndexRequest extends RequestBase{

	public void requestTickIndex(final String symbol, final String count, final String type,
			final ResponseListener2 callback) {
	    if (TextUtils.isEmpty(symbol)) {
	      deliverStatus(callback, -4, "参数有误");
	      return;
	    }

	    StockUtils sutil = null;
	    // Futures codes are refused with status -1005.
	    if (sutil.isFuturesCode(symbol)) {
	      if (callback != null) {
	        deliverStatus(callback, -1005, "该接口不支持期货请求");
	      }
	      return;
	    }

	    // Symbols ending in "hk" are treated as a parameter error.
	    if (symbol.endsWith("hk")) {
	      if (callback != null) {
	        deliverStatus(callback, -4, "参数有误");
	      }
	      return;
	    }

	    CommonHelper hp = null;
	    final String code = hp.substringAfterIndex(symbol, ".", 1);

	    if (sutil.isAshareCode(code, type)) {
	      // A disallowed code sends nothing; the listener hears 9999 only when its market is
	      // enabled, and otherwise gets no callback at all.
	      if (MarketCodeResolver.getInstance().isAllowedCode(code) == false) {
	        // 代码不可用时不发请求, 有市场权限时回调无权限
	        if (MarketCodeResolver.getInstance().isMarketEnabled(code)) {
	          deliverStatus(callback, 9999, "No Permission");
	        }
	        return;
	      }
	    } else {
	      // Codes that are not A-share are a parameter error.
	      deliverStatus(callback, -4, "参数有误");
	      return;
	    }

	    ResultCallback lsn = new ResultCallback() {
	      @Override
	      public void onMessage(Message2 message) {

	        String originCode = hp.substringAfterIndex(symbol.toLowerCase().trim(), ".", 1);

	        String json = message.market;
	        String legend = type;

	        TickListResponse info = new TickListResponse();
	        if (json != null && json.length() > 0) {
	          String[] stocks = json.split(SeparatorConstants.SEPARATOR_3);
	          if (stocks != null && stocks.length > 0) {
	            int flen = stocks.length;
	            info.ticks = new ArrayList<IntradayChartItem>();
	            for (int i = 0; i < flen; i++) {
	              IntradayChartItem stock = new IntradayChartItem();
	              try {
	                JSONObject jsonObject = new JSONObject(stocks[i]);
	                // At most six keys are processed per record, and a record with fewer keys
	                // fills only the fields whose index is below its key count. Example: a record
	                // with four keys sets date, time, amount and price but leaves volume and extra
	                // unset.
	                int length = jsonObject.length();
	                if (length > 6) {
	                  length = 6;
	                }
	                for (int j = 0; j < length; j++) {
	                  String key = null;

	                  // The "i" field is split on "|" into volume and extra; without a "|" both
	                  // stay "0". Example: "120|3" gives volume "120" and extra "3", while "120|"
	                  // leaves a single part, so the second lookup throws, the exception is caught
	                  // and extra stays "0".
	                  String info2 = jsonObject.optString("i");
	                  String extra = "0";
	                  String vol = "0";
	                  if (TextUtils.isEmpty(info2) == false && info2.contains("|")) {
	                    String[] infos = info2.split("\\|");
	                    try {
	                      vol = DecimalUtils.parseLongSafe(infos[0]) + "";
	                    } catch (Exception e) {
	                      vol = "0";
	                    }
	                    try {
	                      extra = DecimalUtils.parseLongSafe(infos[1]) + "";
	                    } catch (Exception e) {
	                    }
	                  }
	                  if (j == 3) {
	                    key = jsonObject.optString("p");
	                    // Price and amount are decoded with Base93 and scaled for originCode and
	                    // the chart type.
	                    stock.price = DecimalUtils.DoPrecision(Base93.getDecodeNumber(key), originCode, legend);
	                  } else if (j == 1) {
	                    key = jsonObject.optString("t");

	                    // The decoded time is zero-padded to eight digits, so 93000 becomes
	                    // "00093000".
	                    stock.time = String.format("%08d", DecimalUtils.parseLongSafe(Base93.getDecodeNumber(key)));
	                  } else if (j == 0) {
	                    key = jsonObject.optString("f");
	                    stock.setDate(key);
	                  } else if (j == 5) {
	                    stock.extra = extra;
	                  } else if (j == 2) {
	                    key = jsonObject.optString("q");
	                    stock.amount = DecimalUtils.divideByVolumeUnit(Base93.getDecodeNumber(key), originCode, legend);
	                  } else if (j == 4) {
	                    stock.volume = vol;
	                  }
	                }

	              } catch (JSONException e) {
	              }
	              info.ticks.add(stock);
	            }
	          }
	        }
	        // When the message carries a "params" property, it becomes the response symbol.
	        ConcurrentHashMap<String, String> property = message.properties;
	        if (property != null) {
	          info.symbol = property.get("params");
	        }
	        callback.onSuccess(info);
	      }

	      @Override
	      public void handleResult(ErrorInfo result) {
	        deliver(callback, result);
	      }
	    };
	    // Permission is resolved only after the checks above; null gives 9999 and an exception
	    // gives -4.
	    String permis = null;

	    try {
	      MarketCodeResolver resolver = MarketCodeResolver.getInstance();
	      permis = resolver.formatCode(symbol);
	      if (permis == null) {

	        if (callback != null) {
	          deliverStatus(callback, 9999, "No Permission");
	        }
	        return;

	      }
	    } catch (Exception e) {
	      deliverStatus(callback, -4, "参数有误");
	      return;
	    }

	    // Headers carry the app key prefix, the original symbol, the requested count as Param, and
	    // the permission code.
	    String[][] property =
	        new String[][] {{"Token", DeviceInfo.appKeyPrefix}, {"Symbol", symbol},
	            {"Param", count}, {"permis", permis}};
	    String identify = "/tickindex_l2";

	    String standardCode = MarketCodeResolver.getInstance().toStandardCode(permis);

	    sendRequestWithTag(standardCode, identify, property, lsn, path);

	  }
}
