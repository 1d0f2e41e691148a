package app.dravotec.ui;

/**
 * The "综合" tab of the market page.
 */
public class OverallFragment extends MarketMenuPage {
    public OverallFragment() {
        super("综合");
    }
}
