/*
 * Handles the result of adding a group from a GroupOperationDialog. Success shows a short
 * confirmation toast. Failure parses the error string into an int code; code 5 opens a warning
 * dialog whose confirm button toasts and starts a group reload through the BelsaVanManager
 * singleton, which reports back through GroupLimitToastCallback. Any other code shows the error
 * text itself.
 */
package app.belsavan.dialog;

import android.widget.Toast;

import app.format.FormatUtils;
import app.push.AppContext;
import app.belsavan.sync.ResultCallback;
import app.belsavan.sync.BelsaVanManager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.stock.belsavan.view.GroupOperationDialog;
import com.android.melnero.ui.widget.BaseDialog;

public class GroupOperationCallback extends ResultCallback {
    public final GroupOperationDialog dialog;

    public GroupOperationCallback(GroupOperationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFailure(Object error) {
        // The error payload must be a String; any other type makes this cast throw
        // ClassCastException.
        String message = (String) error;
        // A message that parses to 5 takes the limit branch; every other parsed value leads to a
        // toast showing the raw message.
        int code = FormatUtils.parseIntSafe(message);
        // Code 5: cloud group limit reached
        if (code == 5) {
            BaseDialog groupLimitDialog = new BaseDialog();
            groupLimitDialog.setTitle(dialog.getResources().getString(R.string.warn));
            groupLimitDialog.content = "云端自选分组超上限，请先同步云端，再进行自选增减操作!";
            groupLimitDialog.confirmListener = () -> {
                Toast.makeText(dialog, "自选股分组同步中，请稍候！", Toast.LENGTH_LONG).show();
                BelsaVanManager.SingletonHolder.INSTANCE.loadGroups(new GroupLimitToastCallback(this));
            };
            groupLimitDialog.confirmText = "";
            groupLimitDialog.hasConfirmButton = true;
            groupLimitDialog.setCancelButton(dialog.getString(R.string.cancel), (BaseDialog.DialogListener) null);
            // The dialog is shown on AppContext's current activity rather than on this dialog,
            // with a cancel button that has no listener.
            groupLimitDialog.showSafely(AppContext.getInstance().getCurrentActivity());
        } else {
            dialog.showShortToast(message);
        }
    }

    @Override
    public void onSuccess(Object data) {
        String message = (String) data;
        dialog.showShortToast("添加自选股分组成功！");
    }
}
