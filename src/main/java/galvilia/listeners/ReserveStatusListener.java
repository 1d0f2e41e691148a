/*
 * Dialog callback that reloads the reserve screen for its current mode: in mode 0 or 1 it calls
 * initData with that mode and then redraws; any other mode does nothing.
 */
package galvilia.listeners;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaReserve;
import com.android.melnero.ui.widget.BaseDialog;

public class ReserveStatusListener implements BaseDialog.DialogListener {
    public final GalviLiaReserve reserve;

    public ReserveStatusListener(GalviLiaReserve reserve) {
        this.reserve = reserve;
    }

    @Override
    public void onListener() {
        if (reserve.reserveMode == 0) {
            reserve.initData(0);
            reserve.refreshView();
        } else if (reserve.reserveMode == 1) {
            reserve.initData(1);
            reserve.refreshView();
        }
    }
}
