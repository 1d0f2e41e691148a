/*
 * On confirm, either starts CommonHelper's check flow for the entrust order or submits it directly
 * with a null argument.
 */
package app.pribera.trade;

import app.format.AppConfig;
import app.trade.args.CommonHelper;

import com.android.melnero.ui.widget.BaseDialog;

public class SubmitTransferListener implements BaseDialog.DialogListener {
    public final EntrustFragment owner;

    public SubmitTransferListener(EntrustFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onListener() {
        // Check path only when bizId is 0 and AppConfig requires it; it reads
        // currentAccountInfo[0] and [1], as set by DropDownSelectListener.
        if (owner.bizId == 0 && AppConfig.isAppropriatenessRequired()) {
            CommonHelper.resetSingletonInstance().start(owner.getActivity(), owner, CommonHelper.stockInputText(owner.stockFuzzyQueryView), owner.currentAccountInfo[0], owner.currentAccountInfo[1], "11", "21", "0");
        } else {
            owner.submitOrder(null);
        }
    }
}
