package galvilia.listeners;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaElectronSignForGuohai;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * Confirming the bind prompt sends the bind again in the next trade mode.
 */
public class BindConfirmListener implements BaseDialog.DialogListener {
    public final GalviLiaElectronSignForGuohai guohai;

    public BindConfirmListener(GalviLiaElectronSignForGuohai guohai) {
        this.guohai = guohai;
    }

    @Override
    public void onListener() {
        guohai.tradeMode += 1;
        guohai.requestBind();
    }
}
