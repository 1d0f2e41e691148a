package app.zenvevel.callback;

import com.android.melnero.ui.delegate.view.AccountLayout;

public class AccountSwitchListener implements AccountLayout.AccountCheckListener {
    public AccountSwitchListener(ZenveVelMenuFragment fragment) {
    }

    @Override
    public void onAccountChecked(boolean success) {
    }
}
