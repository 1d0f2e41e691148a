/*
 * Recomputes the expected return whenever the amount text changes, as amount × rate × days ÷ 365,
 * shown with a "元" suffix. Empty or unparsable input shows "0.00元".
 */
package app.alrivel.listeners;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.android.dazhihui.ui.delegate.screen.alrivel.n.AlriVelEntrustActivity;

import java.math.BigDecimal;

public class EntrustAmountWatcher implements TextWatcher {

    private final AlriVelEntrustActivity activity;


    public EntrustAmountWatcher(AlriVelEntrustActivity activity) {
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
        // The value is read from amountInput, not from the Editable passed in.
        String amountValue = activity.amountInput.getText().toString();
        if (!TextUtils.isEmpty(amountValue)) {
            BigDecimal amount;
            try {
                amount = new BigDecimal(amountValue);
            } catch (NumberFormatException e) {
                activity.amountText.setText("0.00元");
                return;
            }
            BigDecimal rate = new BigDecimal(activity.rate);
            BigDecimal days = new BigDecimal(activity.days);
            // Returns use a 365-day year whatever the dates entered.
            BigDecimal baseDays = new BigDecimal(365);
            BigDecimal number = amount.multiply(rate);
            BigDecimal result = number.multiply(days);
            // The quotient is cut to a scale of 2, rounding down. For example, amount 10000, rate
            // 0.03 and days 7 give 2100.00 ÷ 365 = 5.75.
            BigDecimal finalResult = result.divide(baseDays, 2, BigDecimal.ROUND_DOWN);
            activity.amountText.setText(finalResult + "元");
        } else {
            // Empty text shows the same "0.00元" as unparsable text.
            activity.amountText.setText("0.00元");
        }
    }
}
