/*
 * Text watcher for a GroupOperationDialog's name input. After each edit it switches the input
 * layout between the normal and the selected background, and hides or shows the clear icon.
 */
package app.belsavan.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.stock.belsavan.view.GroupOperationDialog;

public class GroupNameWatcher implements TextWatcher {
    public final GroupOperationDialog dialog;

    public GroupNameWatcher(GroupOperationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only the final length matters, so typing, pasting and deleting all take the same path;
        // empty text gets the plain shape and no clear icon.
        if (editable.length() == 0) {
            dialog.inputLayout.setBackgroundResource(R.drawable.self_group_dialog_edit_bg_shape);
            dialog.clearIcon.setVisibility(View.GONE);
        } else {
            dialog.inputLayout.setBackgroundResource(R.drawable.self_group_dialog_edit_bg_selected_shape);
            dialog.clearIcon.setVisibility(View.VISIBLE);
        }
    }
}
