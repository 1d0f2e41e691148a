/*
 * On any touch of the attached view, opens the keypad, moves focus to the count field and logs the
 * event.
 */
package c.a.b.w.b.f.structuredfund;

import android.view.MotionEvent;
import android.view.View;

import com.android.dazhihui.util.Functions;

// 份额输入框拿焦点
public class FocusOnTouchListener implements View.OnTouchListener {
    public final FundTradeScreen screen;

    public FocusOnTouchListener(FundTradeScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        screen.keypad.openKeypad();
        screen.countEdit.requestFocus();
        Functions.logEvent("mEtCount.setOnTouchListener");
        // Returning true consumes the touch, so the view's own default touch handling does not
        // run.
        return true;
    }
}
