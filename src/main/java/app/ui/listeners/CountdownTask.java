/*
 * Runs one step of the SMS dialog's resend countdown, reading and writing the dialog's public
 * fields directly. It reposts itself on the dialog's handler each interval and restores the send
 * button once the time runs out.
 */
package app.ui.listeners;

import app.trade.args.CommonHelper;

import com.android.dazhihui.R;

public class CountdownTask implements Runnable {
    public final SmsCodeDialog dialog;

    public CountdownTask(SmsCodeDialog dialog) { this.dialog = dialog; }

    @Override
    public void run() {
        if (dialog.remainingMillis > 0) {
            dialog.sendButton.setBackgroundResource(R.drawable.dialog_shape_jz);
            dialog.sendButton.setTextColor(-10066330);
            // Shows whole seconds left. With the defaults it shows 60, then 59, down to 1, after
            // which the next run takes the reset branch.
            dialog.sendButton.setText(CommonHelper.newBuilder("").append(dialog.remainingMillis / 1000).append("").toString());
            dialog.sendButton.setEnabled(false);
            dialog.handler.postDelayed(this, dialog.intervalMillis);
            dialog.remainingMillis -= dialog.intervalMillis;
        } else {
            dialog.handler.removeCallbacks(dialog.countdown);
            // Resetting to 60000 lets the next countdown start from a full minute. The original
            // label comes from buttonText, saved in onCreateView.
            dialog.remainingMillis = 60000;
            dialog.sendButton.setBackgroundResource(R.drawable.btn_mobile_jz);
            dialog.sendButton.setTextColor(dialog.getResources().getColor(R.color.white));
            dialog.sendButton.setText(dialog.buttonText);
            dialog.sendButton.setEnabled(true);
        }
    }
}
