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
        String sp2 = "09:30";
        // 最高申购时间
        String sp3 = "15:00";
        DateFormat formatter = new SimpleDateFormat("");
        Calendar date2 = Calendar.getInstance();
        Calendar date3 = Calendar.getInstance();
        Calendar date4 = Calendar.getInstance();

        boolean flag = true;
        try {
            date2.setTime(formatter.parse(time));
            date3.setTime(formatter.parse(sp2));
            date4.setTime(formatter.parse(sp3));

        } catch (ParseException e) {
            // 解析失败时保留当前时间
        }
        if (date2.compareTo(date3) > 0 && date2.compareTo(date4) < 0) {
            flag = true;
        } else {
            flag = false;
        }
        if (!flag) {
            owner.showShortToast("");
        } else {
            owner.timeText.setText(time);
            owner.timePickerDialog.dismiss();
        }

    }
}
