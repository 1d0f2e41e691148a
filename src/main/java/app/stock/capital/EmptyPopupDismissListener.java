/*
 * Does nothing when the popup closes; the constructor argument is dropped.
 */
package app.stock.capital;

import android.widget.PopupWindow;

import com.android.dazhihui.ui.screen.stock.profit.EntrustDetailActivity;

public class EmptyPopupDismissListener implements PopupWindow.OnDismissListener {

    public EmptyPopupDismissListener(EntrustDetailActivity activity) {
    }

    @Override
    public void onDismiss() {
    }
}
