/*
 * Shows a "more" list of fund functions and opens the matching screen when a row is tapped. init
 * builds the header and fills the list from menuItems. It falls back to a string array when
 * nothing was set. The click listener dispatches on the row's displayed text rather than its
 * position.
 */
package com.android.dazhihui.ui.delegate.screen.fundnew;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.trade.args.CommonHelper;
import app.ui.theme.LookFace;
import app.trade.adapter.ExpandableChildAdapter;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.fundauto.FundAutoInvestmentActivity;
import com.android.melnero.ui.delegate.screen.fund.FundFragmentActivity;
import com.android.dazhihui.ui.screen.stock.TipActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

public class FundMoreMenu extends DelegateBaseActivity implements
		DzhHeader.ChildClickListener2, DzhHeader.ChildClickListener {

	public DzhHeader header;

	/**
	 * Filled from the FundNewMoreMenu array in init when null; a value set before init is kept.
	 */
	public String[] menuItems;

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleConfig tc) {
		tc.style = 40;
		tc.title = "更多";
		tc.listener = this;
	}

	@Override
	public boolean OnChildClick(View v) {
		// Only tag 0 acts, by finishing; every tag returns false.
		int id = (Integer) v.getTag();
		switch (id) {
		case 0:
			finish();
			return false;
		}
		return false;
	}

	@Override
	public void getTitle(DzhHeader header) {
		this.header = header;
	};

	@Override
	public void changeLookFace(LookFace skin) {
		super.changeLookFace(skin);
		header.changeLookFace();
	}

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setContentView(R.layout.trade_fundmenu);
		header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		header.create(this, this);
		ListView mListView = (ListView) findViewById(R.id.FundMenu_ListView);
		if (menuItems == null) {
			menuItems = getResources().getStringArray(R.array.FundNewMoreMenu);
		}
		menuItems = menuItems;
		ExpandableChildAdapter adapter = new ExpandableChildAdapter(this,
				menuItems);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new MenuItemClickListener());
	}

	public class MenuItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Matching compares the visible child_tv text against string resources, so array
			// entries must equal those strings exactly. Reordering the menu is harmless, and a row
			// with an unmatched title does nothing.
			String title = ((TextView) view.findViewById(R.id.child_tv))
					.getText().toString();
			Resources resources = getResources();
			if (title.equals(resources.getString(R.string.FundNewMoreMenu_JJZH))) {
				// 基金转换
			     startActivity(FundFragmentActivity.class,
			                CommonHelper.bundleStringInt("name_Mark", "基金转换",
			                        "mark_type", 32));
			} else if (title.equals(resources.getString(R.string.FundNewMoreMenu_FHXG))) {
				  // Dividend change passes name, id_Mark 11906 and mark_type 33 in one bundle,
				  // since bundleStringInt takes just one string and one int pair.
				  Bundle b = CommonHelper.bundleStringInt("name_Mark", "分红修改",
			                "id_Mark", 11906);
			        b.putInt("mark_type", 33);
			        startActivity(FundFragmentActivity.class, b);
			} else if(title.equals(resources.getString(R.string.FundNewMoreMenu_KH))) {
				Bundle b = new Bundle();
				// TipActivity is opened with type 6.
				b.putInt("type", 6);
				startActivity(TipActivity.class, b);
			}else if (title.equals(resources.getString(R.string.HZ_JJDT))){//基金定投（自动）
		        startActivity(FundAutoInvestmentActivity.class);
			}

		}

	}
}
