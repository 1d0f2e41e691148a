/*
 * Closes the detail screen's confirmation dialog by cancelling it, which also fires any cancel
 * listener set on that dialog.
 */
package app.stock.capital;

import android.view.View;

import com.android.dazhihui.ui.screen.stock.profit.EntrustDetailActivity;

public class EntrustDetailCancelClickListener implements View.OnClickListener {
    private final EntrustDetailActivity activity;

    public EntrustDetailCancelClickListener(EntrustDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDialog.cancel();
    }
}
