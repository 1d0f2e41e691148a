/*
 * Toggles a CapitalView between real and masked figures. When checked, it refills the values and
 * then passes the view's stored extraData back through setExtraData. When unchecked, it shows
 * masked values instead.
 */
package app.trade.listener;

import android.widget.CompoundButton;

import com.android.dazhihui.ui.delegate.view.CapitalView;

public class CapitalCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final CapitalView capitalView;

    public CapitalCheckedListener(CapitalView capitalView) {
        this.capitalView = capitalView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            capitalView.fillValues();
            capitalView.setExtraData(capitalView.extraData);
        } else {
            capitalView.showMaskedValues();
        }
    }
}
