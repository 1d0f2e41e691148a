package galvilia.listeners;

import android.content.DialogInterface;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaOneKeySignActivity;

public class OneKeySignConfirmListener implements DialogInterface.OnClickListener {
    public final GalviLiaOneKeySignActivity activity;

    public OneKeySignConfirmListener(GalviLiaOneKeySignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before refreshStatus runs, so it is already closed when signing
        // proceeds.
        dialog.dismiss();
        GalviLiaOneKeySignActivity.refreshStatus(activity);
    }
}
