/*
 * Confirm handler for the plan protocol dialog. If the box is unticked, it prompts the user and
 * sets the dialog's suppressDismiss flag; if ticked, it calls SetPlanEntrust.onProtocolAgreed.
 */
package app.trade.setplan.listener;

import android.widget.CheckBox;

import com.android.dazhihui.ui.delegate.screen.setplan.SetPlanEntrust;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * 定投计划委托 - 协议对话框的确认按钮监听器.
 */
public class ProtocolConfirmListener implements BaseDialog.DialogListener {

	private final SetPlanEntrust entrust;
	private final CheckBox checkBox;
	private final BaseDialog dialog;

	public ProtocolConfirmListener(SetPlanEntrust entrust, CheckBox checkBox, BaseDialog dialog){
		this.entrust = entrust;
		this.checkBox = checkBox;
		this.dialog = dialog;
	}

	@Override
	public void onListener() {
		if (!checkBox.isChecked()) {
			entrust.promptTrade("本业务需要用户阅读并确认业务规则后方可继续。");
			// Only this branch sets suppressDismiss; the ticked branch leaves the flag as it was.
			dialog.suppressDismiss = true;
		} else {
			SetPlanEntrust.onProtocolAgreed(entrust);
		}
	}
}
