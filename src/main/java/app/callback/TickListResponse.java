/*
 * Response payload pairing a symbol with an IntradayChartItem tick list.
 */
package app.callback;

import app.quote.core.model.IntradayChartItem;

import java.util.List;

public class TickListResponse extends BaseResponse {
    public List<IntradayChartItem> ticks;
    public String symbol;
}
