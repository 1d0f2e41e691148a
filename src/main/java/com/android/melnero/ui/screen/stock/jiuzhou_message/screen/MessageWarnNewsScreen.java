/*
 * Tabbed warning-message page built on TradeTabBaseActivity. Tab names come from the msg_warn_news
 * array. Each tab whose name matches one of two strings gets a WarnFragment with a "type" argument
 * of 0 or 10. The incoming "type" extra picks which tab opens first.
 */
package com.android.melnero.ui.screen.stock.jiuzhou_message.screen;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.message.warn.WarnFragment;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;

import java.util.ArrayList;

public class MessageWarnNewsScreen extends TradeTabBaseActivity {

	@Override
	public int getTabArrayId() {
		return R.array.msg_warn_news;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		// The layout's first divider line is hidden.
		findViewById(R.id.divide_line1).setVisibility(View.GONE);
	}

	@Override
	public void initFragments(ArrayList<Fragment> fragments) {
		String[] titles = getTabNames();
		if (titles == null || titles.length == 0)
			return;
		// Fragments follow the order of the titles. A title that matches neither string adds no
		// fragment, so there can be fewer fragments than tabs.
		for (String title : titles) {
			if (title.equals(getResources().getString(R.string.gjyj))) {
				WarnFragment warnFragment = new WarnFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("type", 0);
				warnFragment.setArguments(bundle);
				fragments.add(warnFragment);
			} else if (title.equals(getResources().getString(R.string.xgztdk))) {
				WarnFragment warnFragment2 = new WarnFragment();
				Bundle bundle2 = new Bundle();
				bundle2.putInt("type", 10);
				warnFragment2.setArguments(bundle2);
				fragments.add(warnFragment2);
			}
		}
	}

	@Override
	public String getHeaderTitle() {
		return getResources().getString(R.string.xxzx);
	}

	@Override
	public int getDefaultTabIndex() {
		Bundle extras = getIntent().getExtras();
		if (null != extras) {
			int type = extras.getInt("type", 0);
			// Type 10 opens index 1, which is the second tab only if the array lists it second.
			// Any other value, or a missing extra, opens index 0.
			if (type == 10) {
				return 1;
			} else {
				return 0;
			}
		} else
			return 0;
	}

}
