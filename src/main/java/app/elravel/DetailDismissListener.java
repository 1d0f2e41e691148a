package app.elravel;

import android.widget.PopupWindow;

import com.android.dazhihui.ui.screen.stock.offlinecapital.OfflineCapitalDetailActivity;

/**
 * Dismissing the popup does nothing, and the activity argument is not kept.
 */
public class DetailDismissListener implements PopupWindow.OnDismissListener {
    public DetailDismissListener(OfflineCapitalDetailActivity detailActivity) {
    }

    @Override
    public void onDismiss() {
    }
}
