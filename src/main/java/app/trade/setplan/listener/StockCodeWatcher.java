/*
 * Watches the fund code field. At six characters it queries the code, or, if init data is not
 * loaded yet, starts loading it and keeps the code in pendingCode. At any other length it clears
 * the shown fund details, the protocol lists, the account identifiers and pendingCode, and sets
 * codeState to 1. Every change also clears the suitability flow state.
 */
package app.trade.setplan.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.android.dazhihui.ui.delegate.screen.setplan.SetPlanEntrust;

import app.trade.appropriateness.listener.SuitabilityFlow;

/**
 * 定投计划委托 - 输入的基金代码文本改变监听器.
 */
public class StockCodeWatcher implements TextWatcher {

	private final SetPlanEntrust entrust;

	public StockCodeWatcher(SetPlanEntrust entrust){
		this.entrust = entrust;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() == 6) {
			// While initData is null the code is only kept in pendingCode; no query is made from
			// here.
			if (entrust.initData == null) {
				entrust.loadInitData();
				entrust.pendingCode = s.toString();
			} else {
				SetPlanEntrust.queryCode(entrust, s.toString());
			}
		} else {
			entrust.nameView.setText("");
			entrust.priceView.setText("");
			entrust.amountView.setText("");
			entrust.amountEdit.setText("");
			entrust.detailView.setText("");
			entrust.balanceView.setText("");
			entrust.protocolList = null;
			entrust.protocolRead = null;
			entrust.code = null;
			entrust.holderCode = null;
			entrust.serialNo = null;
			entrust.pendingCode = null;
			entrust.codeState = 1;
			entrust.changeAmountView.setText("");
			entrust.changeTimesView.setText("");
			entrust.changeTotalView.setText("");
		}
		// This runs for every length, so any edit drops the earlier suitability state.
		SuitabilityFlow.getInstance().clearState();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
