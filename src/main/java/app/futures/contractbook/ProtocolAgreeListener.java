package app.futures.contractbook;

import com.android.melnero.ui.widget.BaseDialog;

/**
 * The agree button of the contract-extension protocol: agreeing submits the chosen extensions.
 */
public class ProtocolAgreeListener implements BaseDialog.DialogListener {
    public final MarginExtensionFragment fragment;

    public ProtocolAgreeListener(MarginExtensionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onListener() {
        fragment.submitBatchExtension(fragment.intentExtra);
    }
}
