package core.app.main.ui.trade.screen.margin;

import app.trade.stockview.EntrustFragment;

/**
 * RefinancingActivity's trade tab: the credit order page (EntrustFragment), which buys when no
 * "type" is given, as the credit trade screen's buy tab does.
 */
public class MarginTradeFragment extends EntrustFragment {
}
