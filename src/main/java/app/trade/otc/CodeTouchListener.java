package app.trade.otc;

import android.view.MotionEvent;
import android.view.View;

import com.android.dazhihui.ui.delegate.screen.otc.OtcEntrustGuoSheng;

/** A touch on the OTC entrust's code field brings up the secure keyboard, the cursor where the finger is. */
public class CodeTouchListener implements View.OnTouchListener {
    public final OtcEntrustGuoSheng screen;

    public CodeTouchListener(OtcEntrustGuoSheng screen) {
        this.screen = screen;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            screen.et_code.requestFocus();
            screen.keyboardController.placeCursorAt(event.getX());
            screen.keyboardController.showKeyboard();
        }
        return true;
    }
}
