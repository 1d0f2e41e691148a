/*
 * Dialog confirm callback that calls the fragment's requestCancelList with the table given at
 * construction, so the request carries that table's "1800" value.
 */
package app.pribera.trade;

import com.android.melnero.ui.widget.BaseDialog;

import java.util.Hashtable;

public class ConfirmRefreshListener implements BaseDialog.DialogListener {
    public final WithdrawQueryFragment fragment;
    public final Hashtable params;

    public ConfirmRefreshListener(WithdrawQueryFragment fragment, Hashtable params) {
        this.fragment = fragment;
        this.params = params;
    }

    @Override
    public void onListener() {
        fragment.requestCancelList(params);
    }
}
