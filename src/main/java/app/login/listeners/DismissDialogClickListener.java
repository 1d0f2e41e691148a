/*
 * Click handler that closes the screen's serverErrorPopup and ignores the clicked view. The popup
 * must already exist when the click arrives.
 */
package app.login.listeners;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.TradeLogin;

public class DismissDialogClickListener implements View.OnClickListener {

    public final TradeLogin login;

    public DismissDialogClickListener(TradeLogin login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        login.serverErrorPopup.dismiss();
    }
}
