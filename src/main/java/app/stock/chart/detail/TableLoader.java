package app.stock.chart.detail;

/** A table page that asks for its rows a page at a time, from row start on. */
public interface TableLoader {
    void loadPage(int start, boolean showLoading);
}
