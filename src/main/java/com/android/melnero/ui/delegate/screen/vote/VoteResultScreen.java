/*
 * Builds the vote-result query screen as a tab activity whose tab names come from a string array,
 * giving each recognised tab a VoteBaseScreen fragment with its own numeric category.
 */
package com.android.melnero.ui.delegate.screen.vote;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import vote.ui.VoteBaseScreen;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;

import java.util.ArrayList;

public class VoteResultScreen extends TradeTabBaseActivity {

	@Override
	public int getTabArrayId() {
		return R.array.TradeVoteSearchTabMenu;
	}

	@Override
	public void initFragments(ArrayList<Fragment> fragments) {
		Resources res = getResources();
		// Tabs are matched by their localized label; a name that matches neither string gets no
		// fragment, so the list can hold fewer entries than there are tabs.
		for (String tab : this.getTabNames()) {
			if (tab.equals(res.getString(R.string.Vote_DRTP))) {
				Fragment fragment = new VoteBaseScreen();
				Bundle bundle = new Bundle();
				bundle.putInt("category", 12886);
				fragment.setArguments(bundle);
				fragments.add(fragment);
			} else if (tab.equals(res.getString(R.string.Vote_LSTP))) {
				Fragment fragment = new VoteBaseScreen();
				Bundle bundle = new Bundle();
				bundle.putInt("category", 22024);
				fragment.setArguments(bundle);
				fragments.add(fragment);
			}
		}
	}

	@Override
	public String getHeaderTitle() {
		return "网络投票查询";

	}

	@Override
	public void init(Bundle icicle) {
		tabOffset = 0;
		super.init(icicle);
	}
}
