/*
 * Closes the SelectPopup's popup on click; the listener is not called and the window alpha is left
 * as it is.
 */
package app.fund.dispatch;

import android.view.View;

public class PopupCancelClickListener implements View.OnClickListener {
    public final SelectPopup popup;

    public PopupCancelClickListener(SelectPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.popupWindow.dismiss();
    }
}
