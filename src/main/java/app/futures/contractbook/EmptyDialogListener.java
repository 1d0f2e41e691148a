package app.futures.contractbook;

import com.android.dazhihui.ui.widget.BaseDialog;

public class EmptyDialogListener implements BaseDialog.DialogListener {
    public EmptyDialogListener(ContractBookFragment contractBookFragment) {
    }

    @Override
    public void onListener() {
    }
}
