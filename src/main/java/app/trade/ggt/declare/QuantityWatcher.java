/*
 * Recomputes the owner fragment's amount after each edit of the quantity box: afterTextChanged
 * calls updateAmount on the fragment passed in, and the other two callbacks do nothing.
 */
package app.trade.ggt.declare;

import android.text.Editable;
import android.text.TextWatcher;

public class QuantityWatcher implements TextWatcher {
    public final GgtEntrustFragment owner;

    public QuantityWatcher(GgtEntrustFragment owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.updateAmount();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
