/*
 * Restores the holdings table's scroll position when a popup window is dismissed, undoing the
 * vertical offset recorded in popupOffsetY, then redraws the table.
 */
package app.pribera.trade;

import android.widget.PopupWindow;

import com.android.dazhihui.ui.delegate.screen.pribera.NewThreeMarketCaptialHoldActivity;

public class PopupDismissListener implements PopupWindow.OnDismissListener {
    private final NewThreeMarketCaptialHoldActivity activity;

    public PopupDismissListener(NewThreeMarketCaptialHoldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        if (activity.popupOffsetY != 0) {
            // Scrolling by the negated offset undoes the earlier shift, and setting the offset to
            // zero keeps a second dismiss from scrolling again.
            activity.tableLayout.scrollBy(0, -activity.popupOffsetY);
            activity.popupOffsetY = 0;
        }
        activity.tableLayout.invalidate();
    }
}
