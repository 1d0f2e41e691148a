/*
 * Dialog callback that finishes the entrust panel's hosting activity; a null from getActivity()
 * would throw.
 */
package app.fund.autoinvest.ui;

import com.android.melnero.ui.widget.BaseDialog;

public class FinishActivityListener implements BaseDialog.DialogListener {

    public final EntrustPanel owner;

    public FinishActivityListener(EntrustPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onListener() {
        this.owner.getActivity().finish();
    }
}
