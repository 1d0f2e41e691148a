package app.trade.newstock.menu;

import com.android.dazhihui.ui.model.StockBatchEntrust;
import com.android.melnero.ui.widget.BaseDialog;

import java.util.List;

import app.format.AppConfig;
import app.trade.appropriateness.listener.SuitabilityFlow;

/**
 * Confirm of the one-key subscribe dialog: broker 8650 runs the suitability flow first (the
 * fragment submits in onSuccess), every other broker submits the checked entries at once.
 */
public class ConfirmSubscribeListener implements BaseDialog.DialogListener {
    public final OneKeySubscribeFragment fragment;
    public final List<StockBatchEntrust> entrusts;

    public ConfirmSubscribeListener(OneKeySubscribeFragment fragment, List<StockBatchEntrust> entrusts) {
        this.fragment = fragment;
        this.entrusts = entrusts;
    }

    @Override
    public void onListener() {
        fragment.pendingEntrusts = entrusts;
        if (AppConfig.isTradeReady() && AppConfig.getBrokerId() == 8650) {
            SuitabilityFlow.getInstance().start(fragment.getActivity(), fragment, "", null, null, "30", "1", "0");
        } else {
            fragment.sendBatchSubscribe(entrusts, "");
        }
    }
}
