/*
 * Runs when the entrust confirmation dialog is confirmed. It either routes the order through the
 * suitability flow or sends the entrust request straight away.
 */
package app.trade.tianfufund;

import app.trade.appropriateness.listener.SuitabilityFlow;
import app.format.AppInfo;

import com.android.melnero.ui.widget.BaseDialog;

public class DialogConfirmListener implements BaseDialog.DialogListener {

    private final FundEntrustFragment fragment;

    public DialogConfirmListener(FundEntrustFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onListener() {
        // With suitability enabled, any mode other than 1 starts SuitabilityFlow with the fragment
        // as callback. The order is sent later by onSuccess. Mode 0 passes "3" and other modes
        // pass "4".
        if (AppInfo.isSuitabilityEnabled() && fragment.mode != 1) {
            SuitabilityFlow flow = SuitabilityFlow.getInstance();
            flow.start(
                fragment.getActivity(),
                fragment,
                fragment.codeInput.getText().toString(),
                fragment.getSelectedFund()[0],
                fragment.getSelectedFund()[1],
                "20",
                fragment.mode == 0 ? "3" : "4",
                "0");
            return;
        }
        // Otherwise the entrust goes out with no password field and the code input is cleared.
        fragment.requestEntrust(null);
        fragment.clearCode();
    }
}
