/*
 * Response payload holding OneDayChartItem entries in a list named stocks.
 */
package app.callback;

import app.quote.core.model.OneDayChartItem;

import java.util.List;

public class StockListResponse extends BaseResponse {
    public List<OneDayChartItem> stocks;
}
