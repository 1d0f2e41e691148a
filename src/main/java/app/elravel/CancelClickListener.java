package app.elravel;

import android.view.View;

import com.android.dazhihui.ui.screen.stock.offlinecapital.OfflineCapitalDetailActivity;

/**
 * Closes the hint dialog whatever view was clicked. Nothing else changes.
 */
public class CancelClickListener implements View.OnClickListener {

    public final OfflineCapitalDetailActivity detailActivity;

    public CancelClickListener(OfflineCapitalDetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onClick(View v) {
        this.detailActivity.hintDialog.cancel();
    }
}
