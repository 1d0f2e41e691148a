/*
 * When the dialog listener fires, hands the stored activity to ClickQuoteActivity.submitOrder,
 * which is where the click-quote order is submitted.
 */
package app.trade.newbond.entrust;

import com.android.dazhihui.ui.delegate.screen.newbond.clickdeal.ClickQuoteActivity;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * BaseDialog.DialogListener listener
 */
public class ClickQuoteDialogListener implements BaseDialog.DialogListener {
    public final ClickQuoteActivity activity;

    public ClickQuoteDialogListener(ClickQuoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onListener() {
        ClickQuoteActivity.submitOrder(activity);
    }
}
