/*
 * Watches the fund code field. Once the text is exactly six characters, it sets the static
 * SetPlanEntrust.manualCodeInput flag and queries that code; other lengths do nothing.
 */
package app.trade.setplan.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.android.dazhihui.ui.delegate.screen.setplan.SetPlanEntrust;

/**
 * 定投计划委托 - 填写基金代码文本改变监听器.
 */
public class StockCodeFillWatcher implements TextWatcher{

	private final SetPlanEntrust entrust;

	public StockCodeFillWatcher(SetPlanEntrust entrust){
		this.entrust = entrust;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any change that lands on six characters triggers it, so deleting and retyping the last
		// digit queries twice.
		if (s.length() == 6) {
			SetPlanEntrust.manualCodeInput = true;
			SetPlanEntrust.queryCode(entrust, s.toString());
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
