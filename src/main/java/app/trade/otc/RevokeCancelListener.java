/*
 * Clears the pending order number when the user cancels the revoke dialog, so no stale order
 * number stays on the fragment.
 */
package app.trade.otc;

import com.android.melnero.ui.widget.BaseDialog;

/**
 * 撤单取消
 */
public class RevokeCancelListener implements BaseDialog.DialogListener {

    public final OtcRevokeFragment fragment;

    public RevokeCancelListener(OtcRevokeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onListener() {
        fragment.orderNo = null;     // 清空待撤单记录
    }

}
