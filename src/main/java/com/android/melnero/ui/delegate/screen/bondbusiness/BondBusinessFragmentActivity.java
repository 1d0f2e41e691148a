/*
 * Builds the page for a trade screen from an action code: 1 yields a BondEntrustParamFragment and
 * 2 a BondEntrustFragment. The chosen fragment receives the activity's launch extras as its
 * arguments, so whatever the starting intent carried reaches it directly.
 */
package com.android.melnero.ui.delegate.screen.bondbusiness;

import android.os.Bundle;

import app.ui.theme.BaseStockPage;
import app.login.listeners.BaseTradeFragment;
import bond.entrust.BondEntrustFragment;
import bond.entrust.BondEntrustParamFragment;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;

public class BondBusinessFragmentActivity extends TradeBaseFragmentActivity {

	@Override
	public BaseStockPage createFragment(int action) {
		BaseTradeFragment fragment = null;
		Bundle mBundle = getIntent().getExtras();
		switch (action) {
		case 1:
			fragment = new BondEntrustParamFragment();
			break;
		case 2:
			fragment = new BondEntrustFragment();
			break;

		}

		fragment.setArguments(mBundle);
		return fragment;
	}

}
