/*
 * Ties the secure keyboard to the fragment's password-confirm field by focus: gaining focus binds
 * that field and shows the keyboard, and losing focus hides it.
 */
package app.cardstack.view;

import android.view.View;

import app.ui.listeners.SecureKeyboardController;

public class CardFocusListener implements View.OnFocusChangeListener {
    public final TransferTwoFragment owner;

    public CardFocusListener(TransferTwoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            owner.keyboard.bindEditText(owner.passwordConfirmEdit);
            owner.keyboard.showKeyboard();// 显示交易密码输入法
            // Each focus gain installs a fresh done listener whose only action is hiding the
            // keyboard.
            owner.keyboard.hideListener = new SecureKeyboardController.KeyboardDoneListener() {
                @Override
                public void onDone() {
                    owner.keyboard.hideKeyboard();
                }
            };
        } else {
            owner.keyboard.hideKeyboard();
        }
    }
}
