/*
 * Shows a 24-hour time picker for the host fragment and reports the chosen time to a
 * TimePickListener.
 */
package app.trade.newstock;

import android.app.TimePickerDialog;
import android.view.View;

import java.util.Calendar;
import java.util.TimeZone;

public class TimePickerClickListener implements View.OnClickListener {
    public final NewStockHostFragment owner;

    public TimePickerClickListener(NewStockHostFragment n) {
        this.owner = n;
    }

    @Override
    public void onClick(View v) {
        // The dialog is built only once, starting at the current local hour and minute, and stored
        // on the fragment. Later clicks reuse that same dialog, so its starting time comes from
        // the first click.
        if (owner.timePickerDialog == null) {
            TimePickListener listener = new TimePickListener(owner);
            Calendar cal = Calendar.getInstance(TimeZone.getDefault());
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minite = cal.get(Calendar.MINUTE);
            owner.timePickerDialog = new TimePickerDialog(owner.getActivity(), listener, hour, minite, true);
            owner.timePickerDialog.setTitle("\u8bf7\u9009\u62e9\u5728 9:31--14:59 \u4e4b\u95f4\u4e0b\u5355\uff0c\u4ee5\u514d\u4e0b\u5355\u4e0d\u6210\u529f");
        }
        owner.timePickerDialog.show();
    }
}
