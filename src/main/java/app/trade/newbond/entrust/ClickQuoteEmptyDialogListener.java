/*
 * A no-op dialog listener: the constructor ignores its activity argument and onListener has an
 * empty body, so firing it triggers no action.
 */
package app.trade.newbond.entrust;

import com.android.dazhihui.ui.delegate.screen.newbond.clickdeal.ClickQuoteActivity;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * BaseDialog.DialogListener listener
 */
public class ClickQuoteEmptyDialogListener implements BaseDialog.DialogListener {
    public ClickQuoteEmptyDialogListener(ClickQuoteActivity activity) {
    }

    @Override
    public void onListener() {
    }
}
