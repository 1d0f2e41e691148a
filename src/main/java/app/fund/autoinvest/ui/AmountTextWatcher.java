/*
 * Refreshes a fund buy panel's hints when the watched text changes to non-empty while the panel's
 * price field also holds text.
 */
package app.fund.autoinvest.ui;

import android.text.Editable;
import android.text.TextWatcher;

import app.trade.args.CommonHelper;

public class AmountTextWatcher implements TextWatcher {

    public final FundBuyPanel owner;

    public AmountTextWatcher(FundBuyPanel owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // If either the watched text or priceEdit is empty, nothing is refreshed.
        if (s.toString().length() > 0 && CommonHelper.editTextLength(this.owner.priceEdit) > 0) {
            FundBuyPanel.refreshHints(this.owner);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
