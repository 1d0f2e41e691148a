/*
 * Builds the fragment for a screen index: only index 7 yields a StructuredFundCapital page, given
 * the inherited category under "category" in its arguments, and every other index returns null.
 */
package com.android.melnero.ui.delegate.screen.structuredfund;

import android.os.Bundle;

import c.a.b.w.b.f.structuredfund.StructuredFundCapital;
import app.ui.theme.BaseStockPage;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;

public class StructuredFundActivity extends TradeBaseFragmentActivity {
	@Override
	public BaseStockPage createFragment(int index) {
		StructuredFundCapital fragment = null;
		switch (index) {
		case 7:
			fragment = new StructuredFundCapital();
			Bundle bundle = new Bundle();
			bundle.putInt("category", category);
			fragment.setArguments(bundle);
			break;

		default:
			break;
		}
		return fragment;
	}
}
