package app.trade.agreement;

import app.ui.theme.BaseStockPage;

/**
 * The base of the portfolio and capital analysis pages: a page its host shows and hides, sending
 * its requests through the page's request adapter.
 */
public class PortfolioBaseFragment extends BaseStockPage {
}
