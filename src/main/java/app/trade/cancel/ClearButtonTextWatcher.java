/*
 * Shows the phone modification screen's clear button while the watched text is non-empty and hides
 * it when empty. Only onTextChanged acts; the other two callbacks are left empty.
 */
package app.trade.cancel;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.android.dazhihui.ui.delegate.screen.trade.MobileModifyScreen;

/**
 * 清除按钮显示/隐藏的文本监听
 */
public class ClearButtonTextWatcher implements TextWatcher {
    public final MobileModifyScreen screen;

    public ClearButtonTextWatcher(MobileModifyScreen screen) {
        this.screen = screen;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().length() > 0) {
            screen.clearButton.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden button takes no layout space.
            screen.clearButton.setVisibility(View.GONE);
        }
    }
}
