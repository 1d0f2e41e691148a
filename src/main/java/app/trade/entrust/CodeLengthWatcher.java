/*
 * Watches the tender offer code field: exactly six characters start a stock code lookup on the
 * fragment, and any other length resets its form.
 */
package app.trade.entrust;

import android.text.Editable;
import android.text.TextWatcher;

public class CodeLengthWatcher implements TextWatcher {
    public final TenderOfferFragment owner;

    public CodeLengthWatcher(TenderOfferFragment owner) {
        this.owner = owner;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 6) {
            TenderOfferFragment.queryStockCode(this.owner, s.toString());
        } else {
            TenderOfferFragment.resetForm(this.owner);
        }
    }

    public void afterTextChanged(Editable s) {
    }
}
