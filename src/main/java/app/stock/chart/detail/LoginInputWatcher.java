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
    public void onTextChanged(CharSequence charSequence, int i10, int i11, int i12) {
        // The clear button shows only while the field holds text.
        if (charSequence.length() > 0) {
            this.screen.clearButton.setVisibility(View.VISIBLE);
        } else {
            this.screen.clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i10, int i11, int i12) {
    }
}
