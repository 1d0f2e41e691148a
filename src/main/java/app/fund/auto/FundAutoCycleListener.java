/*
 * Handles a choice in the period picker by writing the new period onto the held add-screen
 * activity and resetting that activity's day selection and day label.
 */
package app.fund.auto;

import app.fund.dispatch.OnePicker;

import com.android.dazhihui.ui.delegate.screen.fundauto.FundAutoAddActivity;

public class FundAutoCycleListener implements OnePicker.ItemSelectedListener {

    public final FundAutoAddActivity activity;

    public FundAutoCycleListener(FundAutoAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String s, int position) {
        final FundAutoAddActivity activity = this.activity;
        // Picking the current period again changes nothing. A new period resets dayIndex to 0 and
        // sets needsDayReload, so the day choice starts over from its first entry.
        if (activity.periodType != position) {
            activity.dayIndex = 0;
            activity.needsDayReload = true;
            activity.periodType = position;
            activity.periodView.setText(s);

            // Period 0 gets the weekday default label, and every other position gets the
            // day-of-month label.
            if (activity.periodType == 0) {
                activity.dateView.setText("周一");
            } else {
                activity.dateView.setText("1日");
            }
        }
    }
}
