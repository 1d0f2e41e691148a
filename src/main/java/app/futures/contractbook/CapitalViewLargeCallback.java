/*
 * Dispatches clicks inside a CapitalViewLarge of a MarginFragment by view id: imgYzzz opens
 * TransferMenuNew and tv_Zjxq opens the capital detail. Every click is ignored while the app is in
 * restricted mode and the fragment has not granted access.
 */
package app.futures.contractbook;

import app.format.AppInfo;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.dazhihui.ui.delegate.view.CapitalViewLarge;
import com.android.dazhihui.ui.screen.BaseActivity;

/**
 * 资金视图大视图回调
 */
public class CapitalViewLargeCallback implements CapitalViewLarge.OnCapitalClickListener {

    public final MarginFragment screen;

    public CapitalViewLargeCallback(MarginFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onCapitalClick(int id) {
        // In restricted mode nothing happens until accessGranted is set on the fragment.
        if (AppInfo.isRestrictedMode() && !screen.accessGranted) {
            return;
        }
        if (id == R.id.imgYzzz) {
            ((BaseActivity) screen.getActivity()).startActivity(TransferMenuNew.class);
        } else if (id == R.id.tv_Zjxq) {
            screen.showCapitalDetail(true);
        }
    }
}
