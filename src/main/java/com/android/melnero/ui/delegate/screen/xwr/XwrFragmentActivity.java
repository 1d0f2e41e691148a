/*
 * Hosts one credit-trade fragment, chosen by a numeric mark type. readArgs copies the launch flag
 * and code into fields. createFragment later passes them, along with the inherited category, into
 * the chosen fragment's arguments. Those values reach the fragment only if readArgs has already
 * run.
 */
package com.android.melnero.ui.delegate.screen.xwr;

import android.os.Bundle;

import app.login.listeners.BaseTradeFragment;
import app.trade.credit.FinancingFragment;
import app.trade.credit.CreditLimitFragment;
import app.trade.credit.MarginFinancingFragment;
import app.trade.credit.ShareTransferFragment;
import app.trade.credit.TransferFragment;
import app.ui.theme.BaseStockPage;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;

/**
 * 小微融创建多个Fragment的Activity
 *
 */
public class XwrFragmentActivity extends TradeBaseFragmentActivity {
	/** 是否直接查询 */
	public boolean gotoFlag = false;
	public String tradeCode;

	@Override
	public void readArgs(Bundle args) {
		// A missing key leaves the flag false, so the fragment is not told to query directly.
		gotoFlag = args.getBoolean("gotoFlag",false);
		tradeCode = args.getString("code");
	}

	@Override
	public BaseStockPage createFragment(int markType) {
		Bundle b = new Bundle();
		BaseTradeFragment fragment;
		// 1 maps to FinancingFragment, 4001 to MarginFinancingFragment, 4002 to TransferFragment,
		// 4003 to ShareTransferFragment and 4007 to CreditLimitFragment. Any other value returns
		// null.
		switch (markType) {
			case 1:
				fragment = new FinancingFragment();
				b.putInt("category", category);
				// Only case 1 forwards gotoFlag; every case forwards category.
				b.putBoolean("gotoFlag",gotoFlag);
				fragment.setArguments(b);
				break;
			case 4001:
				fragment = new MarginFinancingFragment();
				b.putInt("category", category);
				// Only case 4001 forwards the trade code; it may be null if the launch arguments
				// had no "code".
				b.putString("code",tradeCode);
				fragment.setArguments(b);
				break;
			case 4007:
				fragment = new CreditLimitFragment();
				b.putInt("category", category);
				fragment.setArguments(b);
				break;
			case 4003:
				fragment = new ShareTransferFragment();
				b.putInt("category", category);
				fragment.setArguments(b);
				break;
			case 4002:
				fragment = new TransferFragment();
				b.putInt("category", category);
				fragment.setArguments(b);
				break;
			default:
				fragment = null;
		}
		return fragment;
	}
	
}
