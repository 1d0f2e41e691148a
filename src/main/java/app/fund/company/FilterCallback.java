package app.fund.company;

import app.fund.filter.popup.FilterPopupView;

import com.android.dazhihui.ui.delegate.screen.fundnew.FundProductInfoActivity;

/**
 * Ties the filter drawer to the product screen whose list it filters.
 */
public class FilterCallback implements FilterPopupView.FilterCallback {
    public final FundProductInfoActivity activity;

    public FilterCallback(FundProductInfoActivity activity) {
        this.activity = activity;
    }
}
