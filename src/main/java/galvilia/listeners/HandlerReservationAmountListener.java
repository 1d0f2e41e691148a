/*
 * Click handler that opens the reservation confirm dialog only when editTextEquals does not report
 * et3's text as the empty string. Otherwise it shows a prompt and opens nothing.
 */
package galvilia.listeners;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaHandlerReservation;
import app.trade.args.CommonHelper;

public class HandlerReservationAmountListener implements View.OnClickListener {
    public final GalviLiaHandlerReservation reservation;

    public HandlerReservationAmountListener(GalviLiaHandlerReservation reservation) {
        this.reservation = reservation;
    }

    @Override
    public void onClick(View view) {
        if (CommonHelper.editTextEquals(reservation.et3, "")) {
            reservation.promptTrade("\t\t额度不能为空");
        } else {
            GalviLiaHandlerReservation.showConfirmDialog(reservation);
        }
    }
}
