/*
 * Confirm callback for a batch subscription that normally sends the chosen entrusts at once
 * through sendBatchSubscribe. When AppConfig.isOpen() holds on the level 8650 build, it instead
 * parks them on the fragment and starts the suitability flow with the fragment as its target.
 */
package app.trade.newstock.menu;

import app.format.AppConfig;
import app.trade.appropriateness.listener.SuitabilityFlow;

import com.android.melnero.ui.widget.BaseDialog;

import java.util.List;

public class BatchSubmitDialogListener implements BaseDialog.DialogListener {

    public final OneKeySubscribeFragment fragment;
    public final  List entrustList;

    public BatchSubmitDialogListener(OneKeySubscribeFragment fragment, List entrustList) {
        this.fragment = fragment;
        this.entrustList = entrustList;
    }

    @Override
    public void onListener() {
        if (AppConfig.isOpen() && AppConfig.getLevel() == 8650) {
            // The list is not submitted on this path; it is left in pendingEntrusts.
            fragment.pendingEntrusts = entrustList;

            String functionId = "31";
            String execType = "1";
            String realSubmit = "0";
            SuitabilityFlow.getInstance().start(fragment.getActivity(), fragment, null, null, null, functionId, execType, realSubmit);
        } else {
            fragment.sendBatchSubscribe(entrustList,null);
        }
    }
}
