/*
 * Handles page changes in a TradeTabBaseActivity's pager. Selecting the convertible-bond subscribe
 * tab resets its stored red-dot flag to 0 and refreshes the tab strip. Every selection then stores
 * pageIndex, rebinds the header, calls onSetupComplete, and tells the selected fragment to show or
 * reload according to its type. Scroll callbacks do nothing.
 */
package app.trade.history.query;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.message.warn.WarnFragment;
import app.fund.dispatch.TradeConstants;
import app.fund.company.DataListFragment;
import app.fund.company.FundCompanyFragment;
import app.client.core.ui.widget.indicator.navigator.BadgeTitleView;
import app.trade.packet.TradeManager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;

public class TradeTabPageListener implements ViewPager.OnPageChangeListener {

    public final TradeTabBaseActivity activity;

    public TradeTabPageListener(TradeTabBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (activity.titleAdapter != null) {
            // The tab is matched by its label text from getTabNames rather than by a fixed
            // position.
            if (activity.getTabNames()[position].equals(activity.getResources().getString(R.string.ConvertibleBondMenu_KZZSG))) {
                if (activity.titleAdapter.getTitleView(activity, position) instanceof BadgeTitleView) {
                    ((BadgeTitleView) activity.titleAdapter.getTitleView(activity, position)).setBadgeView(null);
                }
                // Once the flag is 0, titles rebuilt by notifyChanged no longer get the badge
                // callback.
                TradeManager.saveValue(TradeManager.accountPrefix + "", TradeConstants.DOT_FLAG_KEY, "0");
                activity.titleAdapter.observable.notifyChanged();
            }
        }

        // pageIndex is set before the header is rebound and onSetupComplete runs, so both see the
        // new page.
        activity.pageIndex = position;
        activity.header.bindActivity(activity, activity);
        activity.onSetupComplete();
        Fragment fragment = activity.pagerAdapter.getItem(position);
        // LazyLoadFragment subclasses are skipped because they load through their own visibility
        // hint.
        if (fragment != null && fragment instanceof TradeBaseTableFragment && !(fragment instanceof LazyLoadFragment)) {
            ((TradeBaseTableFragment) fragment).show();
        }
        // These list fragments request their data again on every selection.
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
