/*
 * Keeps a fragment's check box in step with an edit field: gaining focus or leaving with text
 * checks it, leaving with empty text unchecks it, and updateState runs after every focus change.
 */
package app.stock.chart.detail;

import android.view.View;
import android.widget.EditText;

public class EditFocusChangeListener implements View.OnFocusChangeListener {

    public final AddWarningFragment fragment;

    public EditFocusChangeListener(AddWarningFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The view must be an EditText or this cast throws.
        EditText editText = (EditText) view;
        String text = editText.getText().toString();
        if (hasFocus == true) {
            fragment.checkBox.setChecked(true);
        } else {
            if (text == null || "".equals(text)) {
                fragment.checkBox.setChecked(false);
            } else {
                fragment.checkBox.setChecked(true);
            }
        }
        fragment.updateState();
    }
}
