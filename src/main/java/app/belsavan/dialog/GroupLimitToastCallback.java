/*
 * Callback for the group reload started from GroupOperationCallback's limit dialog. Both outcomes
 * only show a long toast, using the owner's GroupOperationDialog as the context.
 */
package app.belsavan.dialog;

import android.widget.Toast;

import app.belsavan.sync.ResultCallback;

public class GroupLimitToastCallback extends ResultCallback {
    public final GroupOperationCallback owner;

    public GroupLimitToastCallback(GroupOperationCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Object error) {
        Toast.makeText(owner.dialog, "", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(Object data) {
        Toast.makeText(owner.dialog, "", Toast.LENGTH_LONG).show();
    }
}
