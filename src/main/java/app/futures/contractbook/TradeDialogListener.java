/*
 * Dialog confirm callback that starts the suitability flow with "9","7","0" when suitability is
 * enabled, and otherwise sends the contract extension order directly with a null argument.
 */
package app.futures.contractbook;

import app.format.AppConfig;
import app.trade.args.CommonHelper;

import com.android.melnero.ui.widget.BaseDialog;

public class TradeDialogListener implements BaseDialog.DialogListener {
    public final ContractExtensionFragment fragment;

    public TradeDialogListener(ContractExtensionFragment contractExtensionFragment) {
        this.fragment = contractExtensionFragment;
    }

    @Override
    public void onListener() {
        if (AppConfig.isSuitabilityEnabled()) {
            CommonHelper.resetSingletonInstance().start(this.fragment.getActivity(), this.fragment, "", null, null, "9", "7", "0");
        } else {
            this.fragment.sendOrder(null);
        }
    }
}
