/*
 * Tab host for financial entrust and trade queries. setupTabs chooses the tab titles from the menu
 * name it was opened with, and createFragment builds an EntrustQueryScreen for the selected tab.
 * The selected tab's title string decides which category code goes into the fragment's arguments.
 */
package com.android.melnero.ui.delegate.screen.financial;

import android.os.Bundle;

import app.ui.theme.BaseStockPage;
import financial.query.EntrustQueryScreen;

import com.android.melnero.R;
import com.android.melnero.ui.delegate.model.screen.TradeBaseNewFragmentActivity;

public class FinancialTabFragmentActivity extends TradeBaseNewFragmentActivity {

	@Override
	public BaseStockPage createFragment(int position) {
		BaseStockPage f=null;
		
		// With no titles, which is the case when setupTabs matched no menu name, no fragment is
		// created and null is returned.
		if(titles == null||titles.length==0){
			return f;
		}
		// Selection uses titles[checkedIndex], not the position argument; a title matching none of
		// the four strings leaves f null.
		if(titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_DRCJ))){
			f=new EntrustQueryScreen();
			Bundle bundle = new Bundle();
			bundle.putInt("category", 12624);
			f.setArguments(bundle);
		}else if(titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_DRWT))){
			f=new EntrustQueryScreen();
			Bundle bundle = new Bundle();
			bundle.putInt("category", 12614);
			f.setArguments(bundle);
		}else if(titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_LSCJ))){
			f=new EntrustQueryScreen();
			Bundle bundle = new Bundle();
			bundle.putInt("category", 12626);
			f.setArguments(bundle);
		}else if(titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_LSWT))){
			f=new EntrustQueryScreen();
			Bundle bundle = new Bundle();
			bundle.putInt("category", 12618);
			f.setArguments(bundle);
		}
		return f;
	}
	@Override
	public void setupTabs() {
		// Titles are filled only once, so an array set earlier is kept. If menuName equals none of
		// the four strings, titles stays null.
		if(titles==null){
	    	if(menuName.equals(resources.getString(R.string.Financial_DRCX))){
	    		titles = resources.getStringArray(R.array.TradeQueryMenu_DRCX_Menu);
	    	}else if(menuName.equals(resources.getString(R.string.Financial_LSCX))){
	    		titles = resources.getStringArray(R.array.TradeQueryMenu_LSCX_Menu);
	    	}else if(menuName.equals(resources.getString(R.string.TradeQueryMenu_CJCX))){
	    		titles = resources.getStringArray(R.array.TradeQueryMenu_CJCX_Menu);
	    	}else if(menuName.equals(resources.getString(R.string.TradeQueryMenu_WTCX))){
	    		titles = resources.getStringArray(R.array.TradeQueryMenu_WTCX_Menu);
	    	}
		}
	}

}
