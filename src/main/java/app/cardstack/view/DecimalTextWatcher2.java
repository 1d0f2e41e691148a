/*
 * Text watcher for the owner's amount field that keeps input to a decimal with at most two
 * fractional digits, working only in onTextChanged by rewriting the owner's moneyEdit.
 */
package app.cardstack.view;

import android.text.Editable;
import android.text.TextWatcher;

public class DecimalTextWatcher2 implements TextWatcher {
    public final TransferTwoFragment owner;

    public DecimalTextWatcher2(TransferTwoFragment owner) {
        this.owner = owner;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    // Clears a lone "." and cuts the amount to two decimal places
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().trim().substring(0).equals(".")) {
            this.owner.moneyEdit.setText("");
        } else if (s.toString().contains(".") && (s.length() - 1) - s.toString().indexOf(".") > 2) {
            s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
            this.owner.moneyEdit.setText(s);
            // Moves the cursor after the cut text.
            this.owner.moneyEdit.setSelection(s.length());
        }
    }

    public void afterTextChanged(Editable s) {
    }
}
