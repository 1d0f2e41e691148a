/*
 * On confirm, sets the screen's dataType to 0, stores the stock code from parameter "1036" in
 * stockCodes, and sends the cancel request with the flag true.
 */
package app.ggt.ui;

import com.android.melnero.ui.widget.BaseDialog;

import java.util.Hashtable;

public class BuyConfirmListener implements BaseDialog.DialogListener {
    public final CancelEntrustScreen screen;
    public final Hashtable params;

    public BuyConfirmListener(CancelEntrustScreen screen, Hashtable params) {
        this.screen = screen;
        this.params = params;
    }

    @Override
    public void onListener() {
        screen.dataType = 0;
        screen.stockCodes = (String) params.get("1036");
        CancelEntrustScreen.sendCancelRequest(screen, params, true);
    }
}
