/*
 * Dialog callback that advances the detail screen's operateType by one and then resends the
 * commitment request. Because the increment happens before the resend, anything the request reads
 * from operateType already sees the new value, for example 2 after 1.
 */
package app.trade.cancel;

import com.android.dazhihui.ui.delegate.screen.trade.FundsCommitmentDetail;
import com.android.melnero.ui.widget.BaseDialog;

public class CommitmentRefreshListener implements BaseDialog.DialogListener {
    public final FundsCommitmentDetail detail;

    public CommitmentRefreshListener(FundsCommitmentDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onListener() {
        detail.operateType++;
        detail.sendCommitmentRequest();
    }
}
