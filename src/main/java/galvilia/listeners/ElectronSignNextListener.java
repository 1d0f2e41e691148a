/*
 * Dialog callback that moves the sign activity to its next trade mode and asks it to bind again.
 */
package galvilia.listeners;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaElectronSignForGuohai;
import com.android.melnero.ui.widget.BaseDialog;

public class ElectronSignNextListener implements BaseDialog.DialogListener {
    public final GalviLiaElectronSignForGuohai signActivity;

    public ElectronSignNextListener(GalviLiaElectronSignForGuohai signActivity) {
        this.signActivity = signActivity;
    }

    @Override
    public void onListener() {
        // tradeMode is raised before requestBind is called, so the new request already sees the
        // next mode; for example, 1 becomes 2.
        signActivity.tradeMode++;
        signActivity.requestBind();
    }
}
