package app.trade.otc;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.otc.OtcEntrustGuoSheng;

/** The OTC entrust's reset button: code, product fields and amount are emptied. */
public class ResetClickListener implements View.OnClickListener {
    public final OtcEntrustGuoSheng screen;

    public ResetClickListener(OtcEntrustGuoSheng screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.clearInput();
    }
}
