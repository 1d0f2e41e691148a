/*
 * Validates the VoteDeclare form on submit and, when it passes, shows a confirmation dialog whose
 * confirm button hands off to VoteDeclareConfirmListener to send the request. Checks run in order:
 * a code shorter than five characters, then any of six required fields empty, then missing account
 * rows. Each failure shows its own toast and stops. The dialog lists the selected account code
 * followed by seven form fields.
 */
package app.ggt.ui;

import android.view.View;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.screen.ggt.VoteDeclare;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;

import app.trade.args.CommonHelper;

public class VoteDeclareSubmitListener implements View.OnClickListener {
    public final VoteDeclare voteDeclare;

    public VoteDeclareSubmitListener(VoteDeclare voteDeclare) {
        this.voteDeclare = voteDeclare;
    }

    @Override
    public void onClick(View v) {
        // Only codes shorter than five characters are stopped here; a longer code passes this
        // check.
        if (voteDeclare.codeEdit.getText().length() < 5) {
            voteDeclare.showShortToast("请输入5位股票代码。");
            return;
        }
        // codeNameEdit is not among the required fields, though it is still shown in the dialog.
        if (!CommonHelper.editTextEquals(voteDeclare.codeEdit, "")
                && !CommonHelper.editTextEquals(
                voteDeclare.announceCodeEdit, "")
                && !CommonHelper.editTextEquals(voteDeclare.proposalCodeEdit,
                "")
                && !CommonHelper.editTextEquals(voteDeclare.prosNumEdit, "")
                && !CommonHelper.editTextEquals(voteDeclare.conNumEdit, "")
                && !CommonHelper.editTextEquals(voteDeclare.abstentNumEdit, "")) {
            if (voteDeclare.accountRows != null
                    && voteDeclare.accountRows.length != 0)
            {
                DialogModel dialogModel = DialogModel.create();
                if (voteDeclare.accountRows != null) {
                    dialogModel
                            .add("股东账号:",
                                    voteDeclare.accountRows[voteDeclare.accountSpinner
                                            .getSelectedItemPosition()][1]);
                }
                // Rows are added in display order, and the last field goes through
                // addEditInputAndCreateDialog, which also returns the dialog to configure.
                CommonHelper.addEditInputToModel(voteDeclare.codeEdit,
                        dialogModel, "证券代码:");
                CommonHelper.addEditInputToModel(voteDeclare.codeNameEdit,
                        dialogModel, "证券名称:");
                CommonHelper.addEditInputToModel(
                        voteDeclare.announceCodeEdit, dialogModel,
                        "公告编号:");
                CommonHelper.addEditInputToModel(
                        voteDeclare.proposalCodeEdit, dialogModel,
                        "议案编号:");
                CommonHelper.addEditInputToModel(voteDeclare.prosNumEdit,
                        dialogModel, "赞成数量:");
                CommonHelper.addEditInputToModel(voteDeclare.conNumEdit,
                        dialogModel, "反对数量:");
                BaseDialog dlg = CommonHelper
                        .addEditInputAndCreateDialog(
                                voteDeclare.abstentNumEdit, dialogModel,
                                "弃权数量:");
                dlg.title = "委托确认";
                dlg.hasTitle = true;
                // setTable is called after the last row is added, so getTableList is read once the
                // model holds all eight entries.
                dlg.setTable(dialogModel.getTableList());

                dlg.content = "是否确认投票？";
                dlg.setConfirmButton(voteDeclare.getString(R.string.confirm),
                        new VoteDeclareConfirmListener(voteDeclare));
                dlg.setCancelButton(voteDeclare.getString(R.string.cancel),
                        (BaseDialog.DialogListener) null);
                dlg.showSafely(voteDeclare);
            } else {
                voteDeclare.showShortToast("没有股东账号，无法完成委托。");
            }
        } else {
            voteDeclare.showShortToast("请输入股票代码、公告编号、议案编号、赞成数量、反对数量、弃权数量。");
        }
    }
}
