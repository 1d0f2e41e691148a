/*
 * When clicked, copies the amount text shown in amountView into the amountEdit input. This happens
 * only for entrust type 20483; for every other type a click does nothing.
 */
package app.trade.setplan.listener;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.setplan.SetPlanEntrust;

/**
 * 定投计划委托 - 将显示的金额填入输入框的点击监听器.
 */
public class CopyPriceClickListener implements View.OnClickListener {

	private final SetPlanEntrust entrust;

	public CopyPriceClickListener(SetPlanEntrust entrust){
		this.entrust = entrust;
	}

	@Override
	public void onClick(View v) {
		if (entrust.entrustType == 20483) {
			String buyAmount = entrust.amountView.getText().toString();
			entrust.amountEdit.setText(buyAmount);
		}
	}
}
