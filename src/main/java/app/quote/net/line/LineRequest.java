/*
 * Requests K-line data for a quote item, sending the time of the last locally cached bar as the
 * Param header. The parsed OHLCResult is passed to the listener. Permission resolution comes
 * first, and both the cache read and the response parsing lock on the interned item code.
 */
package app.quote.net.line;

import android.text.TextUtils;

import app.cache2.DeviceInfo;
import app.callback.ResponseListener2;
import app.dns.hosts.Message2;
import app.dns.hosts.ResultCallback;
import app.quote.model.error.ErrorInfo;
import app.permission.MarketCodeResolver;
import app.quote.parse.KlineParser;
import app.quote.request.RequestBase;

import com.drateto.core.OHLCItem;
import com.drateto.core.QuoteItem;

import java.util.concurrent.CopyOnWriteArrayList;

public class LineRequest extends RequestBase{

  public void requestLine(final QuoteItem quoteItem, final ResponseListener2 callback) {

    String permis = null;
    MarketCodeResolver resolver = MarketCodeResolver.getInstance();
    permis = resolver.formatCode(quoteItem.code);
    // A null or empty permission code reports status 9999 and sends nothing.
    if (TextUtils.isEmpty(permis)) {

      if (callback != null)
        deliverStatus(callback, 9999, "No Permission");
      return;

    }

    final String code = MarketCodeResolver.getInstance().toStandardCode(permis);

    // 获取本地指针
    String param = null;
    synchronized (quoteItem.code.intern()) {
      String lastTime = null;
      CopyOnWriteArrayList<OHLCItem> bars =
          app.dortetra.DorteTra.getInstance().getList(quoteItem.code);
      if (bars != null && bars.isEmpty() == false) {
        OHLCItem ch = bars.get(bars.size() - 1);
        if (ch != null) {
          lastTime = ch.time;
        }
      }
      // Param stays null when nothing is cached for this code.
      param = lastTime;

      ResultCallback lsn = new ResultCallback() {
        @Override
        public void onMessage(Message2 message) {

          synchronized (quoteItem.code.intern()) {
            // The response is parsed with the item's code, type and period and delivered while
            // still holding the same lock.
            OHLCResult info =
                KlineParser.parseKlineResponse(message, quoteItem.code, quoteItem.type,
                    quoteItem.period);
            if (callback != null)
              callback.onSuccess(info);
          }

        }

        @Override
        public void handleResult(ErrorInfo result) {
          deliver(callback, result);
        }
      };
      String identify = "/linea";
      String[][] property =
          new String[][] {{"Token", DeviceInfo.appKeyPrefix}, {"Symbol", quoteItem.code},
              {"Param", param}, {"permis", permis}};

      // Sent to the fixed /linea path, routed by the standard code and tagged "v4".
      sendRequestWithTag(code, identify, property, lsn, "v4");
    }
  }


}
