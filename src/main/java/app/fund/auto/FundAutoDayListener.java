/*
 * Stores a day chosen in the day picker on the held add-screen activity: its index goes into
 * dayIndex and its text into dateView.
 */
package app.fund.auto;

import app.fund.dispatch.OnePicker;

import com.android.dazhihui.ui.delegate.screen.fundauto.FundAutoAddActivity;

public class FundAutoDayListener implements OnePicker.ItemSelectedListener {

    public final FundAutoAddActivity activity;

    public FundAutoDayListener(FundAutoAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String s, int position) {
        final FundAutoAddActivity activity = this.activity;
        // Picking the index that is already selected leaves both fields unchanged.
        if (activity.dayIndex != position) {
            activity.dayIndex = position;
            activity.dateView.setText(s);
        }
    }
}
