/*
 * Sets up a tabbed screen whose tab labels come from a string array resource. A label that matches
 * one of two known strings gets a StructuredFundIssueFragment whose "tag" argument is "shengou" or
 * "rengou". The caller may pass a tab label as the "name" extra. init stores that label and the
 * tab names before super.init runs, and getDefaultTabIndex then returns the position of the
 * matching label.
 */
package com.android.melnero.ui.delegate.screen.structuredfund;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.core.client.ui.trade.screen.structuredfund.StructuredFundIssueFragment;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;

import java.util.ArrayList;

public class StructuredFundEntrustTabMain extends TradeTabBaseActivity {

	public String[] tabNames4;
	public String tabName;

	@Override
	public String getHeaderTitle() {
		return "场内申购认购";
	}

	@Override
	public int getTabArrayId() {
		return R.array.StructuredFundEntrustMenu;
	}

	@Override
	public void initFragments(ArrayList<Fragment> mFragments) {
		final Resources res = getResources();
		final String[] tabNames = getTabNames();
		// A label matching neither string adds no fragment, so the fragment list can be shorter
		// than the tab list.
		for (String tabName : tabNames) {
			if (tabName.equals(res.getString(R.string.HZ_CNSG))) {
				Fragment categoryTabFragment = new StructuredFundIssueFragment();
				Bundle bundle = new Bundle();
				bundle.putString("tag", "shengou");
				categoryTabFragment.setArguments(bundle);
				mFragments.add(categoryTabFragment);
			} else if (tabName.equals(res.getString(R.string.HZ_CNRG))) {
				Fragment categoryTabFragment = new StructuredFundIssueFragment();
				Bundle bundle = new Bundle();
				bundle.putString("tag", "rengou");
				categoryTabFragment.setArguments(bundle);
				mFragments.add(categoryTabFragment);
			}
		}
	}

	@Override
	public void init(Bundle savedInstanceState) {
		tabOffset = 0;
		final Bundle extras = getIntent().getExtras();
		if (extras != null) {
			tabName = extras.getString("name");
		}
		if (tabNames4 == null) {
			tabNames4 = getTabNames();
		}
		super.init(savedInstanceState);
	}

	@Override
	public int getDefaultTabIndex() {
		int index = 0;
		if (tabName != null) {
			// Falls back to index 0 when no label matches or no name was passed; for example, a
			// name equal to the second label gives 1.
			for (int i = 0; i < tabNames4.length; i++) {
				if (tabName.equals(tabNames4[i])) {
					index = i;
					break;
				}
			}
		}

		return index;
	}

}
