/*
 * Sends the client where the suitability prompt points. The flow is marked as navigating first.
 * Then a non-blank redirect URL opens in BrowserActivity under the nexturl key; otherwise the risk
 * evaluation opens.
 */
package app.trade.appropriateness.listener;

import android.content.Intent;
import android.os.Bundle;

import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;

/**
 * 适当性提示框的“去签署/去测评”：有跳转链接时打开链接，否则打开风险测评
 */
public class SignNextListener implements BaseDialog.DialogListener {
    public final SuitabilityFlow flow;

    public SignNextListener(SuitabilityFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onListener() {
        flow.isNavigating = true;
        // A null URL becomes empty through nullToEmpty, and a URL of only spaces trims to length
        // 0. Both fall through to the risk evaluation, as does a null activity.
        if (Functions.nullToEmpty(flow.redirectUrl).trim().length() > 0 && flow.activity != null) {
            Bundle bundle = new Bundle();
            bundle.putString("nexturl", flow.redirectUrl);
            Intent intent = new Intent();
            intent.setClass(flow.activity, BrowserActivity.class);
            intent.putExtras(bundle);
            flow.activity.startActivity(intent);
            return;
        }
        SuitabilityFlow.openRiskEvaluation(flow);
    }
}
