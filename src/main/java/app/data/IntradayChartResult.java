package app.data;

import app.quote.core.model.IntradayChartItem;

import java.util.List;

/**
 * The cached intraday ticks of one code, as TickCache hands them to the tick push listeners.
 */
public class IntradayChartResult {
    public String code;
    public List<IntradayChartItem> items;
    public String symbol;

    public void setData(String code, List<IntradayChartItem> items, String symbol) {
        this.code = code;
        this.items = items;
        this.symbol = symbol;
    }
}
