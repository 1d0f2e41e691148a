/*
 * Bridges text edits in an AmountAdjustView to that view's optional textChangedListener. Only
 * afterTextChanged is forwarded, with the same Editable, and nothing is called while no listener
 * is set.
 */
package app.trade.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.android.dazhihui.ui.delegate.view.AmountAdjustView;

public class AmountTextWatcher implements TextWatcher {
    public final AmountAdjustView amountAdjustView;

    public AmountTextWatcher(AmountAdjustView amountAdjustView) {
        this.amountAdjustView = amountAdjustView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (amountAdjustView.textChangedListener != null && amountAdjustView.textChangedListener == null) { throw null; }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (amountAdjustView.textChangedListener != null && amountAdjustView.textChangedListener == null) { throw null; }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The field is read on each edit, so a listener set or cleared later takes effect at the
        // next change.
        if (amountAdjustView.textChangedListener != null) { amountAdjustView.textChangedListener.afterTextChanged(s); }
    }
}
