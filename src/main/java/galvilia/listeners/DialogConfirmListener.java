package galvilia.listeners;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaHandler;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * The confirm button of GalviLiaHandler's order dialog: a signing (12296) first asks for the
 * customer's sign status (12796), whose reply goes on to the order; a redemption (22030) goes out
 * as the handler's suitability callback does it.
 */
public class DialogConfirmListener implements BaseDialog.DialogListener {
    public final GalviLiaHandler handler;

    public DialogConfirmListener(GalviLiaHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onListener() {
        if (handler.idMark == 12296) {
            handler.requestSignInfo();
        } else if (handler.idMark == 22030) {
            handler.onSuccess(null);
        }
    }
}
