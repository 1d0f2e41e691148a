package app.dravotec.ui;

import app.stock.chart.detail.PagedListLoader;

import com.android.dazhihui.ui.model.stock.MarketVo;

/**
 * The money flow tab of the market tabs: the Shanghai/Shenzhen A shares ranked by their net
 * inflow (2990 sort column 17), a page at a time.
 */
public class MoneyFlowFragment extends PagedListLoader {
    /** The flow page its tab asked for (101, 106, 107, 1006). */
    public int pageType;

    public MoneyFlowFragment() {
        marketVo = new MarketVo("沪深A股", false, false, 0);
        sortColumn = 17;
    }
}
