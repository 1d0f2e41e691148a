/*
 * Confirm-button handler for the extension table dialog. For broker 8646 it opens a protocol
 * dialog built from stored tip JSON, and that dialog's confirm goes to ProtocolAgreeListener. For
 * all other brokers it either starts the suitability check with the fragment as callback or
 * submits the batch directly, then closes the table dialog.
 */
package app.futures.contractbook;

import app.trade.args.CommonHelper;
import app.format.AppConfig;
import app.format.PreferenceStore;

import com.google.gson.Gson;

import com.android.dazhihui.ui.delegate.domain.TipJson;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.melnero.ui.widget.ProtocolBaseDialog;
import com.android.dazhihui.util.Functions;

import java.util.List;

public class ExtensionConfirmListener implements BaseDialog.DialogListener {
    public final MarginExtensionFragment fragment;
    public final BaseDialog dialog;

    public ExtensionConfirmListener(MarginExtensionFragment fragment, BaseDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onListener() {
        if (AppConfig.getBrokerId() == 8646) {
            MarginExtensionFragment f = fragment;
            String json = PreferenceStore.getInstance(f.getActivity()).getString("");
            String tipInfo = "";
            String tipTitle = "";
            List arrayList = null;
            try {
                // Reads the first TipJson's first hyzq entry for the content and title. Any
                // exception, such as an empty list or missing data, is logged and leaves both
                // strings blank.
                arrayList = (List) new Gson().fromJson(json, new com.google.gson.reflect.TypeToken<List<TipJson>>() {
                }.getType());
                if (arrayList != null && arrayList.size() > 0) {
                    tipInfo = ((TipJson) arrayList.get(0)).getData().getHyzq().get(0).getInfo();
                    tipTitle = ((TipJson) arrayList.get(0)).getData().getHyzq().get(0).getFlag_id();
                }
            } catch (Exception e) {
                Functions.logException(e);
            }
            BaseDialog dialog = new ProtocolBaseDialog();
            // If parsing threw or gave null, the title is blank.
            if (arrayList == null) {
                dialog.setTitle("");
            } else {
                dialog.setTitle(tipTitle);
            }
            dialog.content = tipInfo;
            dialog.cancelText = "";
            dialog.hasCancelButton = true;
            dialog.cancelListener = null;
            ProtocolAgreeListener listener = new ProtocolAgreeListener(f);
            dialog.confirmText = "";
            dialog.hasConfirmButton = true;
            dialog.confirmListener = listener;
            dialog.showSafely(f.getActivity());
        } else {
            // Broker 8660 bypasses the suitability check even when it is enabled. The started flow
            // receives the fragment, whose onSuccess submits the batch and whose onError and
            // onTimeout show messages.
            if (AppConfig.isSuitabilityCheckEnabled() && AppConfig.getBrokerId() != 8660) {
                CommonHelper.resetSingletonInstance().start(fragment.getActivity(), fragment, "", null, null, "", "", "");
            } else {
                fragment.submitBatchExtension(fragment.intentExtra);
            }
            dialog.dismiss();
        }
    }
}
