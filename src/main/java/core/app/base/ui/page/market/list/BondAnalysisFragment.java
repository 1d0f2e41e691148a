package core.app.base.ui.page.market.list;

import app.stock.chart.detail.MarketListFragment;

/**
 * The convertible bonds' analysis tab: the list of the market its arguments' "market_vo" names,
 * asked for when the page is made.
 */
public class BondAnalysisFragment extends MarketListFragment {
}
