/*
 * Builds the fragment for the selected tab of a tabbed query screen, using the titles,
 * checkedIndex, menuKey, resources and extras this class relies on from its base class. setupTabs
 * fills titles from one of two string arrays, chosen by menuKey. createFragment returns null until
 * titles is filled. It then makes a MarginRepayFragment2 whose arguments hold a category number
 * picked by matching the checked title, plus two flags copied from extras.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.os.Bundle;

import app.ui.theme.BaseStockPage;
import app.futures.contractbook.MarginRepayFragment2;

import com.android.dazhihui.R;
import com.android.melnero.ui.delegate.model.screen.TradeBaseNewFragmentActivity;

/**
 * 查询
 */
public class MarginTabFragmentActivity extends TradeBaseNewFragmentActivity {
	@Override
	public BaseStockPage createFragment(int position) {
		// Without titles there is nothing to match against, so no fragment is produced. Note that
		// position is not used: the tab is found through checkedIndex.
		if (titles == null || titles.length == 0) {
			return null;
		}
		MarginRepayFragment2 fragment = new MarginRepayFragment2();
		Bundle bundle = new Bundle();
		// Tabs are told apart by comparing the checked title with localized strings. If no title
		// matches, the fragment gets an empty Bundle, with no category and no flags.
		if (titles[checkedIndex].equals(getString(R.string.MarginCommonQueryMenu_DRCJ))) {
			bundle.putInt("category", 12142);//请求的协议号
			// When extras is null, only the category is set. Flags missing from extras are passed
			// on as false.
			if (extras != null) {
				bundle.putBoolean("special_flag", extras.getBoolean("special_flag", false));
				bundle.putBoolean("CHOICE_TYPE", extras.getBoolean("CHOICE_TYPE", false));
			}
		} else if (titles[checkedIndex].equals(getString(R.string.MarginCommonQueryMenu_DRWT))) {
			bundle.putInt("category", 12138);
			if (extras != null) {
				bundle.putBoolean("special_flag", extras.getBoolean("special_flag", false));
				bundle.putBoolean("CHOICE_TYPE", extras.getBoolean("CHOICE_TYPE", false));
			}
		} else if (titles[checkedIndex].equals(getString(R.string.MarginCommonQueryMenu_LSCJ))) {
			bundle.putInt("category", 12146);
			if (extras != null) {
				bundle.putBoolean("special_flag", extras.getBoolean("special_flag", false));
				bundle.putBoolean("CHOICE_TYPE", extras.getBoolean("CHOICE_TYPE", false));
			}
		} else if (titles[checkedIndex].equals(getString(R.string.MarginCommonQueryMenu_LSWT))) {
			bundle.putInt("category", 12144);
			if (extras != null) {
				bundle.putBoolean("special_flag", extras.getBoolean("special_flag", false));
				bundle.putBoolean("CHOICE_TYPE", extras.getBoolean("CHOICE_TYPE", false));
			}
		}
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void setupTabs() {
		// A titles array that is already set is kept. If menuKey matches neither menu string,
		// titles stays null and createFragment keeps returning null.
		if (titles == null) {
			if (menuKey.equals(resources.getString(R.string.MarginCommonQueryMenu_DRCX))) {
				titles = resources.getStringArray(R.array.MarginQueryMenu_DRCX_Menu);
			} else if (menuKey.equals(resources.getString(R.string.MarginCommonQueryMenu_LSCX))) {
				titles = resources.getStringArray(R.array.MarginQueryMenu_LSCX_Menu);
			}
		}
	}
}
