/*
 * Dialog callback that sets the screen's tradeMode to 1 when invoked and does nothing else.
 */
package galvilia.listeners;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaElectronSignForGuohai;
import com.android.melnero.ui.widget.BaseDialog;

public class GuohaiSignConfirmListener implements BaseDialog.DialogListener {
    public final GalviLiaElectronSignForGuohai guohai;

    public GuohaiSignConfirmListener(GalviLiaElectronSignForGuohai guohai) {
        this.guohai = guohai;
    }

    @Override
    public void onListener() {
        guohai.tradeMode = 1;
    }
}
