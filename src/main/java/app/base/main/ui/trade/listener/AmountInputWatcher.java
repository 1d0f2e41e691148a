package app.base.main.ui.trade.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.android.dazhihui.ui.delegate.view.AmountAdjustView;

/**
 * Passes each finished edit of the amount field on to the listener the page set on the view.
 */
public class AmountInputWatcher implements TextWatcher {
    public final AmountAdjustView view;

    public AmountInputWatcher(AmountAdjustView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (view.textChangedListener != null) {
            view.textChangedListener.afterTextChanged(s);
        }
    }
}
