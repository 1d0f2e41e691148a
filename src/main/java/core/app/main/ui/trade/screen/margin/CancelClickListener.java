/*
 * Holds the repayment activity only so the click can finish it; nothing is sent before it closes.
 */
package core.app.main.ui.trade.screen.margin;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.margin.PayMarginInterest;

/** The interest repayment form's cancel button: closes the form. */
public class CancelClickListener implements View.OnClickListener {
    public final PayMarginInterest activity;

    public CancelClickListener(PayMarginInterest activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
