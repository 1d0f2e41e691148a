package app.trade.newstock;

import android.widget.CompoundButton;

import com.android.melnero.ui.delegate.screen.newstock.NewStockFragmentActivity;

/**
 * The account dialog's boxes: checking one unchecks the other checked box of the same account
 * kind (accountRows[i][0]), so one account per kind stays chosen.
 */
public class CheckBoxGroupListener implements CompoundButton.OnCheckedChangeListener {

    public final NewStockFragmentActivity activity;
    public final int position;

    public CheckBoxGroupListener(NewStockFragmentActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            return;
        }
        for (int i = 0; i < activity.accountCheckBoxes.length; i++) {
            if (i != position && activity.accountCheckBoxes[i].isChecked()
                    && activity.accountRows[position][0].equals(activity.accountRows[i][0])) {
                activity.accountCheckBoxes[i].setChecked(false);
                return;
            }
        }
    }
}
