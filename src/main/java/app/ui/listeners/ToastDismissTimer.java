/*
 * Countdown timer that, when it finishes, cancels the toast held in the shared PriceFormat.toast
 * field and clears that field; ticks do nothing.
 */
package app.ui.listeners;

import android.os.CountDownTimer;
import android.widget.Toast;

import app.format.PriceFormat;

public final class ToastDismissTimer
        extends CountDownTimer {
    public ToastDismissTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void onFinish() {
        Toast toast = PriceFormat.toast;
        if (toast != null) {
            toast.cancel();
            // With the field cleared, a later finish finds nothing left to cancel.
            PriceFormat.toast = null;
        }
    }

    public void onTick(long millisUntilFinished) {
    }
}
