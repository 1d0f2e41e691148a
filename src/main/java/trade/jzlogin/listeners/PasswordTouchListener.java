/*
 * On any touch of the password field, shows the secure keyboard bound to it, focuses the field and
 * moves the cursor to the touch's x position.
 */
package trade.jzlogin.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.android.dazhihui.ui.delegate.screen.jzlogin.TradeLoginJz;

/** 密码输入框触摸：显示安全键盘、焦点、修正光标 */
public class PasswordTouchListener implements View.OnTouchListener {
    public final TradeLoginJz screen;

    public PasswordTouchListener(TradeLoginJz screen) {
        this.screen = screen;
    }

    @Override public boolean onTouch(View v, MotionEvent e) {
        screen.inputHelper.showKeyboard();
        screen.inputHelper.bindEditText(screen.pwdEdit);
        screen.pwdEdit.requestFocus();
        screen.inputHelper.placeCursorAt(e.getX());
        // Returning true consumes the touch, so the field's own touch handling does not run.
        return true;
    }
}
