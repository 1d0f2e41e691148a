package app.dravotec.ui;

/**
 * The "沪深" tab of the market page.
 */
public class ShenShenFragment extends MarketMenuPage {
    public ShenShenFragment() {
        super("沪深");
    }
}
