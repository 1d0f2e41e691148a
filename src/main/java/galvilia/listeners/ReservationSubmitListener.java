/*
 * Click handler that opens GalviLiaHandlerReservation's confirm dialog directly, without the et3
 * or date checks that the other reservation listeners perform first.
 */
package galvilia.listeners;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaHandlerReservation;

public class ReservationSubmitListener implements View.OnClickListener {
    public final GalviLiaHandlerReservation reservation;

    public ReservationSubmitListener(GalviLiaHandlerReservation reservation) {
        this.reservation = reservation;
    }

    @Override
    public void onClick(View view) {
        GalviLiaHandlerReservation.showConfirmDialog(reservation);
    }
}
