/*
 * Dialog callback that only sets the commitment detail screen's operateType back to 1. Unlike the
 * refresh callback, it sends no request.
 */
package app.trade.cancel;

import com.android.dazhihui.ui.delegate.screen.trade.FundsCommitmentDetail;
import com.android.melnero.ui.widget.BaseDialog;

public class CommitmentCountResetListener implements BaseDialog.DialogListener {
    public final FundsCommitmentDetail detail;

    public CommitmentCountResetListener(FundsCommitmentDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onListener() {
        detail.operateType = 1;
    }
}
