package app.dravotec.ui;

/**
 * The "指数" tab of the market page.
 */
public class IndexFragment extends MarketMenuPage {
    public IndexFragment() {
        super("指数");
    }
}
