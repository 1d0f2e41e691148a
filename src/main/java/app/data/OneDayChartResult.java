package app.data;

import app.quote.core.model.OneDayChartItem;

import java.util.List;

/**
 * The intraday deal ticks of one code, in order.
 */
public class OneDayChartResult {
    public String code;
    public List<OneDayChartItem> items;

    public OneDayChartResult(String code, List<OneDayChartItem> items) {
        this.code = code;
        this.items = items;
    }
}
