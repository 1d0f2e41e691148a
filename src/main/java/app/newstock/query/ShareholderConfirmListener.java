/*
 * Checks the shareholder accounts chosen in NewStockTwoMainActivity when the dialog's listener
 * fires, then stores them with NewStockTwoMainActivity.saveShareholder. One checked account, or
 * two with different first-column values, is saved. Zero accounts, more than two, or two sharing
 * the same value set suppressDismiss on the dialog and show a toast instead.
 */
package app.newstock.query;

import app.fund.dispatch.TradeConstants;
import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.delegate.screen.newstocktwo.NewStockTwoMainActivity;
import com.android.melnero.ui.widget.BaseDialog;

public class ShareholderConfirmListener implements BaseDialog.DialogListener {

    public final NewStockTwoMainActivity activity;
    public final BaseDialog dialog;

    public ShareholderConfirmListener(NewStockTwoMainActivity activity, BaseDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onListener() {
        // With no checkbox array there is nothing to check, so the method returns without touching
        // the dialog.
        if (activity.accountCheckBoxes == null) {
            return;
        }
        // 判断选择的账户个数
        int checkCount = 0;
        for (int i = 0; i < activity.accountCheckBoxes.length; i++) {
            if (activity.accountCheckBoxes[i].isChecked()) {
                checkCount += 1;
            }
        }
        if (checkCount == 0) {
            dialog.suppressDismiss = true;
            activity.showShortToast("必须选一个股东账号");
            return;
        } else if (checkCount == 1) {
            // A single choice is saved with true as the last argument to saveShareholder.
            for (int i = 0; i < activity.accountCheckBoxes.length; i++) {
                if (activity.accountCheckBoxes[i].isChecked()) {
                    NewStockTwoMainActivity.saveShareholder(TradeManager.loginAccount + "",
                            TradeConstants.currentAccount, activity.shareholderAccounts[i][0], activity.shareholderAccounts[i][1], true);
                    return;
                }
            }
        } else if (checkCount == 2) {
            // Two slots are enough because this branch runs only when exactly two boxes are
            // checked; equal first-column values are then rejected.
            String[] exchangeType = new String[2];
            int index = 0;
            for (int i = 0; i < activity.accountCheckBoxes.length; i++) {
                if (activity.accountCheckBoxes[i].isChecked()) {
                    exchangeType[index] = activity.shareholderAccounts[i][0];
                    index += 1;
                }
            }
            if (exchangeType[0].equals(exchangeType[1])) {
                dialog.suppressDismiss = true;
                activity.showShortToast("保存时最多两个且只能是一个沪A一个深A");
                return;
            } else {
                // Saves both checked rows in list order, each with false as the last argument,
                // unlike the single-choice branch.
                for (int i = 0; i < activity.accountCheckBoxes.length; i++) {
                    if (activity.accountCheckBoxes[i].isChecked()) {
                        NewStockTwoMainActivity.saveShareholder(TradeManager.loginAccount + "",
                                TradeConstants.currentAccount, activity.shareholderAccounts[i][0], activity.shareholderAccounts[i][1], false);
                    }
                }
            }
        } else {
            dialog.suppressDismiss = true;
            activity.showShortToast("保存时最多两个且只能是一个沪A一个深A");
            return;
        }
    }
}
