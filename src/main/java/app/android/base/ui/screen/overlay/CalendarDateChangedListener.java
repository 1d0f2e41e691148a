package app.android.base.ui.screen.overlay;

import com.android.melnero.ui.widget.stockchart.PlateAbnormalChangeView;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.Calendar;

/**
 * A day picked in the calendar popup: the view's dayOffset becomes the number of days from that
 * day to today (the history and change-list requests count back by it), the popup closes and the
 * view reloads for the new date.
 */
public class CalendarDateChangedListener implements OnDateSelectedListener {

    public final PlateAbnormalChangeView view;

    public CalendarDateChangedListener(PlateAbnormalChangeView obs) {
        this.view = obs;
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        Calendar today = CalendarDay.from(Calendar.getInstance()).calendar();
        long days = (today.getTimeInMillis() - date.calendar().getTimeInMillis() + 43200000L) / 86400000L;
        view.dayOffset = (int) Math.max(0, days);
        if (view.datePopup != null && view.datePopup.isShowing()) {
            view.datePopup.dismiss();
        }
        PlateAbnormalChangeView.selectDate(view, date.getDate());
    }
}
