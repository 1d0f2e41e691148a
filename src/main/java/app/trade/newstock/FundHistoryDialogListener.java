/*
 * Dialog callback that finishes the activity hosting the given new-stock apply fragment when the
 * dialog fires its listener event.
 */
package app.trade.newstock;

import com.android.melnero.ui.widget.BaseDialog;

public class FundHistoryDialogListener implements BaseDialog.DialogListener {
    public final NewStockApplyFragment activity;

    public FundHistoryDialogListener(NewStockApplyFragment fragment) {
        this.activity = fragment;
    }

    @Override
    public void onListener() {
        activity.getActivity().finish();
    }

}
