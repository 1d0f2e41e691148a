package app.data;

import app.quote.model.DetailItem;

import java.util.List;

/**
 * The detail rows of one code, in order.
 */
public class FiveDayChartResult {
    public String code;
    public List<DetailItem> items;

    public FiveDayChartResult(String code, List<DetailItem> items) {
        this.code = code;
        this.items = items;
    }
}
