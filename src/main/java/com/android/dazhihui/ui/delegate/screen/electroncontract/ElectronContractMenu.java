/*
 * Shows a numbered menu of electronic-contract queries and starts the matching query screen when
 * an item is tapped. init loads the labels from a string array, numbers each one and gives them to
 * the list. The click listener reads the tapped row's text, passes it through
 * CommonHelper.substringAfterIndex, and compares the result with the label strings to choose the
 * target activity and its bundle. The header's back button closes the screen.
 */
package com.android.dazhihui.ui.delegate.screen.electroncontract;

import android.content.Context;
import com.android.melnero.ui.delegate.screen.electroncontract.ElectronContractQuiry;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.format.AppInfo;
import app.trade.adapter.ExpandableChildAdapter;
import app.trade.args.CommonHelper;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaQuirys;
import com.android.dazhihui.ui.delegate.screen.trade.FundsCommitment;
import com.android.dazhihui.ui.widget.DzhHeader;

public class ElectronContractMenu extends DelegateBaseActivity implements
		DzhHeader.ChildClickListener2, DzhHeader.ChildClickListener {

	public DzhHeader header;

	public String[] menuItems;

	@Override
	public boolean OnChildClick(View v) {
		int id = ((Integer) v.getTag()).intValue();
		switch (id) {
		case 0:
			finish();
			break;

		default:
			break;
		}
		return false;
	}



	public class MenuItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			TextView nameTextView = (TextView) v.findViewById(R.id.child_tv);
			String name = CommonHelper.substringAfterIndex(nameTextView.getText().toString(),"",1);

			Bundle bundle = new Bundle();
			// A name that matches none of the four labels starts nothing.
			if (name.equals(getString(R.string.ElectronContractMenu_GNDZQYCX))) {
				// App id 8646 opens FundsCommitment with only a title. Every other app opens
				// GalviLiaQuirys with query id 12382 and the item name.
				if(AppInfo.getAppId() == 8646){
					bundle.putString("title", getString(R.string.ElectronContractMenu_GNDZQYCX));
					startActivity(FundsCommitment.class,bundle);
				}else{
					bundle.putInt("id_Mark", 12382);
					bundle.putString("name_Mark", name);
					if(AppInfo.getAppId() == 8646){
						bundle.putBoolean("Code_query_Mark", true);
					}
					startActivity(GalviLiaQuirys.class, bundle);
				}

			}  else if(name.equals(getString(R.string.ElectronContractMenu_DZHTZTCX))){
				bundle.putInt("id_Mark", 12436);
				bundle.putString("name_Mark", name);
				startActivity(ElectronContractQuiry.class,bundle);
			}else if(name.equals(getString(R.string.ElectronContractMenu_DZHTLSCX))){
				bundle.putInt("id_Mark", 12438);
				bundle.putString("name_Mark", name);
				startActivity(ElectronContractQuiry.class,bundle);
			}else if(name.equals(getString(R.string.ElectronContractMenu_DZHTKCDCX))){
				bundle.putInt("id_Mark", 12440);
				bundle.putString("name_Mark", name);
				bundle.putBoolean("cancel_Mark",true);
				startActivity(ElectronContractQuiry.class,bundle);
			}
		}

	}

	@Override
	public void changeLookFace(LookFace lookface) {
		super.changeLookFace(lookface);
		header.refreshLookFace();;
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleConfig config) {
		String title = getString(R.string.TradeMenu_ElectronContract);
		config.titleStyle = 40;
		config.title = title;
		config.clickListener = this;
	}

	@Override
	public void getTitle(DzhHeader header) {
		this.header = header;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setContentView(R.layout.trade_fundmenu);
		header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		header.setHeaderListeners(this, this);
		ListView listView = (ListView) findViewById(R.id.FundMenu_ListView);
		// Labels are loaded from resources only when menuItems is still null.
		if (menuItems == null) {
			menuItems = getResources().getStringArray(
					R.array.ElectronContractMenu);
		}
		// Prefixes each label with its 1-based position; for example, entry 0 "Query" becomes
		// "1.Query". The array is changed in place.
		for (int i = 0; i < this.menuItems.length; i++) {
			this.menuItems[i] = (i + 1) + "." + menuItems[i];
		}
		ExpandableChildAdapter adapter = new ExpandableChildAdapter(this,
				menuItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MenuItemClickListener());
	}

}
