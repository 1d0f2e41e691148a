/*
 * Result callback that shows a long toast on the owning dialog's context for either outcome. On
 * success only, it also starts the BelsaVanManage activity.
 */
package app.belsavan.dialog;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.belsavan.sync.ResultCallback;

import com.android.dazhihui.ui.screen.stock.belsavan.view.BelsaVanManage;

public class BelsaVanManageLauncher extends ResultCallback {
    public final HomeGroupDialog owner;
    /**
     * Context used to build and start the launch intent; the toasts use owner.getContext()
     * instead, so the two contexts can differ.
     */
    public final Context context;

    public BelsaVanManageLauncher(HomeGroupDialog owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onFailure(Object error) {
        Toast.makeText(owner.getContext(), "", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(Object data) {
        Toast.makeText(owner.getContext(), "", Toast.LENGTH_LONG).show();
        Intent intent = new Intent(this.context, BelsaVanManage.class);
        context.startActivity(intent);
    }
}
