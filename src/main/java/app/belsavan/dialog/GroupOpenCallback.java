/*
 * Result callback that toasts through the owning HomeGroupDialog on either outcome. On success it
 * also opens GroupOperationDialog as an activity, with an int extra "type" set to 0.
 */
package app.belsavan.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import app.belsavan.sync.ResultCallback;

import com.android.dazhihui.ui.screen.stock.belsavan.view.GroupOperationDialog;

public class GroupOpenCallback extends ResultCallback {
    public final HomeGroupDialog owner;
    public final Context context;

    public GroupOpenCallback(HomeGroupDialog owner, Context context) {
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
        // The extra goes in a Bundle merged by putExtras, so the started activity finds it under
        // the key "type" in its intent extras.
        Bundle args = new Bundle();
        args.putInt("type", 0);
        Intent intent = new Intent(this.context, GroupOperationDialog.class);
        intent.putExtras(args);
        this.context.startActivity(intent);
    }
}
