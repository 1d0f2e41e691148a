package app.stock.chart.detail;

import android.view.View;

import app.ui.listeners.WizardKeyboardHelper;

/**
 * The search screen as the wizard keyboard's host: the keyboard row shows which keyboard is up
 * (0 digits, 1 letters, 2 the system keyboard) and goes away with the keyboard (-1).
 */
public class LoginHost implements WizardKeyboardHelper.KeyboardCallback {
    public final SearchStockFragment screen;

    public LoginHost(SearchStockFragment screen) {
        this.screen = screen;
    }

    public void onKeyboardTypeChanged(int type) {
        if (screen.keyboardTitle == null) {
            return;
        }
        screen.keyboardTitle.setVisibility(type < 0 ? View.GONE : View.VISIBLE);
        screen.keyboardNumeral.setSelected(type == 0);
        screen.keyboardLetter.setSelected(type == 1);
        screen.keyboardChinese.setSelected(type == 2);
    }
}
