/*
 * Checks the daily reference capital field, then shows a confirmation table of the adjusted total,
 * financing and securities-lending limits; nothing is sent from here, only the dialog's confirm
 * passes the fragment on to CreditChangeConfirmListener.
 */
package app.futures.contractbook;

import android.view.View;

import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * The credit change page's submit button: the daily capital must be filled in; the new limits
 * are shown for confirmation, and the confirmation sends the change (CreditChangeConfirmListener).
 */
public class SubmitClickListener implements View.OnClickListener {
    public final CreditChangeEntrustFragment2 fragment;

    public SubmitClickListener(CreditChangeEntrustFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // An empty daily capital field stops here with an alert and no dialog, whatever the three
        // limit fields hold.
        if (CommonHelper.editTextLength(fragment.dailyCapitalField) == 0) {
            fragment.showAlert("请输入当日参考资金。");
            return;
        }
        DialogModel model = DialogModel.create();
        // The rows keep this order in the confirmation table: total, financing, then lending.
        CommonHelper.addEditInputToModel(fragment.adjustQuotaField, model, "调整总额度:");
        CommonHelper.addEditInputToModel(fragment.shortLimitField, model, "新融资额度:");
        CommonHelper.addEditInputToModel(fragment.shortQtyField, model, "新融券额度:");
        BaseDialog dialog = new BaseDialog();
        dialog.title = "额度变更";
        dialog.hasTitle = true;
        dialog.setTable(model.getTableList());
        dialog.confirmText = fragment.getString(R.string.confirm);
        dialog.hasConfirmButton = true;
        dialog.confirmListener = new CreditChangeConfirmListener(fragment);
        // The cancel button has no listener, so cancelling runs none of this page's code.
        dialog.setNegativeButton(fragment.getString(R.string.cancel), (BaseDialog.DialogListener) null);
        dialog.showSafely(fragment.getActivity());
    }
}
