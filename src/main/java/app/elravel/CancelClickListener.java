/*
 * Click handler that closes the detail screen's hint dialog by calling cancel on it; it keeps the
 * screen it was built with and does nothing else.
 */
package app.elravel;

import android.view.View;

import com.android.dazhihui.ui.screen.stock.profit.EntrustDetailActivity;

public class CancelClickListener implements View.OnClickListener {

    public final EntrustDetailActivity detailActivity;

    public CancelClickListener(EntrustDetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onClick(View v) {
        this.detailActivity.hintDialog.cancel();
    }
}
