package app.dravotec.ui;

/**
 * The "板块" tab of the market page.
 */
public class SectorFragment extends MarketMenuPage {
    public SectorFragment() {
        super("板块");
    }
}
