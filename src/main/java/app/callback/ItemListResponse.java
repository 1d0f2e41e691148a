/*
 * Response payload holding a list of OneDayChartItem entries.
 */
package app.callback;

import app.quote.core.model.OneDayChartItem;

import java.util.List;

public class ItemListResponse extends BaseResponse {
    public List<OneDayChartItem> items;
}
