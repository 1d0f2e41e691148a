/*
 * Builds the tabs of a trade-query screen. setupTabs picks a title array by matching nameMark
 * against four string resources. createFragment then makes a TradeQueryFragment whose category
 * number depends on which of four titles is selected, passing nameMark along as the name_Mark
 * argument.
 */
package com.android.dazhihui.ui.delegate.screen.otc;

import android.os.Bundle;

import app.trade.args.CommonHelper;
import app.trade.otc.TradeQueryFragment;
import app.ui.theme.BaseStockPage;

import com.android.dazhihui.R;
import com.android.melnero.ui.delegate.model.screen.TradeBaseNewFragmentActivity;

public class OtcTabFragmentActivity extends TradeBaseNewFragmentActivity {

	/**
	 * The choice is made from titles[checkedIndex], and the index parameter is not read. It
	 * returns null when titles is null or empty, or when the selected title matches none of the
	 * four resources. For example, the DRWT title yields a fragment with category 12702.
	 */
	@Override
	public BaseStockPage createFragment(int index) {
		TradeQueryFragment fragment = null;
		if (titles == null || titles.length == 0)
			return (BaseStockPage) fragment;
		// 定义对应界面
		if (titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_DRCJ))) {
			fragment = new TradeQueryFragment();
			Bundle args = CommonHelper.createBundle("category", 12704);
			args.putString("name_Mark", nameMark);
			fragment.setArguments(args);
		}  else if (titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_DRWT))) {
			fragment = new TradeQueryFragment();
			Bundle args = CommonHelper.createBundle("category", 12702);
			args.putString("name_Mark", nameMark);
			fragment.setArguments(args);
		}  else if (titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_LSCJ))) {
			fragment = new TradeQueryFragment();
			Bundle args = CommonHelper.createBundle("category", 12708);
			args.putString("name_Mark", nameMark);
			fragment.setArguments(args);
		}else if (titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_LSWT))) {
			fragment = new TradeQueryFragment();
			Bundle args = CommonHelper.createBundle("category", 12706);
			args.putString("name_Mark", nameMark);
			fragment.setArguments(args);
		}

		return (BaseStockPage) fragment;
	}

	@Override
	public void setupTabs() {
		// Titles are only filled when not already set. A nameMark matching none of the four
		// resources leaves titles null, so createFragment then returns null.
		if (titles == null) {
			if (nameMark.equals(resources.getString(R.string.TradeQueryMenu_DRCX))) {
				titles = resources.getStringArray(R.array.TradeQueryMenu_DRCX_Menu);
			} else if (nameMark.equals(resources.getString(R.string.TradeQueryMenu_LSCX))) {
				titles = resources.getStringArray(R.array.TradeQueryMenu_LSCX_Menu);
			} else if (nameMark.equals(resources.getString(R.string.TradeQueryMenu_CJCX))) {
				titles = resources.getStringArray(R.array.TradeQueryMenu_CJCX_Menu);
			} else if (nameMark.equals(resources.getString(R.string.TradeQueryMenu_WTCX))) {
				titles = resources.getStringArray(R.array.TradeQueryMenu_WTCX_Menu);
			}
		}
	}
}
