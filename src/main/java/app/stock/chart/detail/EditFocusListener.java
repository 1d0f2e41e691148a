package app.stock.chart.detail;

import android.view.View;
import android.widget.EditText;

/** Focus change listener that ticks the check box of AddWarningFragment while its text field is focused or filled */
public class EditFocusListener implements View.OnFocusChangeListener {

    private final AddWarningFragment form;

    public EditFocusListener(AddWarningFragment form) {
        this.form = form;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The view must be an EditText, or this cast throws ClassCastException.
        EditText editText = (EditText) v;
        String content = editText.getText().toString();
        // Gaining focus always ticks the box. On losing focus it stays ticked only if text was
        // entered.
        if (hasFocus) {
            form.checkBox.setChecked(true);
        } else {
            if (content == null || "".equals(content)) {
                form.checkBox.setChecked(false);
            } else {
                form.checkBox.setChecked(true);
            }
        }
        // Runs on every focus change, whether focus is gained or lost.
        form.refreshState();
    }
}
