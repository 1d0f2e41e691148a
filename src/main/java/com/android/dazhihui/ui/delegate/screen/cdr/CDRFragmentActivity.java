/*
 * Builds the page this trade activity shows from a numeric id, and gives that page the launching
 * intent's extras as its arguments.
 */
package com.android.dazhihui.ui.delegate.screen.cdr;

import android.os.Bundle;

import app.ui.theme.BaseStockPage;
import app.login.listeners.account.CdrPermissionFragment;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;

/**
 * CDR FragmentActivity
 */

public class CDRFragmentActivity extends TradeBaseFragmentActivity {

	@Override
	public BaseStockPage createFragment(int id) {
		Bundle extras = getIntent().getExtras();
		BaseStockPage page = null;
		// Only id 2 is mapped here, to the CDR permission fragment.
		switch (id){
		case 2:
			page = new CdrPermissionFragment();
			break;
		}
		page.setArguments(extras);
		return page;
	}

}
