/*
 * Copies the date chosen in the picker into the activity's orderDateText. AdvanceConfirmListener
 * later splits that text into date parts for the booking request.
 */
package app.alrivel.listeners;

import app.fund.dispatch.BirthPicker;

import com.android.dazhihui.ui.delegate.screen.alrivel.n.AlriVelAdvanceActivity;

public class AdvanceTextSetter implements BirthPicker.DateListener {

    private final AlriVelAdvanceActivity activity;

    public AdvanceTextSetter(AlriVelAdvanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(String date) {
        activity.orderDateText.setText(date);
    }
}
