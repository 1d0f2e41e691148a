/*
 * Builds the tab pages for the new-stock robot screen. Tab names come from the base class. Each
 * name is compared with three string resources, and a matching name gets its own fragment with
 * arguments. The header title comes from a separate string resource.
 */
package com.android.dazhihui.ui.delegate.screen.newstock;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.trade.newstock.FilteredQueryFragment;
import app.trade.newstock.NewStockHostFragment;
import app.trade.newstock.RobotCancelFragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;

import java.util.ArrayList;

/**
 * 打新机器人页签界面
 */
public class NewRobotTabActivity extends TradeTabBaseActivity {

    @Override
    public int getTabArrayId() {
        return R.array.TradeNewRobotMenu;
    }

    @Override
    public void initFragments(ArrayList<Fragment> fragments) {

        Fragment fragment;
        Bundle mBundle;

        Resources res = getResources();
        String[] tabNames = getTabNames();

        // Fragments are added in tab-name order. A name matching none of the three resources adds
        // no fragment, so the fragments list can end up shorter than the name list.
        for (String tabName : tabNames) {
            if (tabName.equals(res.getString(R.string.TradeNewRobotMenu_PayBill))) {

                mBundle = new Bundle();
                // The two fragment types are told apart only by the "type" argument, 0 here and 1
                // in the next branch.
                mBundle.putInt("type", 0);
                fragment = new NewStockHostFragment();
                fragment.setArguments(mBundle);
                fragments.add(fragment);
            } else if (tabName.equals(res.getString(R.string.TradeNewRobotMenu_Cancel))) {

                mBundle = new Bundle();
                mBundle.putInt("type", 1);
                fragment = new RobotCancelFragment();
                fragment.setArguments(mBundle);
                fragments.add(fragment);
            } else if (tabName.equals(res.getString(R.string.TradeNewRobotMenu_Detail))) {

                mBundle = new Bundle();
                // The detail tab passes its query through the "category" argument instead of
                // "type".
                mBundle.putInt("category", 18006);
                fragment = new FilteredQueryFragment();
                fragment.setArguments(mBundle);
                fragments.add(fragment);
            }
        }
    }

    @Override
    public String getHeaderTitle() {
        return getResources().getString(R.string.TradeMenu_NewRobot);
    }
}
