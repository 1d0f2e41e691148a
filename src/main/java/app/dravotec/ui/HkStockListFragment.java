package app.dravotec.ui;

import app.net.protocol.ScreenRequest;

/**
 * The "港股" tab of the market page.
 */
public class HkStockListFragment extends MarketMenuPage {
    public HkStockListFragment() {
        super("港股");
    }

    /** The counts asked of an index (2206) are its exchange's, Shanghai's or Shenzhen's: nothing gives Hong Kong's, so the page asks none. */
    @Override
    public ScreenRequest requestBreadth(String index) {
        return null;
    }
}
