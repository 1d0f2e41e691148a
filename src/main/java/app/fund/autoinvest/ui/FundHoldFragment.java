package app.fund.autoinvest.ui;

import app.fund.company.FundBaseListFragment;

/**
 * The fund holdings (share query, 11906 unless the screen names its own category), searchable by
 * fund code like the other fund lists.
 */
public class FundHoldFragment extends FundBaseListFragment {

    @Override
    public void readArguments() {
        super.readArguments();
        if (category == 0) {
            category = 11906;
        }
    }
}
