/*
 * Dialog callback whose onListener does nothing; the activity passed to the constructor is not
 * kept.
 */
package app.newbond.trade.order;

import com.android.dazhihui.ui.delegate.screen.newbond.pricedeal.PriceQuoteActivity;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * 不做任何处理的对话框回调
 */
public class PriceQuoteCancelListener implements BaseDialog.DialogListener {
    public PriceQuoteCancelListener(PriceQuoteActivity activity) {
    }

    @Override
    public void onListener() {
    }
}
