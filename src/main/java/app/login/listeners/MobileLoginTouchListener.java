/*
 * Touch handler that opens the screen's own keyboard for codeEdit, binds it to that field, focuses
 * it and places the cursor at the touched x position.
 */
package app.login.listeners;

import android.view.MotionEvent;
import android.view.View;

import app.format.AppConfig;

import com.android.melnero.ui.delegate.screen.MobileLoginSM;

public class MobileLoginTouchListener implements View.OnTouchListener {
    public final MobileLoginSM loginScreen;

    public MobileLoginTouchListener(MobileLoginSM loginScreen) {
        this.loginScreen = loginScreen;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Channel 8654 turns on the keyboard's special mode
        if (AppConfig.getChannel() == 8654) {
            loginScreen.keyboard.shuffleEnabled = true;
        }
        loginScreen.keyboard.showKeyboard();
        loginScreen.keyboard.bindEditText(loginScreen.codeEdit);
        loginScreen.codeEdit.requestFocus();
        loginScreen.keyboard.placeCursorAt(event.getX());
        // Returning true consumes the touch, so the view's own onTouchEvent does not run.
        return true;
    }
}
