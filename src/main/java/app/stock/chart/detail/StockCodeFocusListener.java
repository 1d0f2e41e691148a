/*
 * Keeps the account check box in step with the stock code input's focus and content, then has the
 * fragment recompute its state.
 */
package app.stock.chart.detail;

import android.view.View;
import android.widget.EditText;

public class StockCodeFocusListener implements View.OnFocusChangeListener {
    public final AddWarningFragment owner;

    public StockCodeFocusListener(AddWarningFragment addWarningFragment) {
        owner = addWarningFragment;
    }

    @Override // android.view.View.OnFocusChangeListener
    public void onFocusChange(View v, boolean hasFocus) {
        String inputString = ((EditText) v).getText().toString();
        // Gaining focus always checks the box; losing it keeps the box checked only when text
        // remains, so leaving an empty field unchecks it.
        if (hasFocus) {
            owner.accountCheckBox.setChecked(true);
        } else if (inputString == null || "".equals(inputString)) {
            owner.accountCheckBox.setChecked(false);
        } else {
            owner.accountCheckBox.setChecked(true);
        }
        // Runs after the box is set on every focus change, so updateState sees the new checked
        // value.
        owner.updateState();
    }
}
