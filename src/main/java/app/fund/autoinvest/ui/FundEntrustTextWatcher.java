/*
 * Watches a field of the fund buy panel. Non-empty text refreshes the hints if quantityEdit also
 * holds text. A positive number, while the panel is unlocked and fundCode is "2", sets the quote
 * state to type 0 and marks it changed.
 */
package app.fund.autoinvest.ui;

import android.text.Editable;
import android.text.TextWatcher;

import app.trade.args.CommonHelper;

import com.android.dazhihui.util.Functions;

public class FundEntrustTextWatcher implements TextWatcher {

    public final FundBuyPanel owner;

    public FundEntrustTextWatcher(FundBuyPanel owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().length() > 0 && CommonHelper.editTextLength(this.owner.quantityEdit) > 0) {
            FundBuyPanel.refreshHints(this.owner);
        }
        FundBuyPanel panel = this.owner;
        // a positive value for code type "2" resets the quote state
        if (!panel.locked && Functions.nonNull(panel.fundCode).equals("2") && Functions.parseDouble(s.toString()) > 0.0d) {
            // Example: text "10.5" with fundCode "2" and locked false sets type 0 and changed
            // true, while text "0", or locked true, leaves the state untouched.
            FundBuyPanel.QuoteState state = this.owner.quoteState;
            state.type = 0;
            state.changed = true;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
