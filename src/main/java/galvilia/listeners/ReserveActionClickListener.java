/*
 * Click handler that sends the reserve request only when checkInput accepts the screen's input;
 * ReserveConfirmClickListener runs the same two steps.
 */
package galvilia.listeners;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaReserve;

public class ReserveActionClickListener implements View.OnClickListener {
    public final GalviLiaReserve reserve;

    public ReserveActionClickListener(GalviLiaReserve reserve) {
        this.reserve = reserve;
    }

    @Override
    public void onClick(View view) {
        if (GalviLiaReserve.checkInput(reserve)) {
            GalviLiaReserve.sendReserve(reserve);
        }
    }
}
