/*
 * Updates the amount label of an OrderFragment as the quantity text changes, using calculateAmount
 * with the current price text.
 */
package app.futures.contractbook;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.trade.args.CommonHelper;

public class QuantityTextWatcher implements TextWatcher {
    public final OrderFragment owner;

    public QuantityTextWatcher(OrderFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // When the quantity or price is empty, or editTextEquals matches the price field, the
        // label is hidden and calculateAmount is not called.
        if (text.length() == 0 || owner.priceEdit.length() == 0
                || CommonHelper.editTextEquals(owner.priceEdit, "")) {
            owner.amountText.setVisibility(View.INVISIBLE);
            return;
        }
        String amountText = OrderFragment.calculateAmount(
                owner, owner.priceEdit.getText().toString(), text.toString()).toString();
        owner.amountText.setVisibility(View.VISIBLE);
        CommonHelper.setTextConcat("", amountText, owner.amountText);
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable text) {
    }
}
