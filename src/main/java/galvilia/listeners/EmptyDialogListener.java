/*
 * Dialog callback that does nothing; the starter given to the constructor is ignored.
 */
package galvilia.listeners;

import com.android.melnero.ui.widget.BaseDialog;

public class EmptyDialogListener implements BaseDialog.DialogListener {
    public EmptyDialogListener(GalviLiaPermissionChecker.SignStarter starter) {
    }

    @Override
    public void onListener() {
    }
}
