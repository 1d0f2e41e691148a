package app.stock.chart.detail;

/** Shows the search screen's keyboard tip (posted once the keyboard row is laid out). */
public class ShowTipRunnable implements Runnable {
    public final SearchStockFragment fragment;

    public ShowTipRunnable(SearchStockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        SearchStockFragment.showTipPopup(fragment);
    }
}
