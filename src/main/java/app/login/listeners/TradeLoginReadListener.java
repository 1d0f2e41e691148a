/*
 * Dialog listener that, when fired, stores the function flag HAS_READ as true in the
 * PreferenceStore obtained for the login screen.
 */
package app.login.listeners;

import app.format.PreferenceStore;

import com.android.dazhihui.ui.delegate.screen.TradeLogin;
import com.android.melnero.ui.widget.BaseDialog;

public class TradeLoginReadListener implements BaseDialog.DialogListener {
    public final TradeLogin login;
    public TradeLoginReadListener(TradeLogin login) {
        this.login = login;
    }

    @Override
    public void onListener() {
        PreferenceStore.getInstance(login).putFunctionFlag("HAS_READ", true);
    }
}
