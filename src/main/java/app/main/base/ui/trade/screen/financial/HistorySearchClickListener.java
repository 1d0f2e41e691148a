package app.main.base.ui.trade.screen.financial;

import app.trade.callback.ResultCallback;

import com.android.dazhihui.ui.delegate.screen.financial.FinancialHistorySearch;

/**
 * A product code typed into the financial search box, or a product picked from the results or
 * history, is looked up by code.
 */
public class HistorySearchClickListener implements ResultCallback {
    public final FinancialHistorySearch search;

    public HistorySearchClickListener(FinancialHistorySearch search) {
        this.search = search;
    }

    @Override
    public void onResult(String code) {
        FinancialHistorySearch.queryProduct(search, code);
    }

    @Override
    public void onResults(String name, String code, String openFlag) {
        FinancialHistorySearch.queryProduct(search, code);
    }
}
