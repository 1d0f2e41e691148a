/*
 * Click handler that validates the reserve input with checkInput and sends the reserve request
 * only when that check passes.
 */
package galvilia.listeners;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaReserve;

public class ReserveConfirmClickListener implements View.OnClickListener {
    public final GalviLiaReserve reserve;

    public ReserveConfirmClickListener(GalviLiaReserve reserve) {
        this.reserve = reserve;
    }

    @Override
    public void onClick(View view) {
        if (GalviLiaReserve.checkInput(reserve)) {
            GalviLiaReserve.sendReserve(reserve);
        }
    }
}
