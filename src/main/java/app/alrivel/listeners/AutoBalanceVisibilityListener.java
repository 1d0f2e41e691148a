/*
 * Shows the initial-balance row and its divider when the watched button is checked, and unchecks
 * rbDisableAuto. When the button is unchecked it hides both and checks rbDisableAuto.
 */
package app.alrivel.listeners;

import android.view.View;
import android.widget.CompoundButton;

import com.android.dazhihui.ui.delegate.screen.alrivel.n.AlriVelAutoBalanceSetting;

public class AutoBalanceVisibilityListener implements CompoundButton.OnCheckedChangeListener {

    private final AlriVelAutoBalanceSetting setting;


    public AutoBalanceVisibilityListener(AlriVelAutoBalanceSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            setting.linInitialBalance.setVisibility(View.VISIBLE);
            setting.vInitialBalanceLine.setVisibility(View.VISIBLE);
            setting.rbDisableAuto.setChecked(false);
        } else {
            // GONE rather than INVISIBLE, so the hidden row and divider take no layout space.
            setting.linInitialBalance.setVisibility(View.GONE);
            setting.vInitialBalanceLine.setVisibility(View.GONE);
            setting.rbDisableAuto.setChecked(true);
        }
    }
}
