/*
 * Dialog callback that advances signStep by one and then calls submit with null; the increment
 * comes first, so submit runs with the new step.
 */
package galvilia.listeners;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaElectronSign;
import com.android.melnero.ui.widget.BaseDialog;

public class ElecSignConfirmListener implements BaseDialog.DialogListener {
    public final GalviLiaElectronSign sign;

    public ElecSignConfirmListener(GalviLiaElectronSign sign) {
        this.sign = sign;
    }

    @Override
    public void onListener() {
        sign.signStep += 1;
        sign.submit(null);
    }
}
