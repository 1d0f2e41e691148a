package app.fund.company;

import com.android.melnero.ui.widget.BaseDialog;

/**
 * The risk warning accepted: the form stays open for the order.
 */
public class TransferRiskConfirmListener implements BaseDialog.DialogListener {
    public final FundTransferFragment fragment;

    public TransferRiskConfirmListener(FundTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onListener() {
        fragment.stockCodeInput.requestFocus();
    }
}
