/*
 * Dialog button handler that only closes the dialog; the activity passed to the constructor is
 * neither stored nor used.
 */
package galvilia.listeners;

import android.content.DialogInterface;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaOneKeySignActivity;

public class DismissDialogListener implements DialogInterface.OnClickListener {
    public DismissDialogListener(GalviLiaOneKeySignActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
