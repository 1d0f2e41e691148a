/*
 * When the popup is dismissed, sets the date picker's window alpha back to 1.0, fully opaque. Only
 * the picker passed in is kept.
 */
package app.alrivel.listeners;

import android.widget.PopupWindow;

import app.fund.dispatch.BirthPicker;

import com.android.dazhihui.ui.delegate.screen.alrivel.n.AlriVelEntrustActivity;

public class EntrustDismissListener implements PopupWindow.OnDismissListener {

    private final BirthPicker popupWindow;

    public EntrustDismissListener(AlriVelEntrustActivity activity, BirthPicker popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void onDismiss() {
        popupWindow.setWindowAlpha(1.0F);
    }
}
