package app.trade.otc;

import android.view.View;

import app.format.AppConfig;
import app.trade.appropriateness.listener.SuitabilityFlow;

import com.android.dazhihui.ui.delegate.screen.otc.OtcEntrustGuoSheng;

/**
 * The OTC entrust's submit: a 6-digit code and an amount are needed; a subscription goes through
 * the suitability check first where it is on, a redemption (16387, 16391) is sent at once.
 */
public class SubmitClickListener implements View.OnClickListener {
    public final OtcEntrustGuoSheng screen;

    public SubmitClickListener(OtcEntrustGuoSheng screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        String code = screen.et_code.getText().toString();
        if (code.length() != 6) {
            screen.showErrorToast(1);
            return;
        }
        if (screen.et_amount.getText().toString().trim().length() == 0) {
            screen.showErrorToast(0);
            return;
        }
        boolean redeem = screen.screenId == 16387 || screen.screenId == 16391;
        if (!redeem && AppConfig.isSuitabilityEnabled()) {
            String riskType = screen.screenId == 16386 ? "3" : "4";
            SuitabilityFlow.getInstance().start(screen, screen, code, null, null, "4", riskType, "2");
        } else {
            screen.submitEntrust(null);
        }
    }
}
