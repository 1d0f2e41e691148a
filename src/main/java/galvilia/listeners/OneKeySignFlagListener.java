/*
 * Dialog callback that turns on taEnabled in the one-key sign activity; OneKeySignProtocolListener
 * is what turns it off.
 */
package galvilia.listeners;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaOneKeySignActivity;
import com.android.melnero.ui.widget.BaseDialog;

public class OneKeySignFlagListener implements BaseDialog.DialogListener {
    public final GalviLiaOneKeySignActivity activity;

    public OneKeySignFlagListener(GalviLiaOneKeySignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onListener() {
        // If the flag is already set, the method returns early, so calling it again changes
        // nothing.
        if (activity.taEnabled) return;
        activity.taEnabled = true;
    }
}
