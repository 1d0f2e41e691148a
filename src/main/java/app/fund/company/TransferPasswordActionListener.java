package app.fund.company;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The password field's keyboard action submits the form, as the submit button does.
 */
public class TransferPasswordActionListener implements TextView.OnEditorActionListener {
    public final FundTransferFragment fragment;

    public TransferPasswordActionListener(FundTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
            fragment.submitButton.performClick();
        }
        return true;
    }
}
