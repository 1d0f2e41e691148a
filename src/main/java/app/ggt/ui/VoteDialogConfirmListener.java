/*
 * Dialog callback that sets the page's dataType to 1 and copies params "1036" into stockCodes
 * before sending the cancel request with the flag true, so both fields are set before the request
 * leaves.
 */
package app.ggt.ui;

import com.android.melnero.ui.widget.BaseDialog;

import java.util.Hashtable;

/**
 * 对话框按钮监听器，先记录证券代码再发送请求
 */
public class VoteDialogConfirmListener implements BaseDialog.DialogListener {
    public final CancelEntrustScreen page;
    public final Hashtable params;

    public VoteDialogConfirmListener(CancelEntrustScreen page, Hashtable params) {
        this.page = page;
        this.params = params;
    }

    @Override
    public void onListener() {
        page.dataType = 1;
        page.stockCodes = (String) params.get("1036");
        CancelEntrustScreen.sendCancelRequest(page, params, true);
    }
}
