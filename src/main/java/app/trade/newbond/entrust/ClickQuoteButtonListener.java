/*
 * Forwards a click to ClickQuoteActivity.showConfirmDialog for the stored activity. The click
 * itself sends no order; it only starts the confirmation step.
 */
package app.trade.newbond.entrust;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.newbond.clickdeal.ClickQuoteActivity;

/**
 * View.OnClickListener listener
 */
public class ClickQuoteButtonListener implements View.OnClickListener {
    public final ClickQuoteActivity activity;

    public ClickQuoteButtonListener(ClickQuoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ClickQuoteActivity.showConfirmDialog(activity);
    }
}
