package app.trade.otc;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.otc.OtcEntrustGuoSheng;

/** The secure keyboard shows while the OTC entrust's code field has the focus. */
public class CodeFocusListener implements View.OnFocusChangeListener {
    public final OtcEntrustGuoSheng screen;

    public CodeFocusListener(OtcEntrustGuoSheng screen) {
        this.screen = screen;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            screen.keyboardController.showKeyboard();
        } else {
            screen.keyboardController.hide();
        }
    }
}
