/*
 * Loads new-stock subscription data from the trade server and reports it to a LoadingCallback.
 * loadNewStocks builds a "22076" query, stores the requested type on the request, sends it through
 * the inner RequestAdapter and shows loading. The adapter's callbacks hide loading and forward to
 * this loader only while a current activity exists and isn't finishing. handleResponse tells list
 * and single-stock responses apart by identity against queryRequest and detailRequest, turns rows
 * into PribeRaNewStock objects with parseStock, and calls onStocksLoaded, onStockLoaded or
 * onEmpty.
 */
package app.pribera.trade;

import android.text.TextUtils;

import app.net.protocol.Requestable;
import app.net.protocol.RequestListener;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.push.AppContext;
import app.trade.args.CommonHelper;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.delegate.domain.PribeRaNewStock;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.List;

public class PribeRaStockLoader
  implements RequestListener, IRequestAdapterListener
{
  /**
   * Latest list query; each loadNewStocks call replaces it, so a response to an earlier query no
   * longer matches and is dropped.
   */
  public ValidationRequest queryRequest;
  /**
   * Compared by identity in handleResponse; a matching response yields a single stock from row 0.
   */
  public ValidationRequest detailRequest;
  /**
   * May be null, as every use checks for it. Its type must fit the response kind, because
   * handleResponse casts it to StockListCallback or NewStockCallback and a mismatch throws
   * ClassCastException.
   */
  public LoadingCallback listener;
  /**
   * Each callback hides loading and then hands over to this loader, but only when AppContext has a
   * current activity that isn't finishing; otherwise the event is dropped and the loading
   * indicator is left as it is.
   */
  public RequestAdapter adapter = new RequestAdapter()
  {
    @Override
    public void handleResponseEx(Requestable request, Response response) {
      if ((AppContext.getInstance().getCurrentActivity() != null) && (!AppContext.getInstance().getCurrentActivity().isFinishing())) {
        if (PribeRaStockLoader.this.listener != null) {
          PribeRaStockLoader.this.listener.hideLoading();
        }
        PribeRaStockLoader.this.handleResponse(request, response);
      }
    }

    // Timeouts end like responses: hide loading, then delegate.
    @Override
    public void handleTimeoutEx(Requestable request) {
      if ((AppContext.getInstance().getCurrentActivity() != null) && (!AppContext.getInstance().getCurrentActivity().isFinishing())) {
        if (PribeRaStockLoader.this.listener != null) {
          PribeRaStockLoader.this.listener.hideLoading();
        }
        PribeRaStockLoader.this.handleTimeout(request);
      }
    }

    // Network errors follow the same path, passing the exception on.
    @Override
    public void netExceptionEx(Requestable request, Exception e) {
      if ((AppContext.getInstance().getCurrentActivity() != null) && (!AppContext.getInstance().getCurrentActivity().isFinishing())) {
        if (PribeRaStockLoader.this.listener != null) {
          PribeRaStockLoader.this.listener.hideLoading();
        }
        PribeRaStockLoader.this.netException(request, e);
      }
    }
  };

  /**
   * type 4097 sends transfer status "2" in field 6292; any other value sends "1". For example
   * loadNewStocks(4097) asks for status "2" and later tags every parsed stock with "2".
   */
  public void loadNewStocks(int type)
  {
    // When not logged in, no request is sent and showLoading is never called.
    if (!TradeManager.isLoggedIn()) {
      return;
    }

    RequestPacket request = TradeManager.newRequest("22076");
    // Fields 1022 and 1023 both take TradeManager.getDefaultValue(0); 1206, 1277 and 1972 are sent
    // empty.
    request.fields.put("1022", TradeManager.getDefaultValue(0));
    request.fields.put("1023", TradeManager.getDefaultValue(0));
    request.fields.put("1206", "");
    request.fields.put("1277", "");
    request.fields.put("1972", "");
    String transferStatus = type == 4097 ? "2" : "1";
    request.fields.put("6292", transferStatus);

    DataPacket[] packets = { new DataPacket(request.build()) };
    this.queryRequest = new ValidationRequest(packets);
    // The requested type travels with the request and is read back in handleResponse
    this.queryRequest.extra = Integer.valueOf(type);
    this.adapter.registRequestListener(this.queryRequest);
    this.adapter.sendRequest(this.queryRequest);

    // Loading is shown only after the request has been handed to the adapter.
    if (this.listener != null)
      this.listener.showLoading();
  }

  @Override
  public void handleResponse(Requestable requestable, Response response)
  {
    // The response must be a ResponsePacket, or this cast fails.
    DataPacket message = ((ResponsePacket)response).message;
    // Messages CommonHelper rejects for the current activity are dropped without any callback.
    if (!CommonHelper.isValidForCurrentActivity(message)) {
      return;
    }
    RequestPacket content = RequestPacket.fromFields(message.payload);
    if (requestable == this.queryRequest) {
      // A failed result calls nothing, not even onEmpty.
      if (content.isSuccess()) {
        int count = content.getCount();
        // Reads back the Integer stored as extra by loadNewStocks, used to tag each stock's
        // transfer status.
        int type = ((Integer)requestable.getExtra()).intValue();
        // A count of zero or less reports onEmpty instead of an empty list.
        if (count > 0) {
          List stocks = new ArrayList();
          for (int i = 0; i < count; i++) {
            stocks.add(parseStock(content, i, type));
          }
          if (this.listener != null)
            ((StockListCallback)this.listener).onStocksLoaded(stocks);
        }
        else if (this.listener != null) {
          this.listener.onEmpty();
        }
      }
    } else if ((requestable == this.detailRequest) && 
      (content.isSuccess())) {
      // Only row 0 is parsed, even when count is above 1.
      int count = content.getCount();
      int type = ((Integer)requestable.getExtra()).intValue();
      if (count > 0) {
        PribeRaNewStock stock = parseStock(content, 0, type);
        if (this.listener != null)
          ((NewStockCallback)this.listener).onStockLoaded(stock);
      }
      else if (this.listener != null)
        this.listener.onEmpty();
    }
  }

  /**
   * Beyond the hideLoading the adapter already made, a timeout or network error produces no
   * callback.
   */
  @Override
  public void handleTimeout(Requestable request)
  {
  }

  @Override
  public void netException(Requestable request, Exception e)
  {
  }

  /**
   * Request handling is delegated to the inner adapter, so requests sent here get the same
   * activity check and hideLoading behaviour.
   */
  @Override
  public void sendRequest(Requestable request)
  {
    this.adapter.sendRequest(request);
  }

  @Override
  public void setAutoRequest(Requestable request)
  {
    this.adapter.setAutoRequest(request);
  }

  @Override
  public void setAutoRequestPeriod(long period)
  {
    this.adapter.setAutoRequestPeriod(period);
  }

  @Override
  public void registRequestListener(Requestable request)
  {
    this.adapter.registRequestListener(request);
  }

  @Override
  public void removeRequest(Requestable request)
  {
    this.adapter.removeRequest(request);
  }

  /**
   * Maps one response row to a PribeRaNewStock. Missing fields become "", except the code,
   * which goes through Functions.nonNull as is.
   */
  public final PribeRaNewStock parseStock(RequestPacket content, int row, int type) {
    PribeRaNewStock stock = new PribeRaNewStock();
    stock.setStockCode(Functions.nonNull(content.getValue(row, "1036")));
    stock.setStockName(content.getValue(row, "1037") == null ? "" : content.getValue(row, "1037"));
    stock.setPriceCap(content.getValue(row, "2422") == null ? "" : content.getValue(row, "2422"));
    stock.setPriceLimit(content.getValue(row, "2423") == null ? "" : content.getValue(row, "2423"));
    // Purchase cap and limit drop any decimal part: "1500.00" becomes "1500".
    stock.setPurchaseCap(content.getValue(row, "2323") == null ? "" : stripDecimals(content.getValue(row, "2323")));
    stock.setPurchaseLimit(content.getValue(row, "6281") == null ? "" : stripDecimals(content.getValue(row, "6281")));
    stock.setMarket(content.getValue(row, "1021") == null ? "" : content.getValue(row, "1021"));
    stock.setIssueDate(content.getValue(row, "2283") == null ? "" : content.getValue(row, "2283"));
    stock.setEndDate(content.getValue(row, "1023") == null ? "" : content.getValue(row, "1023"));
    stock.setUnit(content.getValue(row, "1383") == null ? "" : content.getValue(row, "1383"));
    // Status comes from the request type, not the row: 4097 gives "2", any other value "1".
    String transferStatus = type == 4097 ? "2" : "1";
    stock.setTransferStatus(transferStatus);
    stock.setTransferType(content.getValue(row, "6293") == null ? "" : content.getValue(row, "6293"));

    // Falls back to the price cap when no purchase price is given
    if (TextUtils.isEmpty(content.getValue(row, "1116")))
      stock.setPurchasePrice(content.getValue(row, "2422") == null ? "" : content.getValue(row, "2422"));
    else {
      // isEmpty already excluded null here, so this branch always stores field 1116 itself.
      stock.setPurchasePrice(content.getValue(row, "1116") == null ? "" : content.getValue(row, "1116"));
    }

    return stock;
  }

  /**
   * Cuts at the first dot without rounding: "12.99" gives "12" and ".5" gives ""; null or a string
   * with no dot is returned unchanged.
   */
  public String stripDecimals(String price)
  {
    if ((price == null) || (price.indexOf(".") == -1)) {
      return price;
    }
    return price.substring(0, price.indexOf("."));
  }

  /**
   * Listener type needed when detailRequest responses arrive.
   */
  public static abstract interface NewStockCallback extends PribeRaStockLoader.LoadingCallback
  {
    public abstract void onStockLoaded(PribeRaNewStock stock);
  }

  /**
   * Listener type needed when queryRequest responses arrive.
   */
  public static abstract interface StockListCallback extends PribeRaStockLoader.LoadingCallback
  {
    public abstract void onStocksLoaded(List<PribeRaNewStock> stocks);
  }

  /**
   * Callbacks shared by both load kinds; hideLoading comes from the adapter on response, timeout
   * and network error while an activity is live.
   */
  public static abstract interface LoadingCallback
  {
    public abstract void hideLoading();

    public abstract void showLoading();

    public abstract void onEmpty();
  }
}
