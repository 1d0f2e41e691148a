/*
 * Checks the entrust form of a FundEntrustFragment and, once the code and count are filled in,
 * shows a confirmation dialog built from the fragment's selected account, fund name, code and
 * count. Nothing is sent here. The dialog's confirm button hands control to DialogConfirmListener,
 * which submits the order, and the cancel button gets no listener. The listener reads fragment
 * fields directly, so fundCode and fundName are whatever FundSelectListener last stored.
 */
package app.trade.tianfufund;

import android.view.View;

import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;

import java.util.ArrayList;

public class ConfirmClickListener implements View.OnClickListener {

    private final FundEntrustFragment fragment;

    public ConfirmClickListener(FundEntrustFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A code shorter than six characters stops here with a message and no dialog. Six is also
        // the length at which FundCodeWatcher sends its lookup.
        if (CommonHelper.editTextLength(fragment.codeInput) < 6) {
            fragment.showMessage("");
            return;
        }
        // An empty count also stops here. The message branch depends on mode.
        if (CommonHelper.editTextEquals(fragment.countInput, "")) {
            if (fragment.mode == 0) {
                fragment.showMessage("");
            } else if (fragment.mode == 1) {
                fragment.showMessage("");
            } else if (fragment.mode == 2) {
                fragment.showMessage("");
            }
            return;
        }
        // The account row is fundCode followed by fundName. StringBuilder appends a null fundName
        // as the text null.
        StringBuilder builder = new StringBuilder();
        CommonHelper.appendTo(fragment.fundCode, builder, "");
        String accountName = builder.append(fragment.fundName).toString();
        String code = fragment.codeInput.getText().toString();

        DialogModel dialogModel = DialogModel.create();
        dialogModel.add("", accountName);
        dialogModel.add("", fragment.nameView.getText().toString());
        dialogModel.add("", code);

        // The count row is added only for modes 0, 1 and 2. Any other mode leaves the count out of
        // the dialog.
        if (fragment.mode == 0) {
            CommonHelper.addEditInputToModel(fragment.countInput, dialogModel, "");
        } else if (fragment.mode == 1) {
            CommonHelper.addEditInputToModel(fragment.countInput, dialogModel, "");
        } else if (fragment.mode == 2) {
            CommonHelper.addEditInputToModel(fragment.countInput, dialogModel, "");
        }

        ArrayList tableList = dialogModel.getTableList();
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.setTitle(fragment.markName + "");
        baseDialog.setTable(tableList);
        // Confirm passes the same fragment to DialogConfirmListener, which decides between the
        // suitability flow and a direct entrust.
        baseDialog.setConfirmButton(fragment.getString(R.string.confirm), new DialogConfirmListener(fragment));
        baseDialog.setCancelButton(fragment.getString(R.string.cancel), (BaseDialog.DialogListener) null);
        baseDialog.showSafely(fragment.getActivity());
    }
}
