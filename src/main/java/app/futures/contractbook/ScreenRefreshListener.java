/*
 * When the dialog is confirmed, re-runs the contract query of the contract book screen this
 * listener was built with; no other state is touched.
 */
package app.futures.contractbook;

import com.android.melnero.ui.widget.BaseDialog;

public class ScreenRefreshListener implements BaseDialog.DialogListener {
    public final ContractBookFragment screen;

    public ScreenRefreshListener(ContractBookFragment contractBookFragment) {
        this.screen = contractBookFragment;
    }

    @Override
    public void onListener() {
        ContractBookFragment.queryContract(this.screen);
    }
}
