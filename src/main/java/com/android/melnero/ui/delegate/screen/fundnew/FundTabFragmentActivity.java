/*
 * Builds the tabs of a trade query screen: setupTabs picks a title array from the screen title,
 * and createFragment turns the checked tab's title into a HistoryOrderFragment that carries an int
 * "category" argument.
 */
package com.android.melnero.ui.delegate.screen.fundnew;

import android.os.Bundle;

import app.fund.company.HistoryOrderFragment;
import app.ui.theme.BaseStockPage;

import com.android.melnero.R;
import com.android.melnero.ui.delegate.model.screen.TradeBaseNewFragmentActivity;

public class FundTabFragmentActivity extends TradeBaseNewFragmentActivity {
	@Override
	public void setupTabs() {
		// Titles already set are kept, so repeat calls do not reload them; if the screen title
		// matches neither query string, titles stays null.
		if (titles != null) {
			return;
		}
		if (title.equals(resources.getString(R.string.TradeQueryMenu_DRCX))) {// 当日查询
			titles = resources.getStringArray(R.array.TradeQueryMenu_DRCX_Menu);
		} else if (title.equals(resources.getString(R.string.TradeQueryMenu_LSCX))) {// 历史查询
			titles = resources.getStringArray(R.array.TradeQueryMenu_LSCX_Menu);
		}
	}

	@Override
	public BaseStockPage createFragment(int position) {
		// With no titles there is nothing to match, so no fragment is built.
		if(titles == null || titles.length == 0) {
			return null;
		}
		HistoryOrderFragment fragment = null;
		// The fragment is chosen by the title at checkedIndex, compared with each of the four
		// string resources in turn; a title matching none of them leaves fragment null, and null
		// is returned.
		if (titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_DRCJ))) {// 当日成交
			fragment = new HistoryOrderFragment();
			Bundle args = new Bundle();
			args.putInt("category", 5);
			fragment.setArguments(args);
		} else if (titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_DRWT))) {// 当日委托
			fragment = new HistoryOrderFragment();
			Bundle args = new Bundle();
			args.putInt("category", 1);
			fragment.setArguments(args);
		} else if (titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_LSCJ))) {// 历史成交
			fragment = new HistoryOrderFragment();
			Bundle args = new Bundle();
			args.putInt("category", 11912);
			fragment.setArguments(args);
		} else if (titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_LSWT))) {// 历史委托
			fragment = new HistoryOrderFragment();
			Bundle args = new Bundle();
			args.putInt("category", 11908);
			fragment.setArguments(args);
		}
		return fragment;
	}
}
