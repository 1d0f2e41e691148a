package app.fund.company;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the quantity of the transfer form: the submit button works only while a quantity is
 * typed.
 */
public class TransferAmountWatcher implements TextWatcher {
    public final FundTransferFragment fragment;

    public TransferAmountWatcher(FundTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (fragment.submitButton != null) {
            fragment.submitButton.setEnabled(s.toString().trim().length() > 0);
        }
    }
}
