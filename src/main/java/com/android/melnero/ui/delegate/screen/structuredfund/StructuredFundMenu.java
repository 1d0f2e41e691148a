/*
 * Shows a structured-fund menu list built from a string array resource, with a numbered prefix on
 * each entry, and opens a screen for the tapped entry. While TradeManager reports no shareholder
 * account, a tap only shows a warning dialog. Otherwise the entry text, without its prefix, is
 * compared against four menu strings to choose the target activity and its bundle. The header
 * takes its title parameters from this activity and sends clicks back to it, and a header child
 * tagged 0 closes the screen.
 */
package com.android.melnero.ui.delegate.screen.structuredfund;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.trade.adapter.ExpandableChildAdapter;
import app.trade.packet.TradeManager;
import app.ui.theme.LookFace;
import app.trade.args.CommonHelper;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.structuredfund.StructuredFundCommonActivity;
import com.android.melnero.ui.delegate.screen.fund.FundFragmentActivity;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;

public class StructuredFundMenu extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener{
	public String[] menuItems;
	public DzhHeader header;
	public class MenuItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// The check runs on every tap, so the entries stay visible but only raise the dialog
			// while there is no account.
			if (!TradeManager.hasShareholderAccount()) {
				final BaseDialog dialog = new BaseDialog();
				dialog.setTitle(getString(R.string.warn));
				dialog.content = "没有股东账号不能交易。";
				dialog.setConfirmButton(getString(R.string.confirm),
						new BaseDialog.DialogListener() {
							@Override
							public void onListener() {
								dialog.dismiss();
							}
						});
				dialog.showSafely(StructuredFundMenu.this);
				return;
			}
			final Resources res = getResources();
			String child_tv = ((TextView) view.findViewById(R.id.child_tv)).getText().toString();
			// Only segment 1 of the text split at "." is compared, not the number prefix added in
			// init; text that matches none of the four strings starts nothing.
			child_tv = CommonHelper.getSegment(child_tv, ".", 1);
			Bundle bundle;
			if(child_tv.equals(res.getString(R.string.StructuredFundMenu_JJFC))){
				bundle = new Bundle();
				bundle.putString("name_Mark", getString(R.string.StructuredFundMenu_JJFC));
				bundle.putInt("mark_type", 35);
				startActivity(FundFragmentActivity.class, bundle);
			} else if(child_tv.equals(res.getString(R.string.StructuredFundMenu_JJHB))){
				bundle = new Bundle();
				bundle.putString("name_Mark", getString(R.string.StructuredFundMenu_JJHB));
				bundle.putInt("mark_type", 36);
				startActivity(FundFragmentActivity.class, bundle);
			} else if (child_tv.equals(res.getString(R.string.StructuredFundMenu_WTCD))){
				// This entry opens the common activity as a single page, with type 2 and the
				// typefund flag set.
				bundle = CommonHelper.createIntBooleanBundle("type", 2,
						"typefund", true);
				bundle.putBoolean("issinglepage", true);
				startActivity(StructuredFundCommonActivity.class, bundle);
			} else if(child_tv.equals(res.getString(R.string.StructuredFundMenu_DRWT))){
				bundle = CommonHelper.createStringIntBundle("name_Mark", child_tv, "mark_type", 1);
				bundle.putInt("id_Mark", 12912);
				startActivity(FundFragmentActivity.class, bundle);
			}
		}
	}

	@Override
	public boolean OnChildClick(View v) {
		// Tag 0 closes the screen, and the method returns false for every tag.
		if((Integer) v.getTag() == 0){
			finish();
		}
		return false;
	}
	
	@Override
	public void changeLookFace(LookFace lookface) {
		super.changeLookFace(lookface);
		// Redraws the header after the base class has applied the new look face.
		header.refresh();
	}
	
	@Override
	public void init(Bundle savedInstanceState) {
		setContentView(R.layout.trade_fundmenu);
		header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		header.setListeners(this, this);
		
		final ListView listView = (ListView) findViewById(R.id.FundMenu_ListView);
		// The resource array is loaded only when no items were set beforehand; a preset array is
		// prefixed and used as it is.
		if (menuItems == null) {
			menuItems = getResources().getStringArray(R.array.StructuredFundMenu);
		}
		menuItems = menuItems;
		for (int i = 0; i < menuItems.length; ) {
			StringBuilder builder = new StringBuilder();
			// the helper writes the prefix into builder and returns the next index
			int next = CommonHelper.appendIncremented(i, 1, builder, ".");
			menuItems[i] = builder.append(menuItems[i]).toString();
			i = next;
		}
		listView.setAdapter(new ExpandableChildAdapter(this, menuItems));
		listView.setOnItemClickListener(new MenuItemClickListener());
	}

	@Override
	public void getTitle(DzhHeader header) {
		this.header = header;
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
		// Sets header type 40 and the title, and routes header clicks back to this activity
		// through clickListener.
		params.type = 40;
		params.title = "分级基金";
		params.clickListener = this;
	}
}
