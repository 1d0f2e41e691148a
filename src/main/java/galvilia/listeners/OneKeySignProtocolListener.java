/*
 * Dialog callback for the protocol content dialog; depending on the dialog's checkbox, it can undo
 * the flag that OneKeySignFlagListener sets.
 */
package galvilia.listeners;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaOneKeySignActivity;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.melnero.ui.widget.ProtocolContentBaseDialog;

public class OneKeySignProtocolListener implements BaseDialog.DialogListener {
    public final GalviLiaOneKeySignActivity activity;
    /**
     * The dialog is kept so that its checked state is read when the callback fires, not when the
     * listener is built. A tick made after construction still counts.
     */
    public final ProtocolContentBaseDialog dialog;

    public OneKeySignProtocolListener(GalviLiaOneKeySignActivity activity, ProtocolContentBaseDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onListener() {
        // Only a ticked checkbox clears taEnabled; an unticked dialog leaves the flag unchanged.
        if (dialog.checked) {
            activity.taEnabled = false;
        }
    }
}
