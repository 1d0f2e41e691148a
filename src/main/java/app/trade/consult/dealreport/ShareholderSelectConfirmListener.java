/*
 * Validates the shareholder choice when the dialog is confirmed, and stores the chosen account if
 * exactly one box is ticked. It counts ticked entries in cb. With none or several, it sets
 * suppressDismiss on the dialog and shows a toast. With one, it builds a four-column row: client
 * id, third account, then the two columns of the matching account row.
 */
package app.trade.consult.dealreport;

import app.fund.dispatch.TradeConstants;
import app.trade.args.CommonHelper;
import app.trade.packet.TradeManager;

import com.android.melnero.ui.delegate.screen.newbond.consultdeal.ConsultDealTabActivity;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * DialogListener listener
 */
public class ShareholderSelectConfirmListener implements BaseDialog.DialogListener {
    public final ConsultDealTabActivity activity;
    public final BaseDialog dialog;

    public ShareholderSelectConfirmListener(ConsultDealTabActivity activity, BaseDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onListener() {
        // Without a check-box array there is nothing to count, so the dialog is left as it is.
        if (activity.cb == null) {
            return;
        }
        int checkedCount = 0;

        for (int i = 0; i < activity.cb.length; i++) {
            if (activity.cb[i].isChecked()) {
                checkedCount++;
            }
        }
        // Zero ticks and more than one tick both set suppressDismiss and show a toast, so
        // selectedAccounts keeps its previous value in either case.
        if (checkedCount == 0) {
            dialog.suppressDismiss = true;
            activity.showShortToast("必须选一个股东账号");
        } else if (checkedCount == 1) {
            for (int i = 0; i < activity.cb.length; i++) {
                if (activity.cb[i].isChecked()) {
                    String accountNei = CommonHelper.buildString(new StringBuilder(), TradeManager.clientId, "");
                    String accountThird = TradeConstants.thirdAccount;
                    // cb and account are indexed in parallel: the i-th check box picks the i-th
                    // account row, whose columns 0 and 1 become columns 2 and 3 here.
                    String accountRow[] = activity.account[i];
                    String accountWindow = accountRow[0];
                    String accountCode = accountRow[1];
                    // A fresh one-row array replaces selectedAccounts each time, so any earlier
                    // selection is discarded.
                    activity.selectedAccounts = new String[1][4];
                    activity.selectedAccounts[0][0] = accountNei;
                    activity.selectedAccounts[0][1] = accountThird;
                    //股东账号信息
                    activity.selectedAccounts[0][2] = accountWindow;
                    activity.selectedAccounts[0][3] = accountCode;
                    break;
                }
            }
        } else {
            dialog.suppressDismiss = true;
            activity.showShortToast("保存时最多选一个股东账号");
        }
    }
}
