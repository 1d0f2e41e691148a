/*
 * Click handler that opens the host selection screen from the login screen, then dismisses its
 * serverErrorPopup, which must exist at click time.
 */
package app.login.listeners;

import android.content.Intent;
import android.view.View;

import com.android.dazhihui.ui.delegate.screen.TradeLogin;
import com.android.dazhihui.ui.screen.stock.SelectHostScreen;

public class SelectHostClickListener implements View.OnClickListener {

    public final TradeLogin login;

    public SelectHostClickListener(TradeLogin login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(login, SelectHostScreen.class);
        login.startActivity(intent); // 跳转到服务器选择
        login.serverErrorPopup.dismiss();
    }
}
