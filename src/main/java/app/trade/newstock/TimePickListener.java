/*
 * Time-set handler for NewStockHostFragment's picker. It formats the chosen time as two-digit
 * hours and minutes joined by a colon, then compares it with the 09:30 and 15:00 bounds. An
 * accepted time is written to timeText and closes the dialog; a rejected one shows a toast and
 * leaves the dialog open.
 */
package app.trade.newstock;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import app.trade.packet.TradeManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimePickListener implements TimePickerDialog.OnTimeSetListener {

    public final NewStockHostFragment owner;

    public TimePickListener(NewStockHostFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        // new 申购时间
        String time = TradeManager.formatTwoDigits(hour) + ":" + TradeManager.formatTwoDigits(minute);
        // 起始申购时间
        String startTime = "09:30";
        // 最高申购时间
        String endTime = "15:00";
        DateFormat formatter = new SimpleDateFormat("");
        Calendar pickedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();

        boolean inRange = true;
        try {
            // A parse failure leaves each calendar not yet set holding the current time from
            // Calendar.getInstance().
            pickedDate.setTime(formatter.parse(time));
            startDate.setTime(formatter.parse(startTime));
            endDate.setTime(formatter.parse(endTime));

        } catch (ParseException e) {
            // 解析失败时保留当前时间
        }
        // Both bounds are exclusive: a time equal to the start or the end counts as out of range.
        if (pickedDate.compareTo(startDate) > 0 && pickedDate.compareTo(endDate) < 0) {
            inRange = true;
        } else {
            inRange = false;
        }
        if (!inRange) {
            owner.showShortToast("");
        } else {
            owner.timeText.setText(time);
            owner.timePickerDialog.dismiss();
        }

    }
}
