/*
 * Builds the bond-business tab pages from the tab names the base class supplies for
 * R.array.BondBusinessMenu. Each name is matched against string resources to decide which fragment
 * to create and what to put in its arguments. Every created page gets its own tab name under
 * "name_Mark". Entrust pages are told apart by "id_Mark" or by a "type" of 1, 2 or 3, and the
 * parameter page by a "category" value. init reads the starting tab from the intent, and
 * getDefaultTabIndex then reports it.
 */
package com.android.melnero.ui.delegate.screen.bondbusiness;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import bond.entrust.BondEntrustFragment;
import bond.entrust.BondEntrustParamFragment;
import bond.entrust.FundMenuFragment;
import app.trade.args.CommonHelper;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;

import java.util.ArrayList;

public class BondBusinessTabActivity extends TradeTabBaseActivity {
	/**
	 * Index of the tab to open first; it stays 0 unless the launch extras carry a "position"
	 * entry.
	 */
	public int tabPosition = 0;

	@Override
	public int getTabArrayId() {
		return R.array.BondBusinessMenu;
	}

	@Override
	public void initFragments(ArrayList<Fragment> fragments) {

		Resources resources = getResources();
		Fragment fragment = null;
		Bundle bundle = null;
		// Names that match none of the branches add no fragment, so the fragment list can end up
		// shorter than the list of tab names.
		for (String current : getTabNames()) {
			bundle = CommonHelper.stringBundle("name_Mark", current);
			if (current.equals(resources
					.getString(R.string.BondBusinessMenu_ZQHG))) {
				bundle.putInt("id_Mark", 0);
				fragment = new BondEntrustFragment();
				fragment.setArguments(bundle);
				fragments.add(fragment);
			} else if (current.equals(resources
					.getString(R.string.BondBusinessMenu_ZYRK))) {
				bundle.putInt("type", 1);
				fragment = new BondEntrustFragment();
				fragment.setArguments(bundle);
				fragments.add(fragment);
			} else if (current.equals(resources
					.getString(R.string.BondBusinessMenu_ZYCK))) {
				bundle.putInt("type", 2);
				fragment = new BondEntrustFragment();
				fragment.setArguments(bundle);
				fragments.add(fragment);
			} else if (current.equals(resources
					.getString(R.string.BondBusinessMenu_ZYNHG))) {
				bundle.putInt("type", 3);
				fragment = new BondEntrustFragment();
				fragment.setArguments(bundle);
				fragments.add(fragment);
			} else if (current.equals(resources
					.getString(R.string.BondBusinessMenu_ZYKCX))) {
				bundle.putInt("category", 12458);
				fragment = new BondEntrustParamFragment();
				fragment.setArguments(bundle);
				fragments.add(fragment);
			} else if (current.equals("")) {
				fragment = new FundMenuFragment();
				bundle.putStringArrayList("moremenu", moreTabNames);
				fragment.setArguments(bundle);
				fragments.add(fragment);
			}
		}
	}
	@Override
	public void init(Bundle bundle) {
		super.init(bundle);
		tabOffset = 1;
		Bundle tBundle = getIntent().getExtras();
		if (tBundle != null) {
			tabPosition = tBundle.getInt("position");
		}

	}

	@Override
	public int getDefaultTabIndex() {
		return tabPosition;
	}

	@Override
	public String getHeaderTitle() {
		return getString(R.string.TradeMenu_BondBusiness);
	}

}
