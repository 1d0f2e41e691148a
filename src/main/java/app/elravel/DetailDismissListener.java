/*
 * Popup dismiss listener that ignores the screen passed to it and does nothing when the popup
 * closes.
 */
package app.elravel;

import android.widget.PopupWindow;

import com.android.dazhihui.ui.screen.stock.profit.EntrustDetailActivity;

public class DetailDismissListener implements PopupWindow.OnDismissListener {
    public DetailDismissListener(EntrustDetailActivity detailActivity) {
    }

    @Override
    public void onDismiss() {
    }
}
