/*
 * Hosts fund query pages as fragments chosen by screen id. pageType 1 and 5 get a tabbed header
 * from a string array; other page types use the superclass title. createFragment maps ids 1, 16,
 * 17 and 20–25 to FundQueryFragment or RevokeFragment with a category argument and records the id
 * in screenId. Ids pair up as 16/17, 20/21, 22/23 and 24/25. The header's right button swaps
 * within a pair and saves a view mode, and tabs 0 and 1 switch between pairs.
 */
package com.android.dazhihui.ui.delegate.screen.fundnew;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import app.ads.AppSettings2;
import app.ui.theme.BaseStockPage;
import app.login.listeners.BaseTradeFragment;
import app.fund.autoinvest.ui.RevokeFragment;
import app.fund.company.FundQueryFragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.util.Arrays;

public class FundNewFragmentActivity extends TradeBaseFragmentActivity
		implements DzhHeader.OnTabCheckListener {
    public String[] menuTitles;
    //TAB位置
    public int tabPosition = 0;
    /**
     * Start and end dates passed as query_sdate and query_edate to those same four screens; both
     * are empty by default.
     */
    public String queryStartDate = "";
    public String queryEndDate = "";
    @Override
    public void createTitleObj(Context context, DzhHeader.TitleConfig tc) {
        // Only pageType 1 and 5 get the tabbed header with the right image. Other types use the
        // superclass title.
        if(pageType == 1 || pageType == 5){        	
        	tc.style = 8392;
        	tc.title = title;	
        	tc.rightImage = getResources().getDrawable(R.drawable.list);
        	tc.listener = this;
        }else{
	        super.createTitleObj(context, tc);
        }
    }
    
    @Override
    public boolean OnChildClick(View v) {
    	// Tag 0 finishes; tag 3 swaps to the partner screen.
    	int id = (Integer) v.getTag();
        switch (id) {
            case 0:
                finish();
                break;
            case 3:
            	// The even id of each pair (16, 20, 22, 24) goes to the odd one and saves mode 0;
            	// the odd id goes back and saves mode 1. For example 20 gives setTab(21) and mode
            	// 0. Any other id does nothing.
            	if(screenId == 16){
            		setTab(17);
            		AppSettings2.getInstance().setFundViewMode(0);
            	}else if(screenId == 17){
            		setTab(16);
            		AppSettings2.getInstance().setFundViewMode(1);
            	}else if(screenId == 20){
            		setTab(21);
            		AppSettings2.getInstance().setFundViewMode(0);
            	}else if(screenId == 21){
            		setTab(20);
            		AppSettings2.getInstance().setFundViewMode(1);
            	}else if(screenId == 22){
            		setTab(23);
            		AppSettings2.getInstance().setFundViewMode(0);
            	}else if(screenId == 23){
            		setTab(22);
            		AppSettings2.getInstance().setFundViewMode(1);
            	}else if(screenId == 24){
            		setTab(25);
            		AppSettings2.getInstance().setFundViewMode(0);
            	}else if(screenId == 25){
            		setTab(24);
            		AppSettings2.getInstance().setFundViewMode(1);
            	}
                break;
        }
        return false;
    }
    
    @Override
    public void findViews() {
        // Only pageType 1 and 5 get tabs, each from its own title array; every other pageType gets
        // a plain header.
        if(pageType == 1){
			menuTitles = getResources().getStringArray(R.array.TradeQueryMenu_DRCX_Menu);
			header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
	        header.createWithTabs(this, this, Arrays.asList(menuTitles));
		}else if(pageType == 5){
			menuTitles = getResources().getStringArray(R.array.TradeQueryMenu_LSCX_Menu);
			header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
			header.createWithTabs(this, this, Arrays.asList(menuTitles));
		}else{
			header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
	        header.create(this, this);
		}
    }
    /**
     * The id of the last fragment built by createFragment, 0 before the first one. The button and
     * tab handlers read it to pick the next screen.
     */
    public int screenId;
    
    @Override
    public void initViews() {
        header.setOnCheckedChangeListener(this);
        header.checkTab(0,-1);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public BaseStockPage createFragment(int screenId) {
        // Each case picks the fragment class and writes its keys into args, the bundle held by the
        // superclass. screenId has to be one of these cases for a fragment to exist.
        BaseTradeFragment fragment = null;
        switch (screenId) 
        {
        case 1:
        	{
        		fragment = new RevokeFragment();
        		// Only screen 1 passes pageType through as the category.
        		args.putInt("category", pageType);
        	}
        	break;
        case 16:
        	{
	        	FundQueryFragment queryFragment = new FundQueryFragment();
	        	args.putInt("category", 1);
	        	//是否是历史查询
	        	args.putBoolean("isHistoryQuery", false);
        		// Of all the cases, only screen 16 sets isTodayQuery.
        		args.putBoolean("isTodayQuery", true);
	        	fragment = queryFragment;
        	}
        	break;
        case 17:
        	{
        		fragment = new RevokeFragment();
        		args.putInt("category", 3);
        	}
        	break;
        case 20:
        	{
	        	FundQueryFragment queryFragment = new FundQueryFragment();
	        	// History query screens 20 and 24 pass categories 11908 and 11912, plus the tab
	        	// position and date range.
	        	args.putInt("category", 11908);
	        	//是否是历史查询
	        	args.putBoolean("isHistoryQuery", true);
	        	args.putInt("fundtabposition", tabPosition);
	        	args.putString("query_sdate", queryStartDate);
	        	args.putString("query_edate", queryEndDate);
	        	fragment = queryFragment;
        	}
        	break;
        case 21:
        	{
        		fragment = new RevokeFragment();
        		args.putInt("category", 4);
        		args.putInt("fundtabposition", tabPosition);
        		args.putString("query_sdate", queryStartDate);
        		args.putString("query_edate", queryEndDate);
        	}
        	break;
        case 22:
        	{
        		fragment = new FundQueryFragment();
        		args.putInt("category", 5);
        		//是否是历史查询
        		args.putBoolean("isHistoryQuery", false);
        	}
        	break;
        case 23:
        	{
        		fragment = new RevokeFragment();
        		args.putInt("category", 6);
        	}
        	break;
        case 24:
        	{
	        	FundQueryFragment queryFragment = new FundQueryFragment();
	        	args.putInt("category", 11912);
	        	//是否是历史查询
	        	args.putBoolean("isHistoryQuery", true);
	        	args.putInt("fundtabposition", tabPosition);
	        	args.putString("query_sdate", queryStartDate);
	        	args.putString("query_edate", queryEndDate);
	        	fragment = queryFragment;
        	}
        	break;
    	case 25:
        	{
	    		fragment = new RevokeFragment();
	    		args.putInt("category", 7);
	    		args.putInt("fundtabposition", tabPosition);
	    		args.putString("query_sdate", queryStartDate);
	    		args.putString("query_edate", queryEndDate);
        	}
        	break;
        default:
        	break;
        }
        // The id is stored only after the fragment gets its arguments, so the handlers see the new
        // screen from here on.
        fragment.setArguments(args);
        this.screenId = screenId;
        // The FundQueryFragment screens 16, 20, 22 and 24 show the list icon and the others show
        // the card icon, so the icon follows the screen's side of its pair.
        if(screenId == 16 || screenId == 20 ||
        		screenId == 22 || screenId == 24){
        	header.setRightImage(getResources().getDrawable(R.drawable.list));
        }else{
        	header.setRightImage(getResources().getDrawable(R.drawable.card));
        }

        return fragment;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onTabChecked(CompoundButton buttonView, int checkedId,
                             boolean isChecked) {
        // Only check events act. Tab 1 moves 16→20, 17→21, 22→24 and 23→25, which keeps the list
        // or card side. Screens already in that group, or any other id, are left as they are.
        if(checkedId == 1 )
		{
        	if(isChecked)
			{	
        		if(screenId == 20 || 
        				screenId == 21 ||
        				screenId == 24 || 
        				screenId == 25)
        		{
            		return;
            	}
        		if(screenId == 16)
        		{
	        		setTab(20);
	        	}else if(screenId == 17)
	        	{
	        		setTab(21);
	        	}else if(screenId == 22)
	        	{
	        		setTab(24);
	        	}else if(screenId == 23)
	        	{
	        		setTab(25);
	        	}
			}
		}else if(checkedId == 0)
		{
			// Tab 0 maps back: 20→16, 21→17, 24→22 and 25→23. Screens already in that group are
			// left as they are.
			if(isChecked)
			{	
				if(screenId == 16 || 
        				screenId == 17 ||
        				screenId == 22 || 
        				screenId == 23)
				{
        			return;
				}
        		if(screenId == 20)
        		{
        			setTab(16);
        		}else if(screenId == 21)
        		{
        			setTab(17);
        		}else if(screenId == 24)
        		{
        			setTab(22);
        		}else if(screenId == 25)
        		{
        			setTab(23);
        		}
			}
		}
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
}
