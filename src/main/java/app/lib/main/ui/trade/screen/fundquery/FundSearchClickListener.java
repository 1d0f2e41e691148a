package app.lib.main.ui.trade.screen.fundquery;

import app.trade.callback.ResultCallback;

import com.android.dazhihui.ui.delegate.screen.fundnew.FundHistorySearch;

/**
 * A fund code typed into the search box, or a fund picked from the results or history, is looked
 * up by code.
 */
public class FundSearchClickListener implements ResultCallback {
    public final FundHistorySearch search;

    public FundSearchClickListener(FundHistorySearch search) {
        this.search = search;
    }

    @Override
    public void onResult(String code) {
        FundHistorySearch.searchFund(search, code);
    }

    @Override
    public void onResults(String name, String code, String openFlag) {
        FundHistorySearch.searchFund(search, code);
    }
}
