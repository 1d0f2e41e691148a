/*
 * Keeps the fragment's checkbox in step with an edit field: checked while focused or holding text,
 * unchecked when focus leaves an empty field; the fragment's views are then refreshed.
 */
package app.stock.chart.detail;

import android.view.View;
import android.widget.EditText;

public class EditFocusListener2 implements View.OnFocusChangeListener {
	public final AddWarningFragment owner;

	public EditFocusListener2(AddWarningFragment fragment) {
		this.owner = fragment;
	}

	public void onFocusChange(View view, boolean hasFocus) {
		String text = ((EditText) view).getText().toString();
		if (hasFocus) {
			owner.checkBox.setChecked(true);
		} else if (text == null || "".equals(text)) {
			owner.checkBox.setChecked(false);
		} else {
			owner.checkBox.setChecked(true);
		}
		owner.updateViews();
	}
}
