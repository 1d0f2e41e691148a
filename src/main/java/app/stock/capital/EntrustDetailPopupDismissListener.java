/*
 * On popup close, undoes the stored vertical scroll offset on the content view and redraws it.
 */
package app.stock.capital;

import android.widget.PopupWindow;

import com.android.dazhihui.ui.screen.stock.profit.EntrustDetailActivity;

public class EntrustDetailPopupDismissListener implements PopupWindow.OnDismissListener {
    private final EntrustDetailActivity activity;

    public EntrustDetailPopupDismissListener(EntrustDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        int offset = activity.scrollOffset;
        // For example an offset of 120 scrolls by -120 and resets to zero; zero skips scrolling
        // but still redraws.
        if (offset != 0) {
            activity.contentView.scrollBy(0, -offset);
            activity.scrollOffset = 0;
        }
        activity.contentView.invalidate();
    }
}
