/*
 * Keeps rbModifyAmount opposite to the watched button. Checking the watched button unchecks
 * rbModifyAmount, and unchecking it checks rbModifyAmount.
 */
package app.alrivel.listeners;

import android.widget.CompoundButton;

import com.android.dazhihui.ui.delegate.screen.alrivel.n.AlriVelAutoBalanceSetting;

public class AutoBalanceCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private final AlriVelAutoBalanceSetting setting;

    public AutoBalanceCheckedListener(AlriVelAutoBalanceSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            setting.rbModifyAmount.setChecked(false);
        } else {
            setting.rbModifyAmount.setChecked(true);
        }
    }
}
