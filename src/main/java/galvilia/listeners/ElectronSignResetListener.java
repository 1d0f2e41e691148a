/*
 * Dialog callback that sets the sign activity's tradeMode back to 1, the value that
 * ElectronSignNextListener counts up from; it sends no request itself.
 */
package galvilia.listeners;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaElectronSignForGuohai;
import com.android.melnero.ui.widget.BaseDialog;

public class ElectronSignResetListener implements BaseDialog.DialogListener {
    public final GalviLiaElectronSignForGuohai signActivity;

    public ElectronSignResetListener(GalviLiaElectronSignForGuohai signActivity) {
        this.signActivity = signActivity;
    }

    @Override
    public void onListener() {
        signActivity.tradeMode = 1;
    }
}
