/*
 * Handles confirmation for a contract extension. Broker 8646 first gets a protocol dialog whose
 * title and text come from tips JSON stored in preferences, and its confirm button hands off to
 * TradeDialogListener. Any other broker either sends the order directly or starts the suitability
 * flow, then dismisses the dialog this listener was built with.
 */
package app.futures.contractbook;

import app.format.AppConfig;
import app.format.PreferenceStore;
import app.trade.args.CommonHelper;

import com.android.dazhihui.ui.delegate.domain.TipJson;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.melnero.ui.widget.ProtocolBaseDialog;
import com.android.dazhihui.util.Functions;
import com.google.gson.Gson;

import java.util.List;

public class ProtocolDialogListener implements BaseDialog.DialogListener {
    public final BaseDialog dialog;
    public final ContractExtensionFragment fragment;

    public ProtocolDialogListener(ContractExtensionFragment fragment, BaseDialog baseDialog) {
        this.fragment = fragment;
        this.dialog = baseDialog;
    }

    @Override
    public void onListener() {
        if (AppConfig.getBrokerId() == 8646) {
            // The stored JSON is parsed as a list of TipJson, and title and info come from the
            // first hyzq entry of the first item; any exception on the way, such as malformed JSON
            // or an empty hyzq list, is logged and leaves the empty defaults.
            String tipsJson = PreferenceStore.getInstance(this.fragment.getActivity()).getString("");
            String info = "";
            String title = "";
            List list = null;
            try {
                list = (List) new Gson().fromJson(tipsJson, new TipListTypeToken(this.fragment).getType());
                if (list != null && list.size() > 0) {
                    info = ((TipJson) list.get(0)).getData().getHyzq().get(0).getInfo();
                    title = ((TipJson) list.get(0)).getData().getHyzq().get(0).getFlag_id();
                }
            } catch (Exception e) {
                Functions.logException(e);
            }
            BaseDialog protocolBaseDialog = new ProtocolBaseDialog();
            // The title is blank whenever the list is null or empty; info is blank too in that
            // case, since it is only set from a non-empty list.
            protocolBaseDialog.setTitle(list == null || list.isEmpty() ? "" : title);
            protocolBaseDialog.content = info;
            protocolBaseDialog.cancelText = "";
            // Both buttons are shown: cancel has no listener, and confirm goes to
            // TradeDialogListener, which chooses between the suitability flow and a direct send.
            protocolBaseDialog.hasCancel = true;
            protocolBaseDialog.cancelListener = null;
            TradeDialogListener tradeDialogListener = new TradeDialogListener(this.fragment);
            protocolBaseDialog.confirmText = "";
            protocolBaseDialog.hasConfirm = true;
            protocolBaseDialog.confirmListener = tradeDialogListener;
            protocolBaseDialog.showSafely(this.fragment.getActivity());
        } else {
            // The order is sent directly when suitability is off or the broker is 8660; otherwise
            // the flow returned by CommonHelper.resetSingletonInstance is started.
            if (!AppConfig.isSuitabilityEnabled() || AppConfig.getBrokerId() == 8660) {
                ContractExtensionFragment contractExtensionFragment = this.fragment;
                contractExtensionFragment.sendOrder(contractExtensionFragment.sourceModule);
            } else {
                CommonHelper.resetSingletonInstance().start(this.fragment.getActivity(), this.fragment, "", null, null, "", "", "");
            }
            // The dialog is dismissed after either path in this branch.
            this.dialog.dismiss();
        }
    }
}
