/*
 * On touch, shows the secure keyboard bound to the account field, focuses the field and moves the
 * cursor to the touch's x position.
 */
package trade.jzlogin.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.android.dazhihui.ui.delegate.screen.jzlogin.TradeLoginJz;

public class UsernameTouchListener implements View.OnTouchListener {
    public final TradeLoginJz screen;

    public UsernameTouchListener(TradeLoginJz s) { this.screen = s; }

    @Override public boolean onTouch(View v, MotionEvent event) {
        screen.inputHelper.showKeyboard();
        screen.inputHelper.bindEditText(screen.accountEdit);
        screen.accountEdit.requestFocus();     // 获取焦点
        screen.inputHelper.placeCursorAt(event.getX());
        // Returning false lets the field's normal touch handling run afterwards, unlike the
        // password listener, which consumes the touch.
        return false;
    }
}
