/*
 * Drives the resend countdown by reposting itself on the screen's handler every intervalMillis
 * until the remaining time runs out, then restores the resend button.
 */
package trade.jzlogin.listeners;

import com.android.dazhihui.ui.delegate.screen.jzlogin.MobileVerifyJz;

public class CountdownRunnable implements Runnable {
    public final MobileVerifyJz screen;

    public CountdownRunnable(MobileVerifyJz screen) {
        this.screen = screen;
    }

    @Override public void run() {
        if (screen.countdownMillis > 0) {
            // Integer division drops the fraction; for example, 2500 ms shows 2 seconds.
            int sec = screen.countdownMillis / 1000;
            screen.resendText.setText(sec + "秒后重新发送");
            screen.resendText.setTextColor(0xFF999999);
            screen.resendText.setEnabled(false);
            screen.handler.postDelayed(this, screen.intervalMillis);
            // Subtracts after reposting. The next run sees the reduced count, and a count at or
            // below zero ends the loop.
            screen.countdownMillis -= screen.intervalMillis;
        } else {
            screen.resetResendButton();
        }
    }
}
