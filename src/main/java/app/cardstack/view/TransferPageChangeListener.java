/*
 * Keeps the tab indicator in step with the pager and refreshes the page that becomes visible. Page
 * 2 either queries accounts, when the bank or account list is missing, or refreshes its
 * CancelOrderFragment. Page 1 re-queries the bank list for its fragment's current spinner
 * position. For broker code 8680, FLAG_SECURE is set on the window for pages 0 and 1 and cleared
 * on the others.
 */
package app.cardstack.view;

import android.view.WindowManager;
import androidx.viewpager.widget.ViewPager;

import app.format.AppConfig;
import app.trade.cancel.CancelOrderFragment;
import app.client.core.ui.widget.indicator.navigator.Navigator;

import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.dazhihui.ui.widget.magicIndicator.view.MagicIndicator;

public class TransferPageChangeListener implements ViewPager.OnPageChangeListener {
    public final TransferMenuNew menu;
    public final MagicIndicator indicator;

    public TransferPageChangeListener(TransferMenuNew menu, MagicIndicator indicator) {
        this.menu = menu;
        this.indicator = indicator;
    }

    @Override
    public void onPageSelected(int position) {
        Navigator navigator = indicator.navigator;
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
        if (position == 2) {
            if (menu.bankList == null || menu.accountList == null) {
                menu.queryAccounts();
                // This early return skips the FLAG_SECURE step below, so for broker 8680 the
                // window flag keeps its previous state on this path.
                return;
            } else {
                ((CancelOrderFragment) menu.fragments.get(2)).refreshData();
            }
        } else if (position == 1) {
            // The casts assume a fixed order in menu.fragments: index 1 is a TransferTwoFragment
            // and index 2 a CancelOrderFragment. Any other order throws ClassCastException.
            TransferTwoFragment fragment = (TransferTwoFragment) menu.fragments.get(1);
            fragment.queryBankList(fragment.bankSpinner.getSelectedItemPosition());
        }
        if (AppConfig.getBrokerCode() == 8680) {
            if (position == 0 || position == 1) {
                // FLAG_SECURE makes Android treat the window content as secure, keeping it out of
                // screenshots and non-secure displays.
                menu.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                menu.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
    }

    /**
     * Scroll callbacks are not needed; only the final page selection drives refreshes.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
