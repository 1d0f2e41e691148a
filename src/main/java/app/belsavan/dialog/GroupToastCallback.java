/*
 * Callback that casts either outcome's payload to String and passes it straight to the
 * GroupOperationDialog's short toast. Success and failure behave alike, so only the text tells the
 * user which one happened.
 */
package app.belsavan.dialog;

import app.belsavan.sync.ResultCallback;

import com.android.dazhihui.ui.screen.stock.belsavan.view.GroupOperationDialog;

public class GroupToastCallback extends ResultCallback {
    public final GroupOperationDialog dialog;

    public GroupToastCallback(GroupOperationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFailure(Object error) {
        String message = (String) error;
        dialog.showShortToast(message);
    }

    @Override
    public void onSuccess(Object data) {
        String message = (String) data;
        dialog.showShortToast(message);
    }
}
