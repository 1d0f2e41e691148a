/*
 * Validates the requested new credit amount when the submit button of CreditChangeEntrustFragment
 * is pressed, then opens a confirmation dialog whose confirm button runs SubmitRequestListener. An
 * empty amount box stops with an alert. Each failed check shows an alert and returns before the
 * dialog is built.
 */
package app.futures.contractbook;

import android.view.View;

import app.format.AppInfo;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;

public class EntrustSubmitListener implements View.OnClickListener {

    public final CreditChangeEntrustFragment fragment;

    public EntrustSubmitListener(CreditChangeEntrustFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (CommonHelper.editTextLength(this.fragment.edbgEdit) == 0) {
            this.fragment.showAlert("");
        } else {
            // Type 3 checks the upper limit (totalLimit for broker 8660, upperLimit otherwise),
            // the lower limit, and that the amount is a multiple of 10000. A limit is skipped when
            // null or not above zero, and both limit checks also need a positive amount. For
            // example, with upper "50000", entering "60000" gives 60000 − 50000 = 10000 > 0 and
            // alerts. With lower "10000", "25000" passes the limits but fails the multiple rule
            // because 25000 % 10000 = 5000.
            if (3 == this.fragment.type) {
                String amount = this.fragment.edbgEdit.getText().toString();
                String upper = AppInfo.getBrokerId() == 8660 ? this.fragment.totalLimit : this.fragment.upperLimit;
                if (upper != null && Functions.parseFloat(upper) > 0.0F && Functions.parseFloat(amount) > 0.0F && Functions.subtract(amount, upper).floatValue() > 0.0F) {
                    this.fragment.showAlert("申请额度超过额度调整上限！");
                    return;
                }

                if (this.fragment.lowerLimit != null && Functions.parseFloat(this.fragment.lowerLimit) > 0.0F && Functions.parseFloat(amount) > 0.0F && Functions
                    .subtract(this.fragment.lowerLimit, amount).floatValue() > 0.0F) {
                    this.fragment.showAlert("申请额度低于额度调整下限！");
                    return;
                }

                if (Functions.parseDouble(amount) % 10000.0D > 0.0D) {
                    this.fragment.showAlert("申请额度必须为万的整数倍！");
                    return;
                }
            } else if (AppInfo.getBrokerId() == 8651) {
                if (this.fragment.ksqedsxEdit.getText().toString().trim().length() > 0 && Functions.parseDouble(this.fragment.edbgEdit.getText().toString()) > Functions.parseDouble(this
                    .fragment.ksqedsxEdit.getText().toString().trim())) {
                    this.fragment.showAlert("申请额度超过额度调整上限！");
                    return;
                }
            } else if (AppInfo.getBrokerId() == 8626 && this.fragment.type == 0) {
                String amount = this.fragment.edbgEdit.getText().toString();
                if (this.fragment.totalLimit != null && Functions.parseFloat(this.fragment.totalLimit) > 0.0F && Functions.parseFloat(amount) > 0.0F && Functions
                    .subtract(amount, this.fragment.totalLimit).floatValue() > 0.0F) {
                    this.fragment.showAlert("申请额度超过额度调整上限！");
                    return;
                }

                if (this.fragment.lowerLimit != null && Functions.parseFloat(this.fragment.lowerLimit) > 0.0F && Functions.parseFloat(amount) > 0.0F && Functions
                    .subtract(this.fragment.lowerLimit, amount).floatValue() > 0.0F) {
                    this.fragment.showAlert("申请额度低于额度调整下限！");
                    return;
                }

                if (Functions.parseFloat(amount) % 10000.0F > 0.0F) {
                    this.fragment.showAlert("申请额度必须为万的整数倍！");
                    return;
                }
            }

            // 额度变更
            CreditChangeEntrustFragment target = this.fragment;
            // The dialog lists the current amount from dqedEdit and the entered amount as the new
            // amount; the cancel button gets no listener.
            DialogModel model = DialogModel.create();
            String label = CommonHelper.appendTwoTexts(CommonHelper.newBuilder(""), target.adjustLimit, "");
            CommonHelper.addEditInputToModel(target.dqedEdit, model, label);
            BaseDialog dialog = CommonHelper.addEditInputAndCreateDialog(target.edbgEdit, model, "变更后新额度:");
            dialog.title = "";
            dialog.hasTitle = true;
            dialog.setTable(model.getTableList());
            SubmitRequestListener listener = new SubmitRequestListener(target);
            dialog.confirmText = "";
            dialog.hasConfirmButton = true;
            dialog.confirmListener = listener;
            dialog.setNegativeButton(target.getString(R.string.cancel), (BaseDialog.DialogListener) null);
            dialog.showSafely(target.getActivity());
        }
    }
}
