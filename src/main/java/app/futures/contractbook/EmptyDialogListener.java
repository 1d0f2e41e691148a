/*
 * Dialog callback that does nothing when fired; the contract book fragment passed in is not kept.
 */
package app.futures.contractbook;

import com.android.melnero.ui.widget.BaseDialog;

public class EmptyDialogListener implements BaseDialog.DialogListener {
    public EmptyDialogListener(ContractBookFragment contractBookFragment) {
    }

    @Override
    public void onListener() {
    }
}
