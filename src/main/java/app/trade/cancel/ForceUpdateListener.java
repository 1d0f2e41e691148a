/*
 * Dialog action that opens AuthenticationPass from the account fragment with a bundle whose
 * UPDATE_FORCE flag is true.
 */
package app.trade.cancel;

import android.os.Bundle;

import com.android.melnero.ui.delegate.screen.trade.AuthenticationPass;
import com.android.melnero.ui.widget.BaseDialog;

public class ForceUpdateListener implements BaseDialog.DialogListener {

    public final AccountFragment fragment;

    public ForceUpdateListener(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onListener() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("UPDATE_FORCE", true);
        this.fragment.startPage(AuthenticationPass.class, bundle);
    }
}
