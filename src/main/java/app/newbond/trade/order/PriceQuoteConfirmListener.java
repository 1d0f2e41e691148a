/*
 * Confirm callback for the price quote dialog; accepting it calls PriceQuoteActivity.submitOrder
 * on the activity given at construction.
 */
package app.newbond.trade.order;

import com.android.dazhihui.ui.delegate.screen.newbond.pricedeal.PriceQuoteActivity;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * 对话框确认回调，交由 PriceQuoteActivity 提交
 */
public class PriceQuoteConfirmListener implements BaseDialog.DialogListener {
    public final PriceQuoteActivity activity;

    public PriceQuoteConfirmListener(PriceQuoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onListener() {
        PriceQuoteActivity.submitOrder(activity);
    }
}
