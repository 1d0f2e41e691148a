/*
 * Click handler that opens the AccountVerify screen from the Security screen it was built with,
 * whatever view was clicked.
 */
package app.trade.cancel;

import android.view.View;

import com.android.melnero.ui.delegate.screen.trade.AccountVerify;
import com.android.dazhihui.ui.delegate.screen.trade.Security;

public class AccountVerifyClickListener2 implements View.OnClickListener {

    public final Security screen;

    public AccountVerifyClickListener2(Security screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        this.screen.startActivity(AccountVerify.class);
    }
}
