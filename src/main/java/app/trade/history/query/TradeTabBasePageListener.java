/*
 * Handles page changes in a TradeTabBaseFragment's pager. Selecting the convertible-bond subscribe
 * tab resets its stored red-dot flag to 0 and refreshes the tab strip. The selected index is then
 * stored in host.currentTab, and the page's fragment is told to show or reload according to its
 * type. Scroll callbacks do nothing.
 */
package app.trade.history.query;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.message.warn.WarnFragment;
import app.fund.dispatch.TradeConstants;
import app.fund.company.DataListFragment;
import app.fund.company.FundCompanyFragment;
import app.trade.packet.TradeManager;
import app.client.core.ui.widget.indicator.navigator.BadgeTitleView;

import com.android.dazhihui.R;

public class TradeTabBasePageListener implements ViewPager.OnPageChangeListener {

    public final TradeTabBaseFragment host;

    public TradeTabBasePageListener(TradeTabBaseFragment host) {
        this.host = host;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (host.navAdapter != null) {
            // The tab is matched by its label text, so the check follows the string resource
            // rather than a fixed position.
            if (host.getTitles()[position].equals(host.getResources().getString(R.string.ConvertibleBondMenu_KZZSG))) {
                if (host.navAdapter.getTitleView(host.getContext(), position) instanceof BadgeTitleView) {
                    ((BadgeTitleView) host.navAdapter.getTitleView(host.getContext(), position)).setBadgeView(null);
                }
                // With the flag at 0, the nav adapter no longer installs the badge callback when
                // notifyChanged rebuilds the titles.
                TradeManager.saveValue(TradeManager.accountPrefix + "", TradeConstants.DOT_FLAG_KEY, "0");
                host.navAdapter.observable.notifyChanged();
            }
        }

        host.currentTab = position;
        Fragment fragment = host.pagerAdapter.getItem(position);
        // LazyLoadFragment subclasses are skipped here because they load themselves through their
        // visibility hint.
        if (fragment != null && fragment instanceof TradeBaseTableFragment && !(fragment instanceof LazyLoadFragment)) {
            ((TradeBaseTableFragment) fragment).show();
        }
        // These list fragments request their data again on every selection, not just the first.
        if (fragment != null && fragment instanceof DataListFragment)
            ((DataListFragment) fragment).requestList(true);
        if (fragment != null && fragment instanceof FundCompanyFragment)
            ((FundCompanyFragment) fragment).requestList(true);
        if (fragment != null && fragment instanceof WarnFragment)
            ((WarnFragment) fragment).show();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
