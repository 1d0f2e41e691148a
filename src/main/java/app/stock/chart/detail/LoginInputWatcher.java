/*
 * Text watcher on a login field that keeps the screen's clear button in step with the field's
 * content. Only onTextChanged acts, and the other two callbacks do nothing.
 */
package app.stock.chart.detail;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.android.dazhihui.ui.screen.stock.LoginScreen;

public class LoginInputWatcher implements TextWatcher {
    public final LoginScreen screen;

    public LoginInputWatcher(LoginScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button shows only while the field holds text.
        if (s.length() > 0) {
            this.screen.clearButton.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE also frees the button's layout space while the field is
            // empty.
            this.screen.clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
