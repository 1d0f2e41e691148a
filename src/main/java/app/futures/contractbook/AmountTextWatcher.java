/*
 * Recomputes three amounts whenever the watched text changes. The daily capital field's value is
 * multiplied by the screen's credit limit; the product fills the quota field, and half of it fills
 * both short-limit fields. Only afterTextChanged does any work, and it reads the field directly
 * rather than the Editable it is given.
 */
package app.futures.contractbook;

import android.text.Editable;
import android.text.TextWatcher;

import com.android.dazhihui.util.Functions;

import java.math.BigDecimal;

public class AmountTextWatcher implements TextWatcher {
    public final CreditChangeEntrustFragment2 screen;

    public AmountTextWatcher(CreditChangeEntrustFragment2 screen) {
        this.screen = screen;
    }


    @Override
    public void afterTextChanged(Editable s) {
        String baseString = screen.dailyCapitalField.getText().toString();
        // An empty field or a lone "." cannot be parsed by BigDecimal, so both are skipped. When
        // there is no credit limit, no field is updated.
        if (baseString.length() != 0 && !baseString.equals(".")) {
            if (Functions.nonNull(screen.creditLimit).length() == 0) {
                return;
            }
            BigDecimal  dailyCapital = new BigDecimal(baseString);
            BigDecimal  creditLimit = new BigDecimal(screen.creditLimit);
            BigDecimal  quota = dailyCapital.multiply(creditLimit);
            screen.adjustQuotaField.setText(quota.toString());

            // Dividing by 2 always terminates, so divide without a scale does not throw. For
            // example, 100 × 0.5 gives a quota of 50.0 and a half of 25.0.
            screen.shortLimitField.setText(quota.divide(new BigDecimal (2)).toString());
            screen.shortQtyField.setText(quota.divide(new BigDecimal (2)).toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
