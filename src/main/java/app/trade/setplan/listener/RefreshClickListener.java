/*
 * Click handler that calls refresh() on its plan entrust screen, ignoring which view was clicked.
 */
package app.trade.setplan.listener;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.setplan.SetPlanEntrust;

/**
 * 定投计划委托 - 刷新的点击监听器.
 */
public class RefreshClickListener implements View.OnClickListener {

	private final SetPlanEntrust entrust;

	public RefreshClickListener(SetPlanEntrust entrust){
		this.entrust = entrust;
	}

	@Override
	public void onClick(View v) {
		entrust.refresh();
	}
}
