/*
 * Parses a separator-joined list of JSON tick records into OneDayChartItem entries and returns
 * them as a StockListResponse. The symbol and param given at construction drive the price and
 * volume scaling. Transport errors go to the owning TickRequestHandler. Every segment is added
 * even when a JSONException stops its parsing partway, so the list length matches the segment
 * count.
 */
package app.quote.request;

import android.text.TextUtils;

import app.callback.ResponseListener2;
import app.callback.StockListResponse;
import app.dns.hosts.Message2;
import app.dns.hosts.ResultCallback;
import app.quote.core.model.OneDayChartItem;
import app.quote.model.error.ErrorInfo;
import app.quote.kline.DecimalUtils;
import app.quote.parse.SeparatorConstants;

import com.drateto.util.Base93;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TickParseCallback extends ResultCallback
{
  /**
   * Receives transport errors in handleResult.
   */
  public final TickRequestHandler requestHandler;
  public final String symbol;
  /**
   * Passed as the chart type to the DecimalUtils scaling calls.
   */
  public final String param;
  public final ResponseListener2 callback;
  
  public TickParseCallback(TickRequestHandler requestHandler, String symbol, String param, ResponseListener2 callback)
  {
    this.requestHandler = requestHandler;
    this.symbol = symbol;
    this.param = param;
    this.callback = callback;
  }
  
  @Override
  public void onMessage(Message2 message)
  {
    String json = message.market;
    
    String stockCode = this.symbol;
    String legend = this.param;
    
    StockListResponse info = new StockListResponse();
    // A null or empty payload yields a response whose stocks list is left unset.
    if (!TextUtils.isEmpty(json))
    {
      String[] stocks = json.split(SeparatorConstants.SEPARATOR_3);
      {
        int flen = stocks.length;
        if (flen > 0)
        {
          info.stocks = new ArrayList();
          for (int i = 0; i < flen; i++)
          {
            OneDayChartItem stock = new OneDayChartItem();
            try
            {
              JSONObject jsonObject = new JSONObject(stocks[i]);
              
              // The ten steps read keys f, t, q and p at indexes 0 to 3, i at index 5, and bn, on,
              // bq and oq at 6 to 9; index 4 reads nothing.
              int length = 10;
              for (int j = 0; j < length; j++)
              {
                String key = null;
                if (j == 3)
                {
                  key = jsonObject.optString("p");
                  stock.price = DecimalUtils.DoPrecision(Base93.getDecodeNumber(key), stockCode, legend);
                }
                else if (j == 1)
                {
                  key = jsonObject.optString("t");
                  
                  // Long.parseLong throws NumberFormatException on a non-numeric decoded time, and
                  // that is not caught here, so the whole callback ends without calling onSuccess.
                  stock.time = String.format("%08d", Long.parseLong(Base93.getDecodeNumber(key)));
                }
                else if (j == 0)
                {
                  key = jsonObject.optString("f");
                  stock.setDate(key);
                }
                else if (j == 2)
                {
                  key = jsonObject.optString("q");
                  stock.amount = DecimalUtils.divideByVolumeUnit(Base93.getDecodeNumber(key), stockCode, legend);
                }
                else if (j == 5)
                {
                  key = jsonObject.optString("i");
                  
                  // extra is the Base93-decoded "i" value taken whole, not split on "|".
                  stock.extra = Base93.getDecodeNumber(key);
                }
                else if (j == 6)
                {
                  key = jsonObject.optString("bn");
                  
                  key = Base93.getDecodeNumber(key);
                }
                else if (j == 7)
                {
                  key = jsonObject.optString("on");
                  
                  key = Base93.getDecodeNumber(key);
                }
                else if (j == 8)
                {
                  key = jsonObject.optString("bq");
                  key = Base93.getDecodeNumber(key);
                  
                  key = DecimalUtils.divideByVolumeUnit(key, stockCode, legend);
                }
                else if (j == 9)
                {
                  key = jsonObject.optString("oq");
                  
                  key = Base93.getDecodeNumber(key);
                  
                  key = DecimalUtils.divideByVolumeUnit(key, stockCode, legend);
                }
              }
            }
            catch (JSONException e) {}
            info.stocks.add(stock);
          }
        }
      }
    }
    ConcurrentHashMap<String, String> property = message.properties;
    String cid = null;
    if (property != null) {
      cid = property.get("params");
    }
    // The callback must be non-null, since it is called without a check.
    this.callback.onSuccess(info);
  }
  
  @Override
  public void handleResult(ErrorInfo result)
  {
    this.requestHandler.deliver(this.callback, result);
  }
}
