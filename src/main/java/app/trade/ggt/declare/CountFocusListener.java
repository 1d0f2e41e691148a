/*
 * Ties the owner's number popup keyboard to the attached view's focus: gaining focus shows the
 * keyboard and losing it hides the keyboard.
 */
package app.trade.ggt.declare;

import android.view.View;

public class CountFocusListener implements View.OnFocusChangeListener {
    public final GgtEntrustFragment owner;

    public CountFocusListener(GgtEntrustFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        if (focused) {
            owner.numberPopup.showKeyboard();
        } else {
            owner.numberPopup.hideKeyboard();
        }
    }
}
