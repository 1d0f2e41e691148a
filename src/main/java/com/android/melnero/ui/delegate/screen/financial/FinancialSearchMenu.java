/*
 * Builds a numbered list menu of financial-product queries and opens a screen for the tapped
 * entry. init loads the labels from a string array, prefixes each with a sequence number, and
 * binds them to a list whose clicks go to MenuItemClickListener. The listener reads the name back
 * from the row's text view and matches it against resource strings. It then starts
 * FinancialFragmentActivity with an id_Mark and mark_type, FinancialTabFragmentActivity with a
 * query name, or one of two institution screens. A header child click with tag 0 closes the
 * activity.
 */
package com.android.melnero.ui.delegate.screen.financial;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.trade.adapter.ExpandableChildAdapter;
import app.trade.args.CommonHelper;
import app.ui.theme.LookFace;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.financial.FinancialFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.otc.OtcInstitutionGuoSheng;
import com.android.dazhihui.ui.delegate.screen.otc.OtcInstitutionList;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * 理财查询菜单
 */
public class FinancialSearchMenu extends DelegateBaseActivity implements
		DzhHeader.ChildClickListener2, DzhHeader.ChildClickListener {
	/**
	 * Assigned both in init from the layout and in getTitle; changeLookFace dereferences it, so it
	 * must be set before a theme change arrives.
	 */
	public DzhHeader header;

	// 子菜单项点击监听
	public class MenuItemClickListener implements AdapterView.OnItemClickListener {

		/**
		 * Dispatch keys on the displayed label rather than the position, so reordering the string
		 * array does not change which screen a row opens. Renaming a label resource without also
		 * renaming the strings compared here does change it.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			TextView tv = (TextView) view.findViewById(R.id.child_tv);
			String sName = tv.getText().toString();
			// Labels carry the number prefix added in init; the helper's result is what must equal
			// the plain resource strings below for any branch to match.
			sName = CommonHelper.substringAfterIndex(sName, "", 1);
			// Every branch that reuses b inherits this name_Mark; the first two branches overwrite
			// it with the resource string, and the rest pass the derived name through unchanged.
			Bundle b = CommonHelper.stringBundle("name_Mark", sName);

			if (sName.equals(getResources().getString(R.string.Financial_LCRG))) {
				b.putInt("id_Mark", 12604);
				b.putString("name_Mark", getResources().getString(
						R.string.Financial_LCRG));
				// The first two entries share id_Mark 12604 and mark_type 2; only type tells them
				// apart, 2 here and 1 in the next branch.
				b.putInt("mark_type", 2);
				b.putInt("type", 2);
				startActivity(FinancialFragmentActivity.class, b);
			} else if (sName.equals(getResources().getString(
					R.string.Financial_LCSG))) {
				b.putInt("id_Mark", 12604);
				b.putString("name_Mark", getResources().getString(
						R.string.Financial_LCSG));
				b.putInt("mark_type", 2);
				b.putInt("type", 1);
				startActivity(FinancialFragmentActivity.class, b);
			} else if (sName.equals(getResources().getString(
					R.string.Financial_LCCD))) {
				b.putInt("id_Mark", 12616);
				b.putInt("mark_type", 1);
				startActivity(FinancialFragmentActivity.class, b);
			} else if (sName.equals(getResources().getString(
					R.string.Financial_FECX))) {
				b.putInt("id_Mark", 12610);
				b.putInt("mark_type", 1);
				startActivity(FinancialFragmentActivity.class, b);

			}
			// ----------理财委托查询
			else if (sName.equals(getResources().getString(
					R.string.Financial_DRCX))) {
				// A fresh bundle is used so the tab activity receives only name_Mark, without the
				// id_Mark or mark_type other branches set.
				Bundle c = new Bundle();
				c.putString("name_Mark", getResources().getString(
						R.string.TradeQueryMenu_DRCX));

				startActivity(FinancialTabFragmentActivity.class, c);

			} else if (sName.equals(getResources().getString(
					R.string.Financial_LSCX))) {
				Bundle c = new Bundle();
				c.putString("name_Mark", getResources().getString(
						R.string.TradeQueryMenu_LSCX));

				startActivity(FinancialTabFragmentActivity.class, c);

			} else if (sName.equals(getResources().getString(
					R.string.Financial_DRWT))) {
				b.putInt("id_Mark", 12614);
				b.putInt("mark_type", 1);
				startActivity(FinancialFragmentActivity.class, b);

			} else if (sName.equals(getResources().getString(
					R.string.Financial_DRCJ))) {
				b.putInt("id_Mark", 12624);
				b.putInt("mark_type", 1);
				startActivity(FinancialFragmentActivity.class, b);

			} else if (sName.equals(getResources().getString(
					R.string.Financial_LSWT))) {
				b.putInt("id_Mark", 12618);
				b.putInt("mark_type", 1);
				startActivity(FinancialFragmentActivity.class, b);
			} else if (sName.equals(getResources().getString(
					R.string.Financial_LSCJ))) {
				b.putInt("id_Mark", 12626);
				b.putInt("mark_type", 1);
				startActivity(FinancialFragmentActivity.class, b);

			} else if (sName.equals(getResources().getString(
					R.string.Financial_JGD))) {
				b.putInt("id_Mark", 12620);
				b.putInt("mark_type", 1);
				startActivity(FinancialFragmentActivity.class, b);
			}
			else if (sName.equals(getResources().getString(
					R.string.Financial_LCKH))) {
					// Unlike the FinancialFragmentActivity branches, which store mark_type as an
					// int, this branch stores it as a boolean.
					b.putBoolean("mark_type", true);
					startActivity(OtcInstitutionGuoSheng.class, b);
			} else if (sName.equals(getResources().getString(
					R.string.Financial_LCFXCP))) {
				// Opened without any extras, so the prepared bundle b is not passed here.
				startActivity(OtcInstitutionList.class);

			} else if (sName.equals(getResources().getString(
					R.string.Financial_FXCPCX))) {
			}
		}
	}

	@Override
	public void changeLookFace(LookFace skin) {
		super.changeLookFace(skin);
		header.refreshLookFace();
	}

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setContentView(R.layout.trade_fundmenu);
		header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		header.setup(this, this);
		// 初始化菜单子项
		ListView lv = (ListView) findViewById(R.id.FundMenu_ListView);

		String FinancialSearch[] = getResources().getStringArray(
				R.array.FinancialSearchMenu);
		// 给菜单项加上序号
		String[] listStr = FinancialSearch;
		int next;
		// i advances to whatever index appendSumReturn returns rather than by a plain increment.
		// Each pass lets the helper write into a fresh builder, appends the original label, and
		// overwrites the array entry in place.
		for (int i = 0; i < listStr.length; i = next) {
			StringBuilder builder = new StringBuilder();
			next = CommonHelper.appendSumReturn(i, 1, builder, ".");
			listStr[i] = builder.append(listStr[i]).toString();
		}
		// 适配器
		ExpandableChildAdapter adapter = new ExpandableChildAdapter(this,
				listStr);
		lv.setAdapter(adapter);
		// 点击事件
		lv.setOnItemClickListener(new MenuItemClickListener());
	}

	@Override
	public void createTitleObj(Context c, DzhHeader.TitleConfig config) {
		// The title text is empty; setting the listener routes header child clicks back to this
		// activity's OnChildClick.
		config.titleType = 40;
		config.title = "";
		config.listener = this;
	}

	@Override
	public void getTitle(DzhHeader tv) {
		header = tv;
	}

	@Override
	public boolean OnChildClick(View v) {
		// Every clickable header child must carry an Integer tag, since a missing tag fails on
		// unboxing. Tag 0 finishes the activity, other tags do nothing, and false is returned in
		// every case.
		int tag = (Integer) v.getTag();
		if (tag == 0) {// 此处要按照参数的不同而进行不同的响应
			finish();
		}
		return false;
	}
}
