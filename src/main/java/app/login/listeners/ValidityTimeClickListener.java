/*
 * Takes the online time typed in timeText, converts it to minutes, stores it on the login screen,
 * refreshes the display and closes the popup.
 */
package app.login.listeners;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.TradeLogin;

public class ValidityTimeClickListener implements View.OnClickListener {
    public final TradeLogin loginScreen;

    public ValidityTimeClickListener(TradeLogin loginScreen) {
        this.loginScreen = loginScreen;
    }

    @Override
    public void onClick(View v) {
        if (loginScreen.minuteMode) {
            // Empty or non-numeric text makes parseInt throw NumberFormatException, so the popup
            // is not dismissed in that case.
            loginScreen.onlineTime = Integer.parseInt(loginScreen.timeText.getText()
                    .toString());
        } else {
            // In day mode the value becomes minutes: 2 days gives 2 * 24 * 60 = 2880.
            loginScreen.onlineTime = Integer.parseInt(loginScreen.timeText.getText()
                    .toString()) * 24 * 60;
        }
        loginScreen.updateOnlineTimeView();
        loginScreen.onlineTimePopup.dismiss();
    }
}
