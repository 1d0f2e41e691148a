package app.fund.company;

import com.android.melnero.ui.widget.BaseDialog;

/**
 * The risk warning declined: the screen closes, as the fund entrust screen does.
 */
public class TransferRiskCancelListener implements BaseDialog.DialogListener {
    public final FundTransferFragment fragment;

    public TransferRiskCancelListener(FundTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onListener() {
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
