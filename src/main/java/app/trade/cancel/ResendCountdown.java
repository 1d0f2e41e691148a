/*
 * Runnable that drives the resend button countdown on MobileModifyScreen. While remainingTime is
 * positive, it shows the seconds left, disables the button and reposts itself every tickInterval
 * ms on the screen's handler. At zero or below, it removes countdownRunnable, resets remainingTime
 * to defaultTimeout and restores the button.
 */
package app.trade.cancel;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.screen.trade.MobileModifyScreen;

public class ResendCountdown implements Runnable {

    public final MobileModifyScreen screen;

    public ResendCountdown(MobileModifyScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        MobileModifyScreen screen = this.screen;
        if (screen.remainingTime > 0) {
            screen.getCodeButton.setBackgroundResource(R.drawable.btn_gray_gray);
            screen.getCodeButton.setTextColor(-5658199);
            // Example with tickInterval 1000 and remainingTime 3000: the button shows 3, 2 and 1
            // seconds, and the run at 0 resets it.
            screen.getCodeButton.setText(screen.remainingTime / 1000 + "秒后重发");
            screen.getCodeButton.setEnabled(false);
            screen = this.screen;
            screen.handler.postDelayed(this, (long) screen.tickInterval);
            screen = this.screen;
            screen.remainingTime -= screen.tickInterval;
            return;
        } else {
            screen.handler.removeCallbacks(screen.countdownRunnable);
            screen.remainingTime = screen.defaultTimeout;
            screen.getCodeButton.setBackgroundResource(R.drawable.yzm_frame);
            screen.getCodeButton.setTextColor(-12563843);
            screen.getCodeButton.setText("获取验证码");
            screen.getCodeButton.setEnabled(true);
            return;

        }
    }
}
