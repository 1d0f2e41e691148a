/*
 * Enables the verify dialog's confirm button only while the password field holds text, and copies
 * each non-empty value into the dialog's password field.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 验证输入框监听，有输入时启用确认按钮
 */

public class InputTextWatcher implements TextWatcher {
    public final VerifyDialog dialog;

    public InputTextWatcher(VerifyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // When the text becomes empty, the last non-empty value stays in dialog.password. Only the
        // button is disabled and recoloured.
        if (s.length() != 0) {
            dialog.password = s.toString();
            dialog.confirmButton.setEnabled(true);
            dialog.confirmButton.setTextColor(0xff3d77f0);
        } else {
            dialog.confirmButton.setEnabled(false);
            dialog.confirmButton.setTextColor(0xffa9a9a9);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
