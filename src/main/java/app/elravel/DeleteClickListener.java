/*
 * Handles both buttons of the detail screen's delete dialog, telling them apart by view id. Cancel
 * only closes the dialog. Delete closes it and then branches on the screen's capitalState: state 1
 * clears all stored capital data and opens the init screen, and state 2 resets one entrust's sync
 * state, recounts the entrusts still marked "1", and opens the init or list screen depending on
 * that count. Other states do nothing after closing. Each group of store calls ends with
 * closeCursorAndDatabase.
 */
package app.elravel;

import android.content.Intent;
import android.view.View;

import app.store.LocalDataStore;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.stock.profit.CapitalInitActivity;
import com.android.dazhihui.ui.screen.stock.profit.EntrustDetailActivity;
import com.android.dazhihui.ui.screen.stock.profit.EntrustListActivity;

public class DeleteClickListener implements View.OnClickListener {

    public final EntrustDetailActivity detailActivity;

    public DeleteClickListener(EntrustDetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            this.detailActivity.deleteDialog.cancel();
        } else if (id == R.id.delete) {
            this.detailActivity.deleteDialog.cancel();
            int capitalState = this.detailActivity.capitalState;
            if (capitalState == 1) { /* 删除所有资金 */
                // Only this branch assigns dataStore; the state 2 branch uses whatever store the
                // screen already holds.
                this.detailActivity.dataStore = LocalDataStore.getInstance();
                this.detailActivity.dataStore.saveInt("offline_capital_state", 0);
                this.detailActivity.dataStore.saveString("offline_capital_shengyuzijin", "");
                this.detailActivity.dataStore.deleteAllCapitals();
                this.detailActivity.dataStore.closeCursorAndDatabase();

				/*跳转到初始化页面*/
                Intent initIntent = new Intent(this.detailActivity, CapitalInitActivity.class);
                this.detailActivity.startActivity(initIntent);
                // finish() runs after the new screen is started, so back navigation does not
                // return to this detail screen.
                this.detailActivity.finish();
            } else if (capitalState == 2) { /* 重置该委托的同步状态 */
                String tongbuTime = BondDetailSwitchHost.getInstance().getCurrentTime();

                String entrustTypeName = this.detailActivity.entrustName;
				// The entrust is rebuilt with sync state "0", the current time, "0" for all three
				// money fields, and an account taken from the second underscore-separated part of
				// entrustName; e.g. "abc_123" gives account "123". A name without an underscore
				// throws ArrayIndexOutOfBoundsException.
				ElraVelEntrust entrust = new ElraVelEntrust(entrustTypeName, "0", tongbuTime,
						entrustTypeName.split("_")[1], "0", "0", "0");

                this.detailActivity.dataStore.updateEntrust(entrust);
                this.detailActivity.dataStore.closeCursorAndDatabase();

				/*统计同步状态为"1"的委托数*/
                this.detailActivity.syncedCount = 0;
                // The list is reloaded after the update and counted; e.g. entrusts with states
                // "1", "0", "1" give syncedCount 2. A null stateTongbu would throw in the equals
                // call.
                this.detailActivity.entrustList = this.detailActivity.dataStore.getOfflineEntrusts();
                this.detailActivity.dataStore.closeCursorAndDatabase();
                for (int j = 0; j < this.detailActivity.entrustList.size(); j++) {
                    if (this.detailActivity.entrustList.get(j).stateTongbu.equals("1")) {
                        this.detailActivity.syncedCount++;
                    }
                }

				/*没有同步中的委托, 重置状态*/
                if (this.detailActivity.syncedCount == 0) {
                    this.detailActivity.dataStore.saveInt("offline_capital_state", 0);
                    this.detailActivity.dataStore.closeCursorAndDatabase();

					/*跳转到初始化页面*/
                    Intent initIntent = new Intent(this.detailActivity, CapitalInitActivity.class);
                    this.detailActivity.startActivity(initIntent);
                    this.detailActivity.finish();
                } else { /*仍有同步中的委托, 跳转到“我的”页面*/
                    Intent intent = new Intent(this.detailActivity, EntrustListActivity.class);
                    this.detailActivity.startActivity(intent);
                    this.detailActivity.finish();
                }
            }
        }
    }
}
