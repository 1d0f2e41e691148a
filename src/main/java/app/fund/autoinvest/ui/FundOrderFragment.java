package app.fund.autoinvest.ui;

import app.fund.company.FundQueryFragment;

/**
 * The fund order query page for app type 30 and broker 8647 (other apps use FundQueryFragment
 * directly): the paged query of the page's category, with the same date range and rows.
 */
public class FundOrderFragment extends FundQueryFragment {
}
