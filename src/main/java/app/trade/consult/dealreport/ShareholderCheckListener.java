/*
 * Handles a shareholder check box being ticked. When the box at index becomes checked, it unchecks
 * the first other checked box found in the activity's cb array and stops, so a new tick clears the
 * previous one.
 */
package app.trade.consult.dealreport;

import android.widget.CompoundButton;

import com.android.melnero.ui.delegate.screen.newbond.consultdeal.ConsultDealTabActivity;

/**
 * android.widget.CompoundButton$OnCheckedChangeListener listener
 */
public class ShareholderCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final ConsultDealTabActivity activity;
    public final int index;

    public ShareholderCheckListener(ConsultDealTabActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking does nothing here. When setChecked(false) re-enters a box carrying this
        // listener, isChecked is false and the call exits at once.
        if (isChecked) {
            for (int i = 0; i < activity.cb.length; i++) {
                if (activity.cb[i].isChecked() && index != i) {
                    activity.cb[i].setChecked(false);
                    return;
                }
            }
        }
    }
}
