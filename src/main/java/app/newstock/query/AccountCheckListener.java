/*
 * Keeps at most one checked account per first-column value of
 * NewStockTwoMainActivity.shareholderAccounts. When the box at position becomes checked, the first
 * other checked box whose row has the same first-column value is unchecked. Clearing a box does
 * nothing here.
 */
package app.newstock.query;

import android.widget.CompoundButton;

import com.android.dazhihui.ui.delegate.screen.newstocktwo.NewStockTwoMainActivity;

public class AccountCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final NewStockTwoMainActivity activity;
    public final int position;

    public AccountCheckListener(NewStockTwoMainActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            for (int i = 0; i < activity.accountCheckBoxes.length; i++) {
                if (activity.accountCheckBoxes[i].isChecked()) {
                    if (position != i) {
                        if (activity.shareholderAccounts[position][0].equals(activity.shareholderAccounts[i][0])) {
                            // Android calls the listener of that box with isChecked false, if it
                            // has one, and this method ignores that call, so the change does not
                            // loop.
                            activity.accountCheckBoxes[i].setChecked(false);
                            return;
                        }
                    }
                }
            }
        }
    }
}
