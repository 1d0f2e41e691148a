/*
 * Toggles the online-time setting on the login screen. A click switches onlineTime between 0 and
 * the app default and saves it through TradeLogin.saveOnlineTime. It then updates the circle icon
 * and the time label layout to match.
 */
package app.login.listeners;

import android.view.View;

import app.format.AppInfo;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.screen.TradeLogin;

public class OnlineToggleClickListener implements View.OnClickListener {

    public final TradeLogin login;

    public OnlineToggleClickListener(TradeLogin login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        if (login.onlineTime == 0) {
            login.onlineTime = AppInfo.getDefaultOnlineTime();
            TradeLogin.saveOnlineTime(login);
            login.onlineTimePopup = null;
            login.onlineCircle
                    .setImageResource(R.drawable.trade_online_selected);
            // Values of 24*60 or more show as onlineTime/1440 with integer division, so 2880 shows
            // 2 and 2000 shows 1; smaller values show unchanged.
            if (login.onlineTime >= 24 * 60) {
                login.onlineTimeText.setText(String.valueOf(login.onlineTime / 24 / 60)
                        + "");
            } else {
                login.onlineTimeText.setText(String.valueOf(login.onlineTime) + "");
            }
            login.onlineTimeLayout.setVisibility(View.VISIBLE);
        } else {
            login.onlineTime = 0;
            TradeLogin.saveOnlineTime(login);
            login.onlineCircle
                    .setImageResource(R.drawable.trade_online_not_selected);
            login.onlineTimeLayout.setVisibility(View.GONE);
        }
    }
}
