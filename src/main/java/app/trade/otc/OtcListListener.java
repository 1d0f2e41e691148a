package app.trade.otc;

import com.android.dazhihui.ui.screen.BaseActivity;

/** The OTC product list's row handler: the screen its rows open their pages from (OtcRedeemClickListener opens OtcRedeem). */
public class OtcListListener {
    public final BaseActivity activity;

    public OtcListListener(BaseActivity activity) {
        this.activity = activity;
    }
}
