/*
 * Dialog callback that resets the detail screen's operateType to 1 and does nothing else. No
 * request is sent, so any change takes effect on a later call.
 */
package app.trade.cancel;

import com.android.dazhihui.ui.delegate.screen.trade.FundsCommitmentDetail;
import com.android.melnero.ui.widget.BaseDialog;

public class CommitmentResetListener implements BaseDialog.DialogListener {
    public final FundsCommitmentDetail detail;

    public CommitmentResetListener(FundsCommitmentDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onListener() {
        detail.operateType = 1;
    }
}
