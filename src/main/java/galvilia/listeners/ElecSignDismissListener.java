/*
 * Dialog callback that puts the signing screen's signStep back to 1, the same reset
 * ElecSignCancelListener performs, whenever the dialog reports its event.
 */
package galvilia.listeners;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaElectronSign;
import com.android.melnero.ui.widget.BaseDialog;

public class ElecSignDismissListener implements BaseDialog.DialogListener {
    public final GalviLiaElectronSign sign;

    public ElecSignDismissListener(GalviLiaElectronSign sign) {
        this.sign = sign;
    }

    @Override
    public void onListener() {
        sign.signStep = 1;
    }
}
