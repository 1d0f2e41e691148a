/*
 * Dialog listener that, when fired, opens the trade login page from the fund activity through
 * TradeManager.openLoginPage with the value 2.
 */
package app.login.listeners;

import android.app.Activity;

import app.trade.packet.TradeManager;
import com.android.dazhihui.ui.delegate.screen.FundActivity;
import com.android.melnero.ui.widget.BaseDialog;

public class FundActivityLoginListener implements BaseDialog.DialogListener {
    public final FundActivity activity;
    public FundActivityLoginListener(FundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onListener() {
	    TradeManager.openLoginPage((Activity) activity, 2);
	  }
}
