/*
 * Dialog callback that sends the cancel request for the stored params with the flag false, leaving
 * the page's dataType and stockCodes untouched.
 */
package app.ggt.ui;

import com.android.melnero.ui.widget.BaseDialog;

import java.util.Hashtable;

/**
 * 对话框按钮监听器
 */
public class VoteDialogCancelListener implements BaseDialog.DialogListener {
    public final CancelEntrustScreen page;
    public final Hashtable params;

    public VoteDialogCancelListener(CancelEntrustScreen page, Hashtable params) {
        this.page = page;
        this.params = params;
    }

    @Override
    public void onListener() {
        CancelEntrustScreen.sendCancelRequest(page, params, false);
    }
}
