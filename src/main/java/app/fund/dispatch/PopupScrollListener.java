/*
 * Records the wheel index in the SelectPopup; the text is looked up from the list only when the
 * user confirms.
 */
package app.fund.dispatch;

import app.ui.listeners.v3.OnWheelSelectedListener;

public class PopupScrollListener implements OnWheelSelectedListener {
    public final SelectPopup popup;

    public PopupScrollListener(SelectPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onItemSelected(int index) {
        popup.selectedIndex = index;
    }
}
