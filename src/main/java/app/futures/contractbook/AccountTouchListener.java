/*
 * Routes a touch on the third input of an AccountPass to the custom keyboard, focusing that input
 * and placing its cursor where the finger landed.
 */
package app.futures.contractbook;

import android.view.MotionEvent;
import android.view.View;

import com.android.dazhihui.ui.delegate.screen.margin.AccountPass;

/**
 * 第三个输入框触摸监听器
 */
public class AccountTouchListener implements View.OnTouchListener {

    public final AccountPass pass;

    public AccountTouchListener(AccountPass pass) {
        this.pass = pass;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        pass.keyboard.showKeyboard();
        pass.keyboard.bindEditText(pass.thirdInput);
        pass.thirdInput.requestFocus();
        pass.keyboard.placeCursorAt(event.getX());
        // Returning true consumes the touch, so the input's own touch handling, including its
        // cursor placement, does not run.
        return true;
    }
}
