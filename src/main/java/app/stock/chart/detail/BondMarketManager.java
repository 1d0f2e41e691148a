package app.stock.chart.detail;

import app.dravotec.ui.BaseMarketFragment;

/**
 * The bond market's pages: the market table remembers the child a bond page shows (BondMarketHelper).
 */
public class BondMarketManager {

    /** A market page of a bond menu market. */
    public static class BondMarketFragment extends BaseMarketFragment {
    }
}
