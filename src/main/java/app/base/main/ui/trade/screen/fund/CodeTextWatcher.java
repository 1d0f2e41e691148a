package app.base.main.ui.trade.screen.fund;

import android.text.Editable;
import android.text.TextWatcher;

import com.android.dazhihui.ui.delegate.screen.fund.FundAddInvestmentActivity;

/** The plan screen's fund code: a whole code (6 digits) asks for the fund's name and company; less clears the name. */
public class CodeTextWatcher implements TextWatcher {
    public final FundAddInvestmentActivity activity;

    public CodeTextWatcher(FundAddInvestmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 6) {
            FundAddInvestmentActivity.requestFundInfo(activity, s.toString());
        } else {
            activity.fundNameText.setText("");
            activity.fundCompanyCode = null;
        }
    }
}
