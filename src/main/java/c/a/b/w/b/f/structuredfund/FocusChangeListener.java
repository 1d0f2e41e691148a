/*
 * Ties the screen's keypad to a view's focus: gaining focus opens the keypad and losing it closes
 * it, so the keypad follows the active field.
 */
package c.a.b.w.b.f.structuredfund;

import android.view.View;

// 焦点变化时打开或关闭键盘
public class FocusChangeListener implements View.OnFocusChangeListener {
    public final FundTradeScreen screen;

    public FocusChangeListener(FundTradeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            screen.keypad.openKeypad();
        } else {
            screen.keypad.closeKeypad();
        }
    }
}
