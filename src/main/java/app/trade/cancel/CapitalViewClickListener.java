/*
 * Routes clicks from the large capital view on the account screen. One view id opens the transfer
 * menu, another shows the capital detail, and any other id does nothing.
 */
package app.trade.cancel;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.dazhihui.ui.delegate.view.CapitalViewLarge;
import com.android.dazhihui.ui.screen.BaseActivity;
import app.format.AppConfig;

public class CapitalViewClickListener implements CapitalViewLarge.OnCapitalClickListener {
    public final AccountFragment fragment;

    public CapitalViewClickListener(AccountFragment accountFragment) {
        this.fragment = accountFragment;
    }

    @Override
    public void onCapitalClick(int id) {
        // In limited mode the click is ignored unless the fragment requires the protocol, which is
        // the same gate the logout button uses.
        if (AppConfig.isLimitedMode() && !fragment.protocolRequired) {
            return;
        }
        if (id == R.id.imgYzzz) {
            ((BaseActivity) fragment.getActivity()).startActivity(TransferMenuNew.class);
        } else if (id == R.id.tv_Zjxq) {
            fragment.showCapitalDetail(true);
        }
    }
}
