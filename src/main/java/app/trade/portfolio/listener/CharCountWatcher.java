/*
 * Updates a remaining-character label on ChangePosScreen as the user types, computed as 200 minus
 * the current text length.
 */
package app.trade.portfolio.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.android.dazhihui.ui.delegate.newtrade.portfolio.ChangePosScreen;

public class CharCountWatcher implements TextWatcher {

    public final ChangePosScreen screen;

    public CharCountWatcher(ChangePosScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
        int count) {
        // With 150 characters the label reads 50, and at 205 it reads -5; the other two callbacks
        // do nothing.
        screen.remainCountText.setText(200 - s.length() + "");//实时显示剩余字符数
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
        int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
