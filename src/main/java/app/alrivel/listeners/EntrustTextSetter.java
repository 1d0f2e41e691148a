/*
 * Copies the date chosen in the picker into the activity's dateText, replacing any earlier text.
 */
package app.alrivel.listeners;

import app.fund.dispatch.BirthPicker;

import com.android.dazhihui.ui.delegate.screen.alrivel.n.AlriVelEntrustActivity;

public class EntrustTextSetter implements BirthPicker.DateListener {

    private final AlriVelEntrustActivity activity;

    public EntrustTextSetter(AlriVelEntrustActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(String date) {
        activity.dateText.setText(date);
    }
}
