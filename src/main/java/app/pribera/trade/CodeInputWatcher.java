/*
 * Turns each edit of a code field into an action on the owning fragment: a quote request at six
 * characters, a form reset otherwise.
 */
package app.pribera.trade;

import android.text.Editable;
import android.text.TextWatcher;

public class CodeInputWatcher implements TextWatcher {
    public final TenderOfferEntrustFragment owner;

    public CodeInputWatcher(TenderOfferEntrustFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Checked on every change, so deleting from six to five characters, or pasting seven,
        // resets the form.
        if (s.length() == 6) {
            TenderOfferEntrustFragment.sendQuoteRequest(owner, s.toString());
        } else {
            TenderOfferEntrustFragment.resetForm(owner);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}
}
