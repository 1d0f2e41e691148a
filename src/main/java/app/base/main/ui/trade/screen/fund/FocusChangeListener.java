/*
 * Shows the custom keyboard when the fund code field gains focus and hides it when focus leaves.
 */
package app.base.main.ui.trade.screen.fund;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.fund.FundAddInvestmentActivity;

/** The plan screen's fund code field: its keyboard shows while the field has focus. */
public class FocusChangeListener implements View.OnFocusChangeListener {
    public final FundAddInvestmentActivity activity;

    public FocusChangeListener(FundAddInvestmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Binding comes first, so the keyboard types into the code field once it appears.
            activity.keyboardHelper.bindEditText(activity.fundCodeEdit);
            activity.keyboardHelper.showKeyboard();
        } else {
            activity.keyboardHelper.hideKeyboard();
        }
    }
}
