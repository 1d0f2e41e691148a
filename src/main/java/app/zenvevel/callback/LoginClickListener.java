package app.zenvevel.callback;

import android.view.View;

import app.trade.packet.TradeManager;

/**
 * The login button of the zenvevel menu opens the trade login in the zenvevel mode (2).
 */
public class LoginClickListener implements View.OnClickListener {
    public final ZenveVelMenuFragment fragment;

    public LoginClickListener(ZenveVelMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        TradeManager.startLogin(2);
    }
}
