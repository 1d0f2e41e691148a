/*
 * Reacts to focus changes on the attached input. Gaining focus expands the quote panel when a
 * quote listener exists. Losing focus hides the code popup's keyboard view when that popup exists.
 */
package app.trade.ggt.declare;

import android.view.View;

public class InputFocusListener implements View.OnFocusChangeListener {
    public final GgtEntrustFragment owner;

    public InputFocusListener(GgtEntrustFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean focused) {
        if (focused) {
            if (owner.quoteListener != null) {
                owner.quoteListener.expandPanel();
            }
            return;
        }
        if (owner.codePopup != null) {
            owner.codePopup.hideKeyboardView();
        }
    }
}
