/*
 * Click handler that passes the picker's current hour and minute to the dialog's listener, then
 * dismisses the dialog.
 */
package app.stock.chart.detail;

import android.view.View;

public class TimePickerClickListener implements View.OnClickListener {

    public final TimePickerDialog2 dialog2;

    public TimePickerClickListener(TimePickerDialog2 timePickerDialog) {
        this.dialog2 = timePickerDialog;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the click does nothing and the dialog stays open.
        if (dialog2.listener != null) {
            dialog2.listener.onTimeSet(dialog2.timePicker.getCurrentHour(), dialog2.timePicker.getCurrentMinute());
            dialog2.dismiss();
        }
    }
}
