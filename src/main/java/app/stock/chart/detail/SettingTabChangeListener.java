/*
 * Records which page and tab the settings screen should open by default, based on the radio button
 * the user checks.
 */
package app.stock.chart.detail;

import android.widget.RadioGroup;

import com.android.melnero.R;
import com.android.melnero.ui.screen.stock.SettingDefaultScreen;

/**
 * Maps the checked radio button (rbHome/rbSelf/rbMarket/rbInfo/rbTrade/
 * rbMine) to pageSwitch plus pageTabIndex on the settings screen.
 */
public class SettingTabChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final SettingDefaultScreen owner;

    public SettingTabChangeListener(SettingDefaultScreen settingDefaultScreen) {
        owner = settingDefaultScreen;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each listed id sets both fields, and an unlisted id leaves the previous values in place.
        // rbSelf and rbMarket share one pageSwitch and differ only in pageTabIndex, 0 versus 1.
        if (checkedId == R.id.rbHome) {
            owner.pageSwitch = 0;
            owner.pageTabIndex = 0;
        } else if (checkedId == R.id.rbSelf) {
            // pageSwitch grows in steps of 268435456. Home is 0 steps, self and market are 1, info
            // is 2 (536870912), trade is 3 (805306368) and mine is 4 (1073741824).
            owner.pageSwitch = 268435456;
            owner.pageTabIndex = 0;
        } else if (checkedId == R.id.rbMarket) {
            owner.pageSwitch = 268435456;
            owner.pageTabIndex = 1;
        } else if (checkedId == R.id.rbInfo) {
            owner.pageSwitch = 536870912;
            owner.pageTabIndex = 0;
        } else if (checkedId == R.id.rbTrade) {
            owner.pageSwitch = 805306368;
            owner.pageTabIndex = 0;
        } else if (checkedId == R.id.rbMine) {
            owner.pageSwitch = 1073741824;
            owner.pageTabIndex = 0;
        }
    }
}
