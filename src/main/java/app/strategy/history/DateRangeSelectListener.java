/*
 * Listens for a validity term picked in a selection popup and turns it into an end date on the
 * AppointmentFragment. It stores the term, moves today's date forward by the chosen span, writes
 * the result as yyyy-MM-dd into endDate, and then calls highlightValidity.
 */
package app.strategy.history;

import android.text.format.DateFormat;

import app.fund.dispatch.SelectPopup;

import java.util.Calendar;

/**
 * 日期范围选择
 */

public class DateRangeSelectListener implements SelectPopup.ItemSelectedListener{
    public final AppointmentFragment screen;

    public DateRangeSelectListener(AppointmentFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onSelected(String selected) {
        screen.termValidity = selected;
        Calendar calendar = Calendar.getInstance();
        switch (selected) {
            case "一周":
                // Calendar is lenient by default, so a day past the month's end rolls into the
                // next month, e.g. the 28th plus 7 becomes the 4th or 5th of the following month.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 7);
                break;
            case "半个月":
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 15);
                break;
            case "一个月":
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
                break;
            case "三个月":
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 3);
                break;
            case "六个月":
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 6);
                // Any other string matches no case and leaves today's date as the end date.
                break;
        }
        screen.endDate = DateFormat.format("yyyy-MM-dd", calendar).toString();
        screen.highlightValidity();
    }
}
