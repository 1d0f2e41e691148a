/*
 * Validates the order form on the host fragment, picks the shareholder account for its market, and
 * shows a table-mode confirmation dialog. The dialog's confirm button hands off to a
 * SubmitListener. The form proceeds only when a stock code exists and both the time text and the
 * amount field are non-empty; otherwise only a toast is shown.
 */
package app.trade.newstock;

import android.view.View;

import app.trade.args.CommonHelper;
import app.trade.packet.TradeManager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;

public class ConfirmOrderClickListener implements View.OnClickListener {
    public final NewStockHostFragment owner;

    public ConfirmOrderClickListener(NewStockHostFragment n) {
        this.owner = n;
    }

    @Override
    public void onClick(View v) {
        if (owner.stockCode != null && !CommonHelper.isTextEmpty(owner.timeText) && !CommonHelper.isEditEmpty(owner.amountEdit)) {
            // The scan runs from the last account row down to the first, and each row whose first
            // column equals marketType sets holderAccount from its second column. A matching row
            // with an empty third column ends the scan, so that row wins. Otherwise the
            // lowest-index match is the one kept.
            for (int i = TradeManager.shareholderAccounts.length - 1; i >= 0; i--) {
                if (TradeManager.shareholderAccounts[i][0].equals(owner.marketType)) {
                    if ("".equals(TradeManager.shareholderAccounts[i][2])) {
                        owner.holderAccount = TradeManager.shareholderAccounts[i][1];
                        break;
                    }
                    owner.holderAccount = TradeManager.shareholderAccounts[i][1];
                }
            }
            if (owner.holderAccount == null) {
                owner.showShortToast("");
                return;
            }
            if (CommonHelper.isEditEmpty(owner.amountEdit)) {
                owner.showShortToast("");
                return;
            }
            String isLastDiff = "";
            // The amount is compared with maxAmount only when a limit has been loaded.
            if (owner.maxAmount != null && !owner.maxAmount.equals("") && !owner.maxAmount.equals("")) {
                String amount = "";
                if (!CommonHelper.isEditEmpty(owner.amountEdit)) {
                    amount = owner.amountEdit.getText().toString();
                }
                int in = Functions.compareNumbers(amount, owner.maxAmount);
                if (in > 0) {
                    isLastDiff = "";
                }
            }
            // The rows take the account, code, stock name, amount, price, date and time from the
            // fragment's fields and views.
            DialogModel model = DialogModel.create();
            model.add("", owner.holderAccount);
            model.add("", owner.stockCode);
            CommonHelper.addTextRow(owner.stockNameText, model, "");
            CommonHelper.addEditRow(owner.amountEdit, model, "");
            CommonHelper.addTextRow(owner.priceText, model, "");
            CommonHelper.addTextRow(owner.dateText, model, "");
            model.add("", owner.timeText.getText().toString());
            BaseDialog dialog = new BaseDialog();
            dialog.title = "";
            dialog.tableMode = true;
            dialog.setTableList(model.getTableList());
            dialog.message = isLastDiff + "";
            // Confirming passes control to a SubmitListener bound to the same fragment; the cancel
            // button has no listener.
            SubmitListener submitListener = new SubmitListener(owner);
            dialog.confirmText = "";
            dialog.showConfirm = true;
            dialog.confirmListener = submitListener;
            dialog.setCancel(owner.getString(R.string.cancel), null);
            dialog.show(owner.getActivity());

        } else {
            owner.showShortToast("");
        }
    }
}
