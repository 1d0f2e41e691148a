/*
 * Broadcast receiver that ignores the intent's contents and makes its owning HomeGroupDialog
 * reload its groups on every broadcast it gets.
 */
package app.belsavan.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BelsaVanReceiver extends BroadcastReceiver {
    public final HomeGroupDialog owner;

    public BelsaVanReceiver(HomeGroupDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.reloadGroups();
    }
}
