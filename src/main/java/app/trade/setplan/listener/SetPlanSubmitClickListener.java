/*
 * Checks the plan entrust form and, if it passes, shows a confirmation dialog that sums it up. The
 * fund code needs at least six characters. Except for types 20486 and 20485, the amount must be
 * filled in. Each failed check shows a numbered input warning and stops. The dialog rows depend on
 * the entrust type, and its confirm button hands over to SetPlanSubmitListener, which does the
 * sending.
 */
package app.trade.setplan.listener;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.setplan.SetPlanEntrust;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;

import app.trade.args.CommonHelper;

/**
 * 定投计划委托 - 提交按钮的点击监听器.
 */
public class SetPlanSubmitClickListener implements View.OnClickListener {

	private final SetPlanEntrust entrust;

	public SetPlanSubmitClickListener(SetPlanEntrust entrust){
		this.entrust = entrust;
	}

	@Override
	public void onClick(View v) {
		// 验证代码
		if (CommonHelper.textLength(entrust.codeEdit) < 6) {
			// Warning 1 is the code check and warning 0 the amount check; the code is checked
			// first, so a short code hides an empty amount.
			entrust.showInputWarning(1);
			return;
		}
		// 验证输入
		if ((entrust.entrustType != 20486 && entrust.entrustType != 20485)
				&& CommonHelper.textEquals(entrust.amountEdit, "")) {
			entrust.showInputWarning(0);
			return;
		}

		final BaseDialog dialog = new BaseDialog();
		dialog.title = "";
		dialog.hasTitle = true;
		final DialogModel dialogModel = DialogModel.create();

		CommonHelper.addTextToModel(entrust.codeEdit, dialogModel, "");
		CommonHelper.addTextToModel(entrust.nameView, dialogModel, "");
		// Type 20486 lists the three change views, 20485 adds a row when listType is 0 or 1, and
		// other types list amountEdit under the amountLabel text plus a colon.
		if (entrust.entrustType == 20486) {
			CommonHelper.addTextToModel(entrust.changeAmountView, dialogModel, "");
			CommonHelper.addTextToModel(entrust.changeTimesView, dialogModel, "");
			CommonHelper.addTextToModel(entrust.changeTotalView, dialogModel, "");
		} else if (entrust.entrustType == 20485) {
			if (entrust.listType == 0) {
				dialogModel.add("", "");
			} else if (entrust.listType == 1) {
				dialogModel.add("", "");
			}
		} else {
			String tvTitle = entrust.amountLabel.getText() + ":";
			CommonHelper.addTextToModel(entrust.amountEdit, dialogModel, tvTitle);
		}
		// The table is taken from the model only after all rows have been added, so rows added
		// later would not appear.
		dialog.setTable(dialogModel.getTableList());
		dialog.content = "是否继续交易？";

		BaseDialog.DialogListener confirmListener = new SetPlanSubmitListener(entrust);
		dialog.confirmText = "";
		dialog.hasConfirm = true;
		dialog.confirmListener = confirmListener;
		dialog.cancelText = "";
		dialog.hasCancel = true;
		// Cancel has no listener; only confirm leads anywhere.
		dialog.cancelListener = null;

		dialog.showSafely(entrust);
	}
}
