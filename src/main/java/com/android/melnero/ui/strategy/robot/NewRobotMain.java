/*
 * Builds a tabbed trading screen whose tab names come from a string-array resource. initFragments
 * compares each tab name with two menu strings and adds an AppointmentFragment or a
 * HistoryFragment for it. The starting tab comes from the launching intent.
 */
package com.android.melnero.ui.strategy.robot;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.strategy.history.AppointmentFragment;
import app.strategy.history.HistoryFragment;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;

import java.util.ArrayList;

public class NewRobotMain extends TradeTabBaseActivity {
    @Override
    public int getTabArrayId() {
        return R.array.StrategyNewRobotMenu;
    }

    @Override
    public void initFragments(ArrayList<Fragment> fragments) {
        Resources res = getResources();
        // A name that matches neither string adds no fragment, so the list can end up shorter than
        // the tab names.
        for (String name : getTabNames()) {
            if (name.equals(res.getString(R.string.StrategyNewRobotMenu_PayBill))) {
                fragments.add(new AppointmentFragment());
            } else if (name.equals(res.getString(R.string.StrategyNewRobotMenu_Detail))) {
                fragments.add(new HistoryFragment());
            }
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // This is set after super.init, so it replaces any value the base class assigned there.
        this.tabOffset = 0;
    }

    @Override
    public int getDefaultTabIndex() {
        Bundle data = getIntent().getExtras();
        if (data != null) {
            // With no extras, or no "type" key, the index is 0, the first tab.
            return data.getInt("type", 0);
        }
        return 0;
    }

    @Override
    public String getHeaderTitle() {
        return getResources().getString(R.string.Strategy_NewRobot);
    }
}
