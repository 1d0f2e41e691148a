/*
 * Keeps the password check box in step with its input's focus and content, then has the fragment
 * recompute its state.
 */
package app.stock.chart.detail;

import android.view.View;
import android.widget.EditText;

public class PasswordFocusListener implements View.OnFocusChangeListener {
    public final AddWarningFragment owner;

    public PasswordFocusListener(AddWarningFragment addWarningFragment) {
        owner = addWarningFragment;
    }

    @Override // android.view.View.OnFocusChangeListener
    public void onFocusChange(View v, boolean hasFocus) {
        String inputString = ((EditText) v).getText().toString();
        // Gaining focus always checks the box; losing it keeps the box checked only when text
        // remains, so leaving an empty field unchecks it.
        if (hasFocus) {
            owner.passwordCheckBox.setChecked(true);
        } else if (inputString == null || "".equals(inputString)) {
            owner.passwordCheckBox.setChecked(false);
        } else {
            owner.passwordCheckBox.setChecked(true);
        }
        // Runs after the box is set on every focus change, so updateState sees the new checked
        // value.
        owner.updateState();
    }
}
