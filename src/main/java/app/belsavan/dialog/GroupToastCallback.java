package app.belsavan.dialog;

import app.belsavan.sync.ResultCallback;

import com.android.dazhihui.ui.screen.stock.belsavan.view.GroupOperationDialog;

public class GroupToastCallback extends ResultCallback {
    public final GroupOperationDialog dialog;

    public GroupToastCallback(GroupOperationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFailure(Object obj) {
        String message = (String) obj;
        dialog.showShortToast(message);
    }

    @Override
    public void onSuccess(Object obj) {
        String message = (String) obj;
        dialog.showShortToast(message);
    }
}
