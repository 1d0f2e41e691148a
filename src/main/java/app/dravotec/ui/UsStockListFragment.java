package app.dravotec.ui;

/**
 * The "美股" tab of the market page.
 */
public class UsStockListFragment extends MarketMenuPage {
    public UsStockListFragment() {
        super("美股");
    }
}
