package app.stock.client.ui.screen.market.list;

import app.dravotec.ui.MarketMenuPage;

/**
 * The "特色" tab of the market page.
 */
public class SpecialFragment extends MarketMenuPage {
    public SpecialFragment() {
        super("特色");
    }
}
