/*
 * On popup dismissal, sets the SelectPopup's window alpha back to 1.0, undoing any dimming applied
 * while it was shown.
 */
package app.strategy.history;

import android.widget.PopupWindow;

import app.fund.dispatch.SelectPopup;

/**
 * 监听弹窗
 */

public class PopupAlphaResetListener implements PopupWindow.OnDismissListener{
    public final SelectPopup popup;

    public PopupAlphaResetListener(AppointmentFragment fragment, SelectPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onDismiss() {
        popup.setWindowAlpha(1.0f);
    }
}
