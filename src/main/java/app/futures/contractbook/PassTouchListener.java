/*
 * Routes a touch on the second input of an AccountPass to the custom keyboard, focusing that input
 * and placing its cursor at the touch's x position.
 */
package app.futures.contractbook;

import android.view.MotionEvent;
import android.view.View;

import com.android.dazhihui.ui.delegate.screen.margin.AccountPass;

/**
 * 第二个输入框触摸监听器
 */
public class PassTouchListener implements View.OnTouchListener {

    public final AccountPass pass;

    public PassTouchListener(AccountPass pass) {
        this.pass = pass;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        pass.keyboard.showKeyboard();
        pass.keyboard.bindEditText(pass.secondInput);
        pass.secondInput.requestFocus();
        pass.keyboard.placeCursorAt(event.getX());
        // Consuming the touch keeps the input's own touch handling from running.
        return true;
    }
}
