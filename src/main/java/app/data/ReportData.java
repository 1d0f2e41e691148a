package app.data;

import app.quote.core.model.OneDayChartItem;

import java.util.List;

/**
 * The restored ticks of one code, as the tick-restore cache holds them.
 */
public class ReportData {
    public String code;
    public List<OneDayChartItem> items;

    public ReportData(String code, List<OneDayChartItem> items) {
        this.code = code;
        this.items = items;
    }
}
