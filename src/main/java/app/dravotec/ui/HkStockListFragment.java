package app.dravotec.ui;

/**
 * The "港股" tab of the market page.
 */
public class HkStockListFragment extends MarketMenuPage {
    public HkStockListFragment() {
        super("港股");
    }
}
