package app.fund.autoinvest.ui;

/**
 * The ETF fund operation page that ETFFundMenu's tabs and FundFragmentActivity's ETF cases open
 * with "name_Mark" (the operation's label) and "id_Mark" (0 to 9, the operation): the fund order
 * page of this package (account, fund code, amount, the entrust request), which tells apart the
 * operations 0 to 2.
 */
public class FundMenuFragment extends FundEntrustFragment {
}
