/*
 * Runnable that drives the verify-code button countdown. While time remains, it shows the
 * remaining seconds, disables the button and re-posts itself on the screen's handler. At zero, it
 * restores the button and reloads the countdown length from resources.
 */
package app.login.listeners;

import app.trade.args.CommonHelper;

import com.android.melnero.R;
import com.android.melnero.ui.delegate.screen.MobileLoginSM;

public class CountdownTicker implements Runnable {
    public final MobileLoginSM loginScreen;

    public CountdownTicker(MobileLoginSM loginScreen) {
        this.loginScreen = loginScreen;
    }

    @Override
    public void run() {
        if (loginScreen.countdownMillis > 0) {
            loginScreen.verifyButton.setTextColor(-5658199);
            // Whole seconds, truncated, so 59500 ms shows 59.
            loginScreen.verifyButton.setText(CommonHelper.newBuilder("").append(loginScreen.countdownMillis / 1000).append("").toString());
            loginScreen.verifyButton.setEnabled(false);
            loginScreen.handler.postDelayed(this, loginScreen.interval);
            // The value is decremented after posting, so the next run sees it reduced. With 60000
            // ms and an interval of 1000, the label reads 60, 59, and so on down to 1, then the
            // else branch runs.
            loginScreen.countdownMillis -= loginScreen.interval;
        } else {
            // Countdown finished: reset the timer and re-enable the button
            loginScreen.handler.removeCallbacks(loginScreen.countdownTicker);
            // Reloaded here so that a later run of this ticker starts from the full resource
            // value.
            loginScreen.countdownMillis = loginScreen.getResources().getInteger(R.integer.MOBILE_VERIFY_CODE_TIME);
            loginScreen.verifyButton.setTextColor(-12563843);
            loginScreen.verifyButton.setText(loginScreen.verifyText);
            loginScreen.verifyButton.setEnabled(true);
        }
    }
}
