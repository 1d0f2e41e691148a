/*
 * Sets up the fund auto-invest screen as a tab screen whose tab titles come from a string array
 * resource and whose single page is the auto-invest plan list.
 */
package com.android.dazhihui.ui.delegate.screen.fund;


import androidx.fragment.app.Fragment;

import app.fund.autoinvest.ui.FundAutoInvestFragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;

import java.util.ArrayList;

/** The fund auto-invest screen the fund home screen's 定投 opens: the plans (FundAutoInvestFragment). */
public class FundAutoInvestmentMain extends TradeTabBaseActivity {

    @Override
    public int getTabArrayId() {
        // Tab labels come from this array resource, while initFragments adds one page only.
        return R.array.FundAutoInvestmentMenu;
    }

    @Override
    public String getHeaderTitle() {
        return "基金定投";
    }

    @Override
    public void initFragments(ArrayList<Fragment> fragments) {
        fragments.add(new FundAutoInvestFragment());
    }
}
