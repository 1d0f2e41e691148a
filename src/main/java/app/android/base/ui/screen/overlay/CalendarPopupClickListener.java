package app.android.base.ui.screen.overlay;

import android.view.View;

import com.android.melnero.ui.widget.stockchart.PlateAbnormalChangeView;

/**
 * Click on the calendar popup's dimmed background: closes the popup without changing the date.
 */
public class CalendarPopupClickListener implements View.OnClickListener {

    public final PlateAbnormalChangeView view;

    public CalendarPopupClickListener(PlateAbnormalChangeView obs) {
        this.view = obs;
    }

    @Override
    public void onClick(View v) {
        if (view.datePopup != null && view.datePopup.isShowing()) {
            view.datePopup.dismiss();
        }
    }
}
