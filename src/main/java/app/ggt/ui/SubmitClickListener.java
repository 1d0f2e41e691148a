/*
 * On click, checks the BehaviorDeclare form and, if the checks pass, shows a confirmation dialog
 * whose table is built from a DialogModel of the entered values. Confirming hands off to
 * SubmitOrderListener, which sends the request. The checks run in order, and the first one that
 * fails shows a toast and stops.
 */
package app.ggt.ui;

import android.view.View;

import app.trade.args.CommonHelper;

import com.android.dazhihui.ui.delegate.screen.ggt.BehaviorDeclare;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;

public class SubmitClickListener implements View.OnClickListener {
    public final BehaviorDeclare declare;

    public SubmitClickListener(BehaviorDeclare behaviorDeclare) {
        this.declare = behaviorDeclare;
    }

    @Override
    public void onClick(View view) {
        // Length is checked before emptiness, so an empty code gets the five-digit message.
        if (this.declare.codeInput.getText().length() < 5) {
            this.declare.showShortToast("请输入5位股票代码。");
        } else if (this.declare.declareTypeCodes[this.declare.declareTypeSpinner.getSelectedItemPosition()].equals("2") && (CommonHelper.editTextEquals(this.declare.codeInput, "") || CommonHelper.editTextEquals(this.declare.behaviorCodeInput, ""))) {
            this.declare.showShortToast("请输入股票代码、行为代码。");
        } else if (!this.declare.declareTypeCodes[this.declare.declareTypeSpinner.getSelectedItemPosition()].equals("2") && (CommonHelper.editTextEquals(this.declare.codeInput, "") || CommonHelper.editTextEquals(this.declare.behaviorCodeInput, "") || CommonHelper.editTextEquals(this.declare.declareNumInput, ""))) {
            this.declare.showShortToast("请输入股票代码、行为代码、申报数量。");
        } else if (this.declare.accountRows == null || this.declare.accountRows.length == 0) {
            this.declare.showShortToast("没有股东账号，无法完成委托。");
        } else {
            DialogModel model = DialogModel.create();
            if (this.declare.accountRows != null) {
                model.add("股东账号:", this.declare.accountRows[this.declare.accountSpinner.getSelectedItemPosition()][1]);
            }
            CommonHelper.addEditInputToModel(this.declare.codeInput, model, "证券代码:");
            CommonHelper.addEditInputToModel(this.declare.codeNameInput, model, "证券名称:");
            model.add("业务类型:", this.declare.bussinessNames[this.declare.bussinessTypeSpinner.getSelectedItemPosition()]);
            model.add("申报类型:", this.declare.declareTypeNames[this.declare.declareTypeSpinner.getSelectedItemPosition()]);
            CommonHelper.addEditInputToModel(this.declare.behaviorCodeInput, model, "公司行为代码:");
            // The quantity row is left out for type "2", matching the hidden quantity layout and
            // the empty quantity sent on confirm.
            if (!this.declare.declareTypeCodes[this.declare.declareTypeSpinner.getSelectedItemPosition()].equals("2")) {
                CommonHelper.addEditInputToModel(this.declare.declareNumInput, model, "申报数量:");
            }
            BaseDialog baseDialog = new BaseDialog();
            baseDialog.title = "委托确认";
            baseDialog.hasTitle = true;
            baseDialog.setTable(model.getTableList());
            baseDialog.content = "是否确认申报？";
            SubmitOrderListener listener = new SubmitOrderListener(this.declare);
            baseDialog.confirmText = "确认";
            baseDialog.hasConfirmButton = true;
            baseDialog.confirmListener = listener;
            baseDialog.cancelText = "取消";
            baseDialog.hasCancelButton = true;
            // Cancel gets no listener, so nothing on this side runs when it is pressed.
            baseDialog.cancelListener = null;
            // The dialog is shown on the declare screen, which owns it.
            baseDialog.showSafely(this.declare);
        }
    }
}
