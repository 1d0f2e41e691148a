/*
 * Click handler that checks inputs in order before opening the reservation confirm dialog. et3
 * must not be empty, then spinner1's selected text must not be empty, and the first failure shows
 * a prompt and stops.
 */
package galvilia.listeners;

import android.text.TextUtils;
import android.view.View;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaHandlerReservation;
import app.trade.args.CommonHelper;

public class ReservationValidateListener implements View.OnClickListener {
    public final GalviLiaHandlerReservation reservation;

    public ReservationValidateListener(GalviLiaHandlerReservation reservation) {
        this.reservation = reservation;
    }

    @Override
    public void onClick(View view) {
        if (CommonHelper.isEditEmpty(reservation.et3)) {
            reservation.promptTrade("");
        } else if (TextUtils.isEmpty(reservation.spinner1.getSelectedItem().toString())) {
            reservation.promptTrade("预约取款日期不能为空");
        } else {
            GalviLiaHandlerReservation.showConfirmDialog(reservation);
        }
    }
}
