/*
 * A fragment-hosting trade screen that returns a new MarginQueryTabFragment for every tab index.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import app.futures.contractbook.MarginQueryTabFragment;
import app.ui.theme.BaseStockPage;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;

public class MarginBdzqQuery extends TradeBaseFragmentActivity {

	@Override
	public BaseStockPage createFragment(int index) {
		return new MarginQueryTabFragment();
	}
}
