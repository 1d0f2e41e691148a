/*
 * Builds the numbered main menu from a string array. On a tap, the item's text is matched back to
 * string resources to pick a destination. Most entries open XwrFragmentActivity with an id_Mark
 * and a mark_type, and mark_type selects the fragment there. The credit-line entry opens XwrZxsx,
 * but only for customers flagged by CreditAuthUtil.isPer.
 */
package com.android.melnero.ui.delegate.screen.xwr;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.trade.adapter.ExpandableChildAdapter;
import app.trade.args.CommonHelper;
import com.android.dazhihui.ui.delegate.screen.xwr.XwrZxsx;
import app.trade.credit.CreditAuthUtil;
import app.ui.theme.LookFace;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * 小微融主菜单
 */
public class XwrTradeMenu extends DelegateBaseActivity implements DzhHeader.ChildClickListener2,DzhHeader.ChildClickListener{
	/** 头 */
	public DzhHeader header;

	@Override
	public boolean OnChildClick(View v) {
		// 标题的点击事件由这个方法统一处理
		int button = ((Integer) v.getTag()).intValue();
		// Only tag 0 closes the menu; false is returned for every tag.
		if (button == 0) {
			finish();
		}
		return false;
	}

	@Override
	public void changeLookFace(LookFace lookFace) {
		super.changeLookFace(lookFace);
		// header is set in init, so this relies on init having run first.
		header.refreshLookFace();
	}

	@Override
	public void createTitleObj(Context list_title, DzhHeader.TitleConfig columnHead) {
		columnHead.style = 40;
		columnHead.title = "小微融";
		columnHead.childClickListener = this;
	}

	@Override
	public void getTitle(DzhHeader view) {
		header = view;
	}

	@Override
	public void init(Bundle bundle) {
		setContentView(R.layout.trade_fundmenu);
		header = ((DzhHeader)findViewById(R.id.mainmenu_upbar));
		header.initHeader(this, this);
		ListView menuListView = (ListView)findViewById(R.id.FundMenu_ListView);
		// The array is loaded from resources only when the field is still null, so a preset array
		// is used as is.
		if (this.menuItems == null) {
			this.menuItems = getResources().getStringArray(R.array.TradeXWRMenu);
		}
		this.menuItems = (this.menuItems);
		// 每个菜单项前加上序号
		for (int px = 0; px < this.menuItems.length; ) {
			StringBuilder builder = new StringBuilder();
			int next = CommonHelper.appendSumReturn(px, 1, builder, ".");
			this.menuItems[px] = builder.append(this.menuItems[px]).toString();
			px = next;
		}
		ExpandableChildAdapter sadapter = new ExpandableChildAdapter(this, this.menuItems);
		menuListView.setAdapter(sadapter);
		menuListView.setOnItemClickListener(new MenuItemClickListener());
	}
	/** 菜单选项点击响应 */
	public class MenuItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			new Intent();
			Resources res = XwrTradeMenu.this.getResources();
			String title = ((TextView)view.findViewById(R.id.child_tv)).getText().toString();
			// Removes the numbering prefix added in init, so the text can be compared with the
			// plain resource strings.
			title = CommonHelper.substringAfterIndex(title, ".", 1);
			// The chain compares text against resource strings one by one; a title matching none
			// of them does nothing.
			if (title.equals(res.getString(R.string.XWRMenu_ZXSX))) {
				// isPer is a static flag read at tap time. Other customers get a prompt and no
				// screen opens.
				if(CreditAuthUtil.isPer){
					Bundle bundle = CommonHelper.intBundle("type", 2);
					XwrTradeMenu.this.startActivity(XwrZxsx.class, bundle);
				}else {
					XwrTradeMenu.this.promptTrade("信息提示", "非个人客户，需柜台办理授信操作！ ", "确认", null, null, null, null);
				}
			} else if (title.equals(res.getString(R.string.XWRMenu_ZYRZ))) {
				// Unlike the other entries, this one passes gotoFlag true, which
				// XwrFragmentActivity.readArgs reads. It uses the same id_Mark 12730 as the PZXXCX
				// query and names the screen with that query's string rather than the tapped
				// title.
				Bundle bundle = CommonHelper.intBoolBundle("id_Mark", 12730, "gotoFlag", true);
				bundle.putInt("mark_type", 1);
				bundle.putString("name_Mark",res.getString(R.string.XWRMenu_PZXXCX));
				startActivity(XwrFragmentActivity.class, bundle);
			} else if (title.equals(res.getString(R.string.XWRMenu_BCZY))) {
				// mark_type 4002 makes XwrFragmentActivity create TransferFragment.
				Bundle bundle = CommonHelper.twoIntBundle( "id_Mark", 12770, "mark_type", 4002);
				bundle.putString("name_Mark",title);
				startActivity(XwrFragmentActivity.class, bundle);
			} else if (title.equals(res.getString(R.string.XWRMenu_GHSQ))) {
				// mark_type 4003 makes XwrFragmentActivity create ShareTransferFragment.
				Bundle bundle = CommonHelper.twoIntBundle("id_Mark", 12742, "mark_type",4003);
				bundle.putString("name_Mark",title);
				startActivity(XwrFragmentActivity.class,bundle);
			} else if (title.equals(res.getString(R.string.XWRMenu_BDZQCX))) {
				// Several query entries use mark_type 1, so they all get FinancingFragment and
				// differ only by id_Mark and title.
				Bundle bundle = CommonHelper.twoIntBundle( "id_Mark", 12732, "mark_type", 1);
				bundle.putString("name_Mark",title);
				startActivity(XwrFragmentActivity.class, bundle);
			} else if (title.equals(res.getString(R.string.XWRMenu_DRRZSQCX))) {
				Bundle bundle = CommonHelper.twoIntBundle("id_Mark", 12734, "mark_type", 1);
				bundle.putString("name_Mark",title);
				startActivity(XwrFragmentActivity.class, bundle);
			} else if (title.equals(res.getString(R.string.XWRMenu_PZXXCX))) {
				Bundle bundle = CommonHelper.twoIntBundle("id_Mark", 12730, "mark_type", 1);
				bundle.putString("name_Mark",title);
				startActivity(XwrFragmentActivity.class, bundle);
			} else if (title.equals(res.getString(R.string.XWRMenu_RZHYCX))) {
				Bundle bundle = CommonHelper.twoIntBundle("id_Mark", 12738, "mark_type", 1);
				bundle.putString("name_Mark",title);
				startActivity(XwrFragmentActivity.class, bundle);
			} else if (title.equals(res.getString(R.string.XWRMenu_YLJRZHYCX))) {
				Bundle bundle = CommonHelper.twoIntBundle("id_Mark", 12736, "mark_type", 1);
				bundle.putString("name_Mark",title);
				startActivity(XwrFragmentActivity.class, bundle);
			} else if (title.equals(res.getString(R.string.XWRMenu_ZYMXCX))) {
				Bundle bundle = CommonHelper.twoIntBundle("id_Mark", 12740, "mark_type", 1);
				bundle.putString("name_Mark",title);
				startActivity(XwrFragmentActivity.class, bundle);
			} else if (title.equals(res.getString(R.string.XWRMenu_EDXXCX))) {
				// mark_type 4007 makes XwrFragmentActivity create CreditLimitFragment.
				Bundle bundle = CommonHelper.twoIntBundle("id_Mark", 12728, "mark_type", 4007);
				bundle.putString("name_Mark",title);
				startActivity(XwrFragmentActivity.class, bundle);
			}
		}
	}
	/**
	 * After init this holds the numbered labels shown by the list adapter.
	 */
	public String[] menuItems;

}
