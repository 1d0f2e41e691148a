/*
 * Switches a CapitalViewLarge between shown and hidden figures. When checked, the static
 * refreshCapitalValues helper runs and the stored capitalSummary is passed back through
 * setCapitalSummary. When unchecked, maskCapitalValues hides the figures.
 */
package app.trade.listener;

import android.widget.CompoundButton;

import com.android.dazhihui.ui.delegate.view.CapitalViewLarge;

public class CapitalLargeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final CapitalViewLarge capitalViewLarge;

    public CapitalLargeCheckedListener(CapitalViewLarge capitalViewLarge) {
        this.capitalViewLarge = capitalViewLarge;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            CapitalViewLarge.refreshCapitalValues(capitalViewLarge);
            capitalViewLarge.setCapitalSummary(capitalViewLarge.capitalSummary);
        } else { CapitalViewLarge.maskCapitalValues(capitalViewLarge); }
    }
}
