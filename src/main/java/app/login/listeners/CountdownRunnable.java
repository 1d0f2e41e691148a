/*
 * Runs the countdown on the code button. While itime is positive, each run shows the whole seconds
 * left, disables the button and reposts itself on the screen's handler. Once itime is spent, it
 * resets itime and re-enables the button. All of the timer state lives on the screen.
 */
package app.login.listeners;

import app.trade.args.CommonHelper;

import com.android.melnero.R;
import com.android.melnero.ui.delegate.screen.MobileLoginNew;

public class CountdownRunnable implements Runnable {

    public final MobileLoginNew mobileLogin;

    public CountdownRunnable(MobileLoginNew mobileLogin) {
        this.mobileLogin = mobileLogin;
    }

    @Override
    public void run()
    {
        if (mobileLogin.itime > 0) {
            mobileLogin.getCodeButton.setBackgroundResource(R.drawable.frame_dark_style);
            mobileLogin.getCodeButton.setTextColor(0xffa9a9a9);
            mobileLogin.getCodeButton.setText(CommonHelper.newBuilder("").append(mobileLogin.itime / 1000).append("").toString());
            mobileLogin.getCodeButton.setEnabled(false);
            // The run is reposted before itime drops. For example, itime 30000 with interval 1000
            // shows 30 down to 1, and the next run then ends the countdown.
            mobileLogin.handler.postDelayed(this, mobileLogin.interval);
            mobileLogin.itime = mobileLogin.itime - mobileLogin.interval;
        }
        else {
            mobileLogin.handler.removeCallbacks(mobileLogin.countdownTask);
            // Reset here so the next countdown starts again from 30000.
            mobileLogin.itime = 30000;
            mobileLogin.getCodeButton.setBackgroundResource(R.drawable.frame_style);
            if (mobileLogin.checkRandomCode()) {
                mobileLogin.getCodeButton.setTextColor(0xfff87f50);
            } else {
                mobileLogin.getCodeButton.setTextColor(0xffa9a9a9);
            }
            mobileLogin.getCodeButton.setText(mobileLogin.getCodeButtonText);
            mobileLogin.getCodeButton.setEnabled(true);
        }
    }
}
