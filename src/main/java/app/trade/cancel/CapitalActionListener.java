/*
 * Routes clicks from a CapitalView on the account fragment: one view id opens the bank transfer
 * menu, and another reloads the fragment's data.
 */
package app.trade.cancel;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.dazhihui.ui.delegate.view.CapitalView;
import com.android.dazhihui.ui.screen.BaseActivity;

import app.format.AppConfig;

public class CapitalActionListener implements CapitalView.CapitalViewClickListener {

    public final AccountFragment fragment;

    public CapitalActionListener(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewClick(int viewId) {
        // Clicks are dropped while trading is locked unless the fragment has already loaded, and
        // any other view id does nothing.
        if (!AppConfig.isTradeLocked() || this.fragment.hasLoaded) {
            if (viewId == R.id.imgYzzz) {
                ((BaseActivity) this.fragment.getActivity()).startActivity(TransferMenuNew.class);
            } else if (viewId == R.id.tvDetail) {
                this.fragment.refreshData(true);
            }
        }
    }
}
