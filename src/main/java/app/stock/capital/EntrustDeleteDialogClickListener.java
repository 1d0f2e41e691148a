/*
 * Handles the cancel and delete buttons of the delete-confirmation dialog on the entrust detail
 * screen. Delete removes or resets the entrust, reloads the offline list and routes to the next
 * screen.
 */
package app.stock.capital;

import android.content.Intent;
import android.view.View;

import app.elravel.BondDetailSwitchHost;
import app.elravel.ElraVelEntrust;
import app.store.LocalDataStore;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.stock.profit.CapitalInitActivity;
import com.android.dazhihui.ui.screen.stock.profit.EntrustDetailActivity;
import com.android.dazhihui.ui.screen.stock.profit.EntrustListActivity;

public class EntrustDeleteDialogClickListener implements View.OnClickListener {
    private final EntrustDetailActivity activity;

    public EntrustDeleteDialogClickListener(EntrustDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.cancel) {
            this.activity.deleteDialog.cancel();
        } else if (viewId == R.id.delete) {
            this.activity.deleteDialog.cancel();
            // Offline entries are removed by name; synced ones are instead overwritten with a
            // zeroed record built from the account key.
            if (this.activity.offlineMode) {
                CapitalDao.deleteCapitalsByName(this.activity.entrustName);
            } else {
                String userId = BondDetailSwitchHost.getInstance().getCurrentTime();
                String key = this.activity.accountKey;
                // The key must contain an underscore, since its second underscore-separated part
                // is read; a key without one throws.
                LocalDataStore.getInstance().updateEntrust(new ElraVelEntrust(key, "0", userId, key.split("_")[1], "0", "0", "0"));
            }
            this.activity.entrustList = LocalDataStore.getInstance().getOfflineEntrusts();
            Intent intent = new Intent();
            // More than one remaining entry opens the list screen; one or none opens the init
            // screen.
            if (this.activity.entrustList.size() > 1) {
                intent.setClass(this.activity, EntrustListActivity.class);
            } else {
                intent.setClass(this.activity, CapitalInitActivity.class);
            }
            this.activity.startActivity(intent);
            this.activity.finish();
        }
    }
}
