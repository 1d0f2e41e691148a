/*
 * Validates the repayment amount on the interest-repayment screen and, if it passes, opens a
 * confirmation dialog whose confirm button is handled by PayInterestConfirmListener. Checks run in
 * order: amounts due loaded, amount entered, amount numeric, amount non-zero; the first failure
 * shows its prompt and stops the click.
 */
package app.futures.contractbook;

import android.view.View;

import app.trade.args.CommonHelper;

import com.android.dazhihui.ui.delegate.screen.margin.PayMarginInterest;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * 归还利息 - OK按钮点击监听器
 */
public class PayInterestClickListener implements View.OnClickListener {

	public final PayMarginInterest interest;

	public PayInterestClickListener(PayMarginInterest interest) {
		this.interest = interest;
	}

	@Override
	public void onClick(View v) {
		// values is set only once the amounts due have been fetched. Until then there is
		// nothing to pay against.
		if (interest.values == null) {
			interest.promptTrade("  未取得应还款信息！");
			return;
		}
		if (CommonHelper.editTextLength(interest.et_wtjg) == 0) {
			interest.promptTrade("  请输入还款金额！");
			return;
		}
		double inputAmount;
		try {
			// Double.valueOf trims spaces and accepts forms such as "1e3" or "-5"; only zero is
			// rejected afterwards, so "-5" reaches the dialog.
			inputAmount = Double.valueOf(interest.et_wtjg.getText()
					.toString());
		} catch (NumberFormatException e) {
			// An unparsable amount gets the same prompt as an empty one.
			interest.promptTrade("  请输入还款金额！");
			return;
		}
		Double.valueOf(interest.values[interest.selectPosition]).doubleValue();
		// "0", "0.0" and "0.00" all parse to a value equal to 0 and are rejected here.
		if (inputAmount == 0) {
			interest.promptTrade("  输入金额不能为0！");
			return;
		}
		// 构建确认弹窗
		DialogModel model = DialogModel.create();
		// The dialog table lists account, repayment type and amount in that order, taken from the
		// current inputs and the dropdown's current item.
		CommonHelper.addEditInputToModel(interest.et_zjmm, model, "资金账号:");
		model.add("还款类型:", interest.mSpinner.getCurrentItem());
		BaseDialog dialog = CommonHelper.addEditInputAndCreateDialog(
				interest.et_wtjg, model, "还款金额:");

		dialog.title = "您确认付款吗？";
		dialog.titleEnabled = true;
		dialog.setTable(model.getTableList());
		dialog.content = "是否交易?";
		PayInterestConfirmListener confirmListener = new PayInterestConfirmListener(interest);
		dialog.confirmText = "确定";
		dialog.confirmEnabled = true;
		dialog.confirmListener = confirmListener;
		dialog.cancelText = "取消";
		dialog.cancelEnabled = true;
		dialog.cancelListener = null;
		dialog.showSafely(interest);
	}
}
