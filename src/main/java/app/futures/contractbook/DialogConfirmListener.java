/*
 * Confirm-button handler for a MarginRepayFragment2 dialog. When pressed, it passes its stored
 * parameter table to MarginRepayFragment2.sendOrderRequest with the flag false.
 */
package app.futures.contractbook;

import com.android.melnero.ui.widget.BaseDialog;

import java.util.Hashtable;

public class DialogConfirmListener implements BaseDialog.DialogListener {

    public final MarginRepayFragment2 host;
    public final Hashtable params;

    public DialogConfirmListener(MarginRepayFragment2 host, Hashtable params) {
        this.host = host;
        this.params = params;
    }

    @Override
    public void onListener() {
        MarginRepayFragment2.sendOrderRequest(host, params, false);
    }
}
