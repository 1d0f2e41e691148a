package app.alrivel.listeners;

import android.view.View;
import android.widget.CompoundButton;

import com.android.dazhihui.ui.delegate.screen.alrivel.n.AlriVelAutoBalanceSetting;

/**
 * Shows the balance layout and its divider together, and keeps closeAutoRadio opposite to this
 * button.
 */
public class AutoBalanceVisibilityListener implements CompoundButton.OnCheckedChangeListener {

    private final AlriVelAutoBalanceSetting setting;


    public AutoBalanceVisibilityListener(AlriVelAutoBalanceSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            setting.balanceLayout.setVisibility(View.VISIBLE);
            setting.balanceLine.setVisibility(View.VISIBLE);
            setting.closeAutoRadio.setChecked(false);
        } else {
            setting.balanceLayout.setVisibility(View.GONE);
            setting.balanceLine.setVisibility(View.GONE);
            setting.closeAutoRadio.setChecked(true);
        }
    }
}
