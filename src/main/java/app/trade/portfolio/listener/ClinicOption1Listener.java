/*
 * Checking the first configuration box unchecks the second and third and enables submit, so at
 * most one box stays checked; unchecking it disables submit.
 */
package app.trade.portfolio.listener;

import android.widget.CompoundButton;

import com.android.dazhihui.ui.delegate.newtrade.portfolio.ClinicContentScreen;

public class ClinicOption1Listener implements CompoundButton.OnCheckedChangeListener {
    public final ClinicContentScreen screen;

    public ClinicOption1Listener(ClinicContentScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            screen.configCheck2.setChecked(false);
            screen.configCheck3.setChecked(false);
            // Submit is enabled last because unchecking a sibling box may run that box's own
            // listener, which disables submit.
            screen.submitButton.setEnabled(true);
        } else {
            screen.submitButton.setEnabled(false);
        }
    }
}
