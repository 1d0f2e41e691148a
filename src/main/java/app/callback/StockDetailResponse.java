/*
 * Response payload pairing a symbol with an IntradayChartItem list.
 */
package app.callback;

import app.quote.core.model.IntradayChartItem;

import java.util.List;

public class StockDetailResponse extends BaseResponse {
    public String symbol;
    public List<IntradayChartItem> items;
}
