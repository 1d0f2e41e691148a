/*
 * For entrust type 20483, shows the typed amount times the shown price in totalAmountView each
 * time the watched text changes. That view is hidden while either text is empty. The watched text
 * itself is not used; both values are read from the screen's views.
 */
package app.trade.setplan.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.android.dazhihui.ui.delegate.screen.setplan.SetPlanEntrust;

import app.trade.args.CommonHelper;

import java.math.BigDecimal;

/**
 * 定投计划委托 - 输入的委托金额文本改变监听器.
 */
public class SetPlanAmountWatcher implements TextWatcher{

	private final SetPlanEntrust entrust;

	public SetPlanAmountWatcher(SetPlanEntrust entrust){
		this.entrust = entrust;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (entrust.entrustType == 20483) {// 显示输入金额与价格的乘积
			if (CommonHelper.textEquals(entrust.amountEdit, "")
					|| CommonHelper.textEquals(entrust.priceView, "")) {
				entrust.totalAmountView.setVisibility(View.GONE);
			} else {
				entrust.totalAmountView.setVisibility(View.VISIBLE);
				// Both texts must parse as BigDecimal. The product is rounded half-up to two
				// places, so amount 1000 and price 1.2345 give 1234.5, shown as "1234.50".
				CommonHelper.setTextConcat(new StringBuilder().append(new BigDecimal(entrust.amountEdit.getText().toString()).multiply(
						new BigDecimal(entrust.priceView.getText().toString())).setScale(
						2, BigDecimal.ROUND_HALF_UP).toString()).toString(), "", entrust.totalAmountView);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
