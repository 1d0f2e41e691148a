/*
 * Stops the agreement check box from being ticked until every entry of the screen's protocolRead
 * array is true; unticking is never blocked.
 */
package app.trade.setplan.listener;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.android.dazhihui.ui.delegate.screen.setplan.SetPlanEntrust;

/**
 * 定投计划委托 - 阅读完协议点击状态改变监听器.
 */
public class ProtocolCheckListener implements CompoundButton.OnCheckedChangeListener {

	private final SetPlanEntrust entrust;
	private final CheckBox checkBox;

	public ProtocolCheckListener(SetPlanEntrust entrust, CheckBox checkBox){
		this.entrust = entrust;
		this.checkBox = checkBox;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// 如果有协议未阅读完成，不能勾选
			for (boolean complete : entrust.protocolRead) {
				if (!complete) {
					// Setting the box back to false fires this listener again with isChecked
					// false, which skips the loop, so the reset ends there.
					checkBox.setChecked(false);
					entrust.showShortToast("尊敬的客户：阅读完所有协议后，方可勾选");
					return;
				}
			}
		}
	}
}
