/*
 * Holds the result of a K-line request: the symbol, its period and the parsed bars.
 */
package app.quote.net.line;

import app.callback.BaseResponse;

import com.drateto.core.OHLCItem;

import java.util.concurrent.CopyOnWriteArrayList;

public class OHLCResult extends BaseResponse
{

  public String symbol;
  public String period;
  public CopyOnWriteArrayList<OHLCItem> items;
}
